/*
 * Holds the outcome of one acquisition as three values fixed at construction, with a getter for
 * each and no further logic.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

/**
 * The result of acquiring capacity: for each explicit feature the capacity locked from its
 * licenses, the total locked capacity and the time of the lock.
 */
public class LockedUnit {

    /** Explicit feature to the capacity locked from it. */
    private final Map<Feature, Long> m_lockMap;

    /** The total capacity locked. */
    private final long m_lockedCapacity;

    /** The epoch time of the lock. */
    private final long m_timeOfLock;

    /**
     * @param argLockMap        explicit feature to the capacity locked from it; kept by reference
     * @param argLockedCapacity the total capacity locked
     * @param argTimeOfLock     the epoch time of the lock
     */
    public LockedUnit(Map<Feature, Long> argLockMap, long argLockedCapacity, long argTimeOfLock) {
        this.m_lockMap = argLockMap;
        this.m_lockedCapacity = argLockedCapacity;
        this.m_timeOfLock = argTimeOfLock;
    }

    /**
     * @return explicit feature to the capacity locked from it
     */
    public Map<Feature, Long> getLockMap() {
        // The stored map is returned itself, so changes made by the caller or the creator are seen
        // by every holder of this unit.
        return this.m_lockMap;
    }

    /**
     * @return the total capacity locked
     */
    public long getTotalLockedCapacity() {
        // This total is stored as given and is not computed from the lock map, so nothing here
        // keeps it equal to the sum of the map's values.
        return this.m_lockedCapacity;
    }

    /**
     * @return the epoch time of the lock
     */
    public long getTimeOfLock() {
        return this.m_timeOfLock;
    }
}
