package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.Feature;

/**
 * This is an extended implementation of {@link AbstractAutopassEvent}. It
 * holds information about the feature which has expired. It can be dispatched
 * either
 * <ol>
 * <li>when the list of licenses stored in a product definition cache are
 * evaluated during the <em>registerInfo</em> call and a feature is found to be
 * expired then an event is dispatched for that feature</li>
 * <li>or when a particular implicit feature's corresponding license has
 * expired and the <em>consumeCapacity</em> call is made for that feature
 * (including any of the potentially multiple explicit features that correspond
 * to this implicit feature) </li>
 * </ol>
 *
 */
public class FeatureExpiryEvent extends AbstractAutopassEvent {

    /**
     * This is an instance of {@link Feature} which is used to hold information
     * about the expired explicit feature.
     */
    private final Feature expiredFeature;

    /**
     * Overloaded constructor for creating a {@link FeatureExpiryEvent} object.
     * 
     * @param argEventType
     *            : {@link EventType} reference indicating the kind of event
     *            this instance is tied to.
     * @param argAutopassGroup
     *            : group for whom this event is dispatched.
     * @param argProductCode
     *            : product name for which this event is dispatched.
     * @param argProductVersion
     *            : product version for which this event is dispatched.
     * @param feature
     *            : feature holding information about the expired <code>argFeatureType</code>
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     */
    public FeatureExpiryEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, final Feature feature,
            Lock argLock) {
        // The superclass holds the shared fields, including the implicit feature id and type; this
        // class only adds the explicit feature that expired. The feature is not null-checked, so
        // getExpiredFeature returns null if a caller passes null.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                argFeatureType, argLock);
        // The caller's reference is stored as given, not copied. The field is final, so it cannot
        // be replaced, but the Feature object it points to can still be changed elsewhere.
        this.expiredFeature = feature;
    }

    /**
     * Returns the {@link Feature} instance holding the details of the expired
     * explicit feature.
     * 
     * @return expiredFeature : {@link Feature} instance with details about the
     *         explicit feature that has expired.
     */
    public Feature getExpiredFeature() {
        return this.expiredFeature;
    }

    /**
     * Overloaded constructor for creating a {@link FeatureExpiryEvent} object
     * internally with an event Id and time
     * 
     * @param argEventType
     *            : {@link EventType} reference indicating the kind of event
     *            this instance is tied to.
     * @param argAutopassGroup
     *            : group for whom this event is dispatched.
     * @param argProductCode
     *            : product name for which this event is dispatched.
     * @param argProductVersion
     *            : product version for which this event is dispatched.
     * @param argFeatureId
     *            : The implicitFeatureId representing the implicit
     *            feature corresponding to which the event has been dispatched
     * @param argFeatureVersion
     *            : The version of the implicitFeatureId representing the
     *            implicit feature corresponding to which the event has been
     *            dispatched
     * @param argFeatureType
     *            : <code>FEATURE_TYPE</code> indicating the specific feature
     *            corresponding to which the event has been dispatched
     * @param argExpiredFeature
     *            : {@link Feature} instance with details about the
     *            explicit feature that has expired.
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     * @param argEventId
     *            : a unique string identifier for the event
     * @param argEventTimeMillis
     *            : the time of the event in milliseconds
     */
    public FeatureExpiryEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType, Feature argExpiredFeature,
            Lock argLock, String argEventId, long argEventTimeMillis) {
        // Here the event id and time come from the caller, so an event rebuilt from stored data
        // can keep the id and time it already had.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                argFeatureType, argLock, argEventId, argEventTimeMillis);
        // Same rule as the other constructor: the feature is stored as given, with no null check.
        this.expiredFeature = argExpiredFeature;
    }
}
