package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;

import java.util.List;

/** 
 * This class is a data-holder class that corresponds to
 * either the implicit feature, its explicit features and its capacity or
 * the license to consume and its capacity.
 *
 */
public class ConsumptionUnit {
    /**
     * Object to hold package-level details
     */
    private static final Package PACKAGE = ConsumptionUnit.class.getPackage();
    
    /**
     * The instance of {@link MessageImpl} that would be used to retrieve loggable messages from the message repository.
     */
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /**
     * This field retains the id of the implicit feature to be consumed.
     */
    private int m_featureId;
    /**
     * This field is used to retain the version of the implicit feature.
     */
    private String m_featureVersion;
    /**
     * This field holds the list of explicit features to be consumed against.
     */
    private List<Feature> m_explicitFeatureList;
    /**
     * Encapsulates the lock related information
     */
    private Lock m_lock;
    /**
     * The capacity to be consumed against the {@link #m_featureId} and {@link #m_featureVersion}
     */
    private long m_capacity;
    
    /**This holds the license whose capacity is to be consumed*/
    private License m_LicenseToConsume;

    
    
    
    /**
     * It takes in the implicit feature id and version and the list of explicit features to be consumed against, together
     * with the capacity that the implicit feature will have to consume and the {@link Lock}.
     * @param implicitFeatureId
     * @param implicitFeatureVersion
     * @param explicitFeatureList
     * @param lock
     * @param capacityToConsume
     * @throws AutopassJException
     */
    public ConsumptionUnit(int implicitFeatureId, String implicitFeatureVersion, List<Feature> explicitFeatureList, Lock lock, long capacityToConsume) throws AutopassJException {
        
        // Disable pmd check, we want to be explicit.
        // CHECKSTYLE:OFF
        if (implicitFeatureId <= 0) {
            // Checks run in this order and stop at the first failure, so when several arguments
            // are bad the first of id, version, list, lock and capacity sets the error code.
            throw new AutopassJException(8000, MESSAGES.getFormattedMessage(
                    "exception.invalid.implicit.feature.id", implicitFeatureId));

        } else if (implicitFeatureVersion == null || implicitFeatureVersion.length() == 0) {
            throw new AutopassJException(8001, MESSAGES.getMessage(
                    "exception.invalid.implicit.feature.version"));

        } else if (explicitFeatureList == null || explicitFeatureList.isEmpty()) {
            // An empty list is rejected the same as null, so every unit built this way has at
            // least one explicit feature. The entries themselves are not checked.
            throw new AutopassJException(8002, MESSAGES.getMessage(
                    "exception.invalid.explicit.feature.list"));

        } else if (lock == null) {
            throw new AutopassJException(5998, MESSAGES.getMessage("exception.invalid.lock"));

        } else if (capacityToConsume < 0) {
            // Zero is allowed, so consuming nothing is a valid unit.
            throw new AutopassJException(8003, MESSAGES.getFormattedMessage(
                    "exception.invalid.capacity", capacityToConsume));
        }
        // CHECKSTYLE:ON
        
        this.m_featureId = implicitFeatureId;
        this.m_featureVersion = implicitFeatureVersion;
        // The list is stored by reference, not copied.
        this.m_explicitFeatureList = explicitFeatureList;
        this.m_lock = lock;
        this.m_capacity = capacityToConsume;
    }

    /**
     * Constructor to init the License license for compute time offline consumption and rollback
     * @param argLicenseToConsume license corresponding to computing time offline consumption entity
     * @param argLock the {@link Lock} for the computing time offline consumption
     * @param argCapacity the capacity to be consumed
     * @throws AutopassJException
     */
    public ConsumptionUnit(License argLicenseToConsume, final Lock argLock, final int argCapacity) throws AutopassJException {
        // Disable pmd check, we want to be explicit.
        // CHECKSTYLE:OFF
        if (argLicenseToConsume == null) {
            // This form leaves m_featureId at 0 and both m_featureVersion and
            // m_explicitFeatureList null. The other constructor rejects ids below 1, so an id of 0
            // marks a license-based unit.
            throw new AutopassJException(8016, MESSAGES
                    .getMessage("exception.no.consumable.license.specified"));

        } else if (argLock == null) {
            throw new AutopassJException(5998, MESSAGES.getMessage("exception.invalid.lock"));

        } else if (argCapacity < 0) {
            throw new AutopassJException(8003, MESSAGES.getFormattedMessage(
                    "exception.invalid.capacity", argCapacity));
        }
        // CHECKSTYLE:ON
        this.m_LicenseToConsume = argLicenseToConsume;
        this.m_lock = argLock;
        // Capacity arrives as an int here, so a license-based unit never exceeds Integer.MAX_VALUE
        // and getCapacity is exact for it.
        this.m_capacity = argCapacity;
    }

    
    /**
     * This field allows one to obtain the capacity that this object encapsulates
     * @return the capacity as an int
     */
    public int getCapacity() {
        // For the feature-based form the long is cast, so 3,000,000,000 comes back as
        // -1,294,967,296. Use getCapacityLong for such values.
        return (int) m_capacity;
    }

    /**
     * This returns the same capacity as a primitive long, as the above method only returns an int
     *
     * @return the capacity as a long
     */
    public long getCapacityLong() {
        return this.m_capacity;
    }
    
    /**
     * @return the m_featureId
     */
    public int getFeatureId() {
        return this.m_featureId;
    }

    /**
     * @return the m_featureVersion
     */
    public String getFeatureVersion() {
        return this.m_featureVersion;
    }
    
    /**
     * @return the m_explicitFeatureList
     */
    public List<Feature> getExplicitFeatureList() {
        return this.m_explicitFeatureList;
    }
    
    /**
     * @return the m_lock
     */
    public Lock getLock() {
        return this.m_lock;
    }
    
    /**
     * @return the m_LicenseToConsume
     */
    public License getLicenseToConsume() {
        return this.m_LicenseToConsume;
    }

    /**
     * Sets the lock associated with this object.
     *
     * @param lock the {@link Lock} to set
     */
    public void setLock(Lock lock) {
        // Only the constructors reject a null lock; this setter accepts null.
        this.m_lock = lock;
    }
}
