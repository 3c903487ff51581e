package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.exception.AutopassJException;

import java.util.List;

/**
 * This class is a data-holder class for a lock request: the implicit feature, the explicit
 * features whose licenses it is locked against, the {@link Lock} of the client and the capacity
 * to lock. The constructors check the values, so an instance always describes a valid request.
 */
public class LockUnit {
    /**
     * Object to hold package-level details
     */
    private static final Package PACKAGE = LockUnit.class.getPackage();

    /**
     * The instance of {@link MessageImpl} that would be used to retrieve loggable messages from the message repository.
     */
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /** The id of the implicit feature to lock. */
    private final int m_featureId;

    /** The version of the implicit feature to lock. */
    private final String m_featureVersion;

    /** The explicit features whose licenses the capacity is locked against. */
    private final List<Feature> m_explicitFeatureList;

    /** The lock of the client. */
    private final Lock m_lock;

    /** The capacity to lock. */
    private final long m_capacity;

    /**
     * @param argFeatureId          id of the implicit feature
     * @param argFeatureVersion     version of the implicit feature
     * @param argExplicitFeatureList explicit features to lock against
     * @param argLock               the lock of the client
     * @param argCapacity           the capacity to lock
     * @throws AutopassJException when a value is not valid
     */
    public LockUnit(int argFeatureId, String argFeatureVersion, List<Feature> argExplicitFeatureList, Lock argLock,
            long argCapacity) throws AutopassJException {
        // Checks run in this order and stop at the first failure, as in ConsumptionUnit.
        if (argFeatureId <= 0) {
            throw new AutopassJException(8000, MESSAGES.getFormattedMessage(
                    "exception.invalid.implicit.feature.id", argFeatureId));
        } else if (argFeatureVersion == null || argFeatureVersion.length() == 0) {
            throw new AutopassJException(8001, MESSAGES.getMessage("exception.invalid.implicit.feature.version"));
        } else if (argExplicitFeatureList == null || argExplicitFeatureList.isEmpty()) {
            throw new AutopassJException(8002, MESSAGES.getMessage("exception.invalid.explicit.feature.list"));
        } else if (argLock == null) {
            throw new AutopassJException(5998, MESSAGES.getMessage("exception.invalid.lock"));
        } else if (argCapacity < 0) {
            throw new AutopassJException(8003, MESSAGES.getFormattedMessage("exception.invalid.capacity", argCapacity));
        }
        this.m_featureId = argFeatureId;
        this.m_featureVersion = argFeatureVersion;
        this.m_explicitFeatureList = argExplicitFeatureList;
        this.m_lock = argLock;
        this.m_capacity = argCapacity;
    }

    /**
     * Same as the long form, for an int capacity.
     *
     * @param argFeatureId          id of the implicit feature
     * @param argFeatureVersion     version of the implicit feature
     * @param argExplicitFeatureList explicit features to lock against
     * @param argLock               the lock of the client
     * @param argCapacity           the capacity to lock
     * @throws AutopassJException when a value is not valid
     */
    public LockUnit(int argFeatureId, String argFeatureVersion, List<Feature> argExplicitFeatureList, Lock argLock,
            int argCapacity) throws AutopassJException {
        this(argFeatureId, argFeatureVersion, argExplicitFeatureList, argLock, (long) argCapacity);
    }

    /**
     * @return the id of the implicit feature
     */
    public int getFeatureId() {
        return this.m_featureId;
    }

    /**
     * @return the version of the implicit feature
     */
    public String getFeatureVersion() {
        return this.m_featureVersion;
    }

    /**
     * @return the explicit features to lock against (the list given to the constructor)
     */
    public List<Feature> getExplicitFeatureList() {
        return this.m_explicitFeatureList;
    }

    /**
     * @return the lock of the client
     */
    public Lock getLock() {
        return this.m_lock;
    }

    /**
     * @return the capacity to lock
     */
    public long getCapacityLong() {
        return this.m_capacity;
    }
}
