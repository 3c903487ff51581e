/*
 * Holds the outcome of one release of locked capacity as three values fixed at construction: the
 * per-feature capacities, their total and the release time. Nothing ties the total to the map, so
 * the caller supplies both and keeps them consistent.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

/**
 * The result of releasing locked capacity: for each explicit feature the capacity given back to
 * its licenses, the total released capacity and the time of the release.
 */
public class ReleasedUnit {

    /** Explicit feature to the capacity released to it. */
    private final Map<Feature, Long> m_releaseMap;

    /** The total capacity released. */
    private final long m_releasedCapacity;

    /** The epoch time of the release. */
    private final long m_timeOfRelease;

    /**
     * @param argReleaseMap       explicit feature to the capacity released to it; kept by reference
     * @param argReleasedCapacity the total capacity released
     * @param argTimeOfRelease    the epoch time of the release
     */
    public ReleasedUnit(Map<Feature, Long> argReleaseMap, long argReleasedCapacity, long argTimeOfRelease) {
        this.m_releaseMap = argReleaseMap;
        this.m_releasedCapacity = argReleasedCapacity;
        this.m_timeOfRelease = argTimeOfRelease;
    }

    /**
     * @return explicit feature to the capacity released to it
     */
    public Map<Feature, Long> getReleaseMap() {
        // Returns the very map passed to the constructor, so changes made through it by any holder
        // show in every later call.
        return this.m_releaseMap;
    }

    /**
     * @return the total capacity released
     */
    public long getTotalReleasedCapacity() {
        // Whatever total the caller passed; it is not recomputed from the map.
        return this.m_releasedCapacity;
    }

    /**
     * @return the epoch time of the release
     */
    public long getTimeOfRelease() {
        return this.m_timeOfRelease;
    }
}
