package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.license.License;

/**
 * This is an extended implementation of {@link AbstractAutopassEvent}. It holds
 * information about the floating capacity. It can be dispatched with the
 * <code>releaseCapacity</code> call when a particular implicit feature's
 * corresponding license has been released.
 * 
 * 
 */
public class FloatingEvent extends AbstractAutopassEvent {

    /**
     * The floating license this event refers to.
     */
    private License floatingLicense;

    /**
     * In both constructors the license comes before the feature id, not after the feature type as
     * the type-specific value does in the other events. Keep both constructors in this order.
     */
    public FloatingEvent(final EventType argEventType, final String argAutopassGroup, final String argProductCode,
            final String argProductVersion, final String argProductDescription, final License floatingLicense,
            final int argFeatureId, final String argFeatureVersion, final FEATURE_TYPE argFeatureType, final Lock argLock) {
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId,
                argFeatureVersion, argFeatureType, argLock);

        // This field is not final and not null-checked, so getFloatingLicenseDetails returns
        // exactly what was passed, including null.
        this.floatingLicense = floatingLicense;
    }

    /**
     * Overloaded constructor for creating a {@link FloatingEvent} object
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
     *            : The implicitFeatureId representing the implicit feature
     *            corresponding to which the event has been dispatched
     * @param argFeatureVersion
     *            : The version of the implicitFeatureId representing the
     *            implicit feature corresponding to which the event has been
     *            dispatched
     * @param argFeatureType
     *            : <code>FEATURE_TYPE</code> indicating the specific feature
     *            corresponding to which the event has been dispatched
     * @param floatingLicense
     *            : the license that is floating
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     * @param argEventId
     *            : a unique string identifier for the event
     * @param argEventTimeMillis
     *            : the time of the event in milliseconds
     */
    public FloatingEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, License floatingLicense, int argFeatureId, String argFeatureVersion,
            FEATURE_TYPE argFeatureType, Lock argLock, String argEventId, long argEventTimeMillis) {
        // The id and time come from the caller, so a recreated event keeps the values it was first
        // given.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId,
                argFeatureVersion, argFeatureType, argLock, argEventId, argEventTimeMillis);
        this.floatingLicense = floatingLicense;
    }

    /**
     * getter for {@link FloatingEvent} to get the {@link License}
     * getFloatingLicenseDetails.
     * 
     * @return {@link License} the floatingLicense if it exists, else null
     */
    public License getFloatingLicenseDetails() {
        return this.floatingLicense;
    }

}
