/*
 * Extends the product-level event with the id, version and explicit-or-implicit type of the one
 * feature it concerns. Its two constructors mirror the two of AutopassEvent: one lets the base
 * assign a fresh id and the current time, the other takes both from the caller. Each then stores
 * the feature fields, which are final and never change afterwards.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

/**
 * Base of the events that concern one feature of a product: it adds the feature id, version and
 * type to what {@link AutopassEvent} holds.
 */
public abstract class AbstractAutopassEvent extends AutopassEvent {

    private final int m_featureId;
    private final String m_featureVersion;
    private final FEATURE_TYPE m_featureType;

    /**
     * Creates the event with a new unique id, stamped with the current time.
     */
    public AbstractAutopassEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock) {
        // The base fills in a random UUID and the current time in milliseconds before the feature
        // fields are set.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argLock);
        m_featureId = argFeatureId;
        m_featureVersion = argFeatureVersion;
        m_featureType = argFeatureType;
    }

    /**
     * Creates the event with the given id and time.
     */
    public AbstractAutopassEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Lock argLock,
            String argEventId, long argEventTimeMillis) {
        // Id and time pass through unchanged, so an event rebuilt this way keeps the identity it
        // was given.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argLock, argEventId,
                argEventTimeMillis);
        m_featureId = argFeatureId;
        m_featureVersion = argFeatureVersion;
        m_featureType = argFeatureType;
    }

    public int getFeatureId() {
        return m_featureId;
    }

    public String getFeatureVersion() {
        return m_featureVersion;
    }

    public FEATURE_TYPE getFeatureType() {
        return m_featureType;
    }
}
