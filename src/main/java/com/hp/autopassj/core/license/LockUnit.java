/*
 * Adds no state or behaviour of its own. Both constructors pass every value on to the
 * ConsumptionUnit constructor, so storage, checking and any getters come from that class.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.exception.AutopassJException;

import java.util.List;

/**
 * This class is a data-holder class for a lock request: the implicit feature, the explicit
 * features whose licenses it is locked against, the {@link Lock} of the client and the capacity
 * to lock. It holds and checks them as a {@link ConsumptionUnit} does, so an instance always
 * describes a valid request.
 */
public class LockUnit extends ConsumptionUnit {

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
        // Any check failure is thrown here from the superclass constructor as AutopassJException,
        // so no LockUnit is created from invalid values.
        super(argFeatureId, argFeatureVersion, argExplicitFeatureList, argLock, argCapacity);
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
        // Widening int to long loses nothing, so capacities 5 and 5L build the same unit, and
        // every request takes the single checking path of the long constructor.
        this(argFeatureId, argFeatureVersion, argExplicitFeatureList, argLock, (long) argCapacity);
    }
}
