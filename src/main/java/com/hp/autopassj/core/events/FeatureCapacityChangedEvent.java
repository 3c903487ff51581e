/*
 * Carries one capacity change of a feature: the feature, the capacity its licences give and the
 * capacity it has now, on top of the id, version, type and lock kept by AbstractAutopassEvent. It
 * also carries the listeners it is addressed to. AutopassEventManager.queueEvent adds these to the
 * listeners registered for the event's kind, so they receive the event even without a registration
 * for that kind. The kind is a parameter and is not fixed to FEATURE_CAPACITY_CHANGED.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Event telling that the capacity of a feature changed: it holds the feature, its actual
 * (licensed) capacity and its current capacity, and the listeners the event is addressed to.
 */
public class FeatureCapacityChangedEvent extends AbstractAutopassEvent {

    private final Feature m_feature;
    /**
     * No relation between the two capacities is checked; either may be the larger, and either may
     * be negative.
     */
    private final long m_actualCapacity;
    private final long m_currentCapacity;
    private final Set<AutopassEventListener> m_eventListeners;

    /**
     * @param argEventType          kind of event, normally {@link EventType#FEATURE_CAPACITY_CHANGED}
     * @param argAutopassGroup      group the event is raised for
     * @param argProductCode        product code
     * @param argProductVersion     product version
     * @param argProductDescription product description
     * @param argFeatureId          id of the feature whose capacity changed
     * @param argFeatureVersion     version of that feature
     * @param argFeatureType        explicit or implicit
     * @param argFeature            the feature whose capacity changed
     * @param argActualCapacity     the capacity the licences give the feature
     * @param argCurrentCapacity    the capacity the feature has now
     * @param argLock               lock of the call, may be null
     * @param argEventListeners     listeners the event is addressed to, may be null or empty
     */
    public FeatureCapacityChangedEvent(EventType argEventType, String argAutopassGroup, String argProductCode,
            String argProductVersion, String argProductDescription, int argFeatureId, String argFeatureVersion,
            FEATURE_TYPE argFeatureType, Feature argFeature, long argActualCapacity, long argCurrentCapacity, Lock argLock,
            Set<AutopassEventListener> argEventListeners) {
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId,
                argFeatureVersion, argFeatureType, argLock);
        m_feature = argFeature;
        m_actualCapacity = argActualCapacity;
        m_currentCapacity = argCurrentCapacity;
        // The caller's set is copied, so later changes to it do not change the recipients, and
        // null becomes an empty set so getEventListeners never returns null. HashSet order is
        // undefined, so these listeners are called in no set order after the registered ones.
        m_eventListeners = argEventListeners == null ? new HashSet<AutopassEventListener>()
                : new HashSet<AutopassEventListener>(argEventListeners);
    }

    /**
     * @return the feature whose capacity changed
     */
    public Feature getFeature() {
        return m_feature;
    }

    public long getActualCapacity() {
        return m_actualCapacity;
    }

    public long getCurrentCapacity() {
        return m_currentCapacity;
    }

    /**
     * @return the listeners this event is addressed to (a read-only copy of the set given)
     */
    public Set<AutopassEventListener> getEventListeners() {
        // An unmodifiable view of the private copy, so recipients cannot be added or removed
        // through it; queueEvent only reads it.
        return Collections.unmodifiableSet(m_eventListeners);
    }
}
