package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;

/** 
 * This class is a data-holder class that corresponds to
 * either the explicit feature and its revert capacity or
 * the license corresponding to it and its revert capacity.
 *
 */
public class ConsumableRevertUnit {
    /**
     * Object to hold package-level details
     */
    private static final Package PACKAGE = ConsumableRevertUnit.class.getPackage();
    
    /**
     * The instance of {@link MessageImpl} that would be used to retrieve loggable messages from the message repository.
     */
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /**
     * This field retains the {@link Feature} to be revert the consumed capacity.
     */
    private final Feature revertFeature;
    /**
     * Encapsulates the lock related information
     */
    private Lock lock;
    /**
     * The delta capacity to be reverted to the feature
     */
    private final long revertCapacity;
    
    /**This holds the license whose capacity is to be revert the consumption capacity*/
    private final License revertLicense;
    
    /**
     * This constructor is present for licenses that consume capacity/time for a explicit feature
     * @param argExplicitFeature - explicit feature with its version that has its capacity/time consumed
     * @param argLock - lock associated with the consumption
     * @param argRevertCapacity - delta capacity/time to be reverted
     * @throws AutopassJException 
     */
    public ConsumableRevertUnit(Feature argExplicitFeature, final Lock argLock, final long argRevertCapacity) throws AutopassJException {
        // Disable pmd check, we want to be explicit.
        // CHECKSTYLE:OFF
        if (argExplicitFeature == null) {
            // Checks run in this order and stop at the first failure. A null feature together with
            // a null lock therefore reports 8108, not 5998.
            throw new AutopassJException(8108, MESSAGES.getMessage("exception.invalid.explicit.feature"));

        } else if (argExplicitFeature.getFeatureID() <= 0) {
            // Ids of 0 or below are rejected, so 1 is the smallest accepted id.
            throw new AutopassJException(8106, MESSAGES.getFormattedMessage(
                    "exception.invalid.explicit.feature.id", argExplicitFeature.getFeatureID()));

        } else if (argExplicitFeature.getFeatureVersion() == null || argExplicitFeature.getFeatureVersion().length() == 0) {
            // An empty version string is rejected the same as null.
            throw new AutopassJException(8107, MESSAGES.getMessage(
                    "exception.invalid.explicit.feature.version"));

        } else if (argLock == null) {
            throw new AutopassJException(5998, MESSAGES.getMessage("exception.invalid.lock"));

        } else if (argRevertCapacity < 0) {
            // Zero is allowed, so a unit that reverts nothing is valid.
            throw new AutopassJException(8003, MESSAGES.getFormattedMessage(
                    "exception.invalid.capacity", argRevertCapacity));
        }
        // CHECKSTYLE:ON
        
        this.revertFeature = argExplicitFeature;
        this.lock = argLock;
        this.revertCapacity = argRevertCapacity;
        // Null marks a unit built from a feature. getLicense returns it, which tells the two forms
        // apart.
        this.revertLicense = null;
    }
    
    /**
     * constructor to init the License license for compute time offline consumption and rollback.
     * this will also create a feature obj for revertFeature from the license's feature id and version.
     * @param argLicense license corresponding to computing time offline consumption entity
     * @param argLock the {@link Lock} for the computing time offline consumption
     * @param argRevertCapacity the delta capacity which the consumption has been reverted
     * @throws AutopassJException
     */
    public ConsumableRevertUnit(License argLicense, final Lock argLock, final long argRevertCapacity) throws AutopassJException {
        // Disable pmd check, we want to be explicit.
        // CHECKSTYLE:OFF
        if (argLicense == null) {
            throw new AutopassJException(8109, MESSAGES.getMessage(
                    "exception.invalid.license.object"));

        } else if (argLock == null) {
            throw new AutopassJException(5998, MESSAGES.getMessage("exception.invalid.lock"));

        } else if (argRevertCapacity < 0) {
            throw new AutopassJException(8003, MESSAGES.getFormattedMessage(
                    "exception.invalid.capacity", argRevertCapacity));
        }
        // CHECKSTYLE:ON
        revertLicense = argLicense;
        this.lock = argLock;
        this.revertCapacity = argRevertCapacity;
        // The explicit feature is derived from the license's id and version, so getExplicitFeature
        // is non-null in both forms.
        this.revertFeature = new Feature(argLicense.getFeatureID(), argLicense.getFeatureVersion(), true);
    }
    
    /**
     * This field allows one to obtain the explicit feature for which capacity/time consumption is to be reverted
     * @return explicitFeature: the {@link Feature} having the time/capacity consumption to be reverted
     */
    public Feature getExplicitFeature() {
        return this.revertFeature;
    }
    
    /**
     * Sets the lock associated with this object.
     *
     * @param arglock sets the lock associated with the consumable for processing and tracking
     */
    public void setLock(final Lock arglock) {
        // Only the constructors reject a null lock; this setter accepts null.
        this.lock = arglock;
    }
    
    /**
     * Returns the lock associated with this object.
     *
     * @return lock {@link Lock} associated with this object
     */
    public Lock getLock() {
        return this.lock;
    }
    
    /** This method returns the capacity to be reverted for the above {@link Feature}
     * @return revertCapacity: base delta capacity value which the consumption unit has reverted
     */
    public int getRevertCapacity() {
        // The cast keeps only the low 32 bits, so a revert capacity of 3,000,000,000 comes back as
        // -1,294,967,296. Use getRevertCapacityLong when the value can exceed Integer.MAX_VALUE.
        return (int) revertCapacity;
    }

    /**
     * This returns the same capacity as a primitive long, as the above method only returns an int
     *
     * @return revertCapacity : capacity/time to be reverted for the {@link Feature} specified above.
     */
    public long getRevertCapacityLong() {
        return this.revertCapacity;
    }
    
    /**
     * This is the get method to get the license whose capacity is to be revert the consumption capacity
     * @return License instance, or null if this object was created for an explicit feature.
     */
    public License getLicense() {
        return revertLicense;
    }

}
