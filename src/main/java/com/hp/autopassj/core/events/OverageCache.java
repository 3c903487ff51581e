package com.hp.autopassj.core.events;

import com.hp.autopassj.cryptolib.core.Feature;

/**
 * This is an object to cache overage information within {@link OverageCacheFactory}
 * at (explicit) {@link Feature} level.
 * 
 * 
 */
public class OverageCache {
    /**
     * Corresponds to Feature object for which an overage event/values is/are produced.
     */
    private Feature m_feature;
    /**
     * Corresponds to the overage value for m_feature.
     */
    private int m_capacity;

    /**
     * Constructor for OverageCache class.
     * 
     * @param argFeature
     *            : {@link Feature} for which overage event is produced.
     * 
     * @param argCapacity
     *            : corresponds to the capacity for argFeature for which the overage event is produced.
     */
    public OverageCache(final Feature argFeature, final int argCapacity) {
        // There is no equals or hashCode override, so a HashSet compares these by identity. Two
        // caches for the same feature are separate entries, and changing a field later does not
        // move an entry within the set.
        this.m_feature = argFeature;
        this.m_capacity = argCapacity;
    }

    /**
     * @return the m_feature
     */
    public Feature getFeature() {
        return this.m_feature;
    }

    /**
     * @param argFeature
     *            the m_feature to set
     */
    public void setFeature(final Feature argFeature) {
        // OverageCacheFactory.getOverageCache compares getFeature() at lookup time, so replacing
        // the feature changes which lookups this entry answers.
        this.m_feature = argFeature;
    }

    /**
     * @return the m_capacity
     */
    public int getCapacity() {
        return this.m_capacity;
    }

    /**
     * @param argCapacity the m_capacity to set
     */
    public void setCapacity(final int argCapacity) {
        this.m_capacity = argCapacity;
    }
}
