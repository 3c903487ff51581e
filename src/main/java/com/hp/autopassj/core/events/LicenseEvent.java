package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.license.License;

import java.util.List;

/**
 * This is an extended implementation of {@link AbstractAutopassEvent}. It holds
 * information about License objects that were registered with the server. It can
 * be dispatched either
 * <ol>
 * <li>when the list of licenses stored in a product definition cache are
 * evaluated during the <em>registerInfo</em> call</li>
 * </ol>
 */
public class LicenseEvent extends AbstractAutopassEvent {
    /**
     * List of {@link License} instances that were registered with the server.
     */
    private List<License> associatedLicenseList = null;

    /**
     * {@link String} instance corresponding to the feature description of an
     * implicit feature
     */
    private String featureDescription = null;
    /**
     * Indicates the license model; it is initialized to 0 by default.
     */
    private int licenseModel = 0;
    /**
     * Overloaded constructor for creating a {@link LicenseEvent} object.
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
     * @param argLicenseList
     *            : the list of {@link License} objects
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     */
    public LicenseEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, List<License> argLicenseList, Lock argLock) {
        // The feature type is always EXPLICIT_FEATURE for this event; callers cannot choose it.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                FEATURE_TYPE.EXPLICIT_FEATURE, argLock);
        // The list is kept by reference and may be null. This overwrites the field's initial null.
        this.associatedLicenseList = argLicenseList;
    }

    /**
     * Overloaded constructor for creating a {@link LicenseEvent} object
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
     * @param argLicenseList
     *            : the list of {@link License} objects
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     * @param argEventId
     *            : a unique string identifier for the event
     * @param argEventTimeMillis
     *            : the event time in milliseconds
     */
    public LicenseEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, List<License> argLicenseList, Lock argLock,
            String argEventId, long argEventTimeMillis) {
        // The feature type is fixed here as well; the event id and time come from the caller.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                FEATURE_TYPE.EXPLICIT_FEATURE, argLock, argEventId, argEventTimeMillis);
        this.associatedLicenseList = argLicenseList;
    }

    /**
     * Returns the list of {@link License} instances associated with this event.
     * 
     * @return the list of {@link License} instances holding the details of the
     *         licenses associated with this event
     */
    public List<License> getAssociatedLicenses() {
        // This returns the stored list itself, so changes made by a reader affect this event.
        return associatedLicenseList;
    }

    /**
     * This method corresponds to setting the description of the license
     * corresponding to which this event is dispatched to listeners
     * 
     * @param featureDescription
     *            : a {@link String} object corresponding to the description of
     *            the license corresponding to which this event is dispatched
     *            to listeners
     */
    public void setFeatureDescription(String featureDescription) {
        // Description and license model are not constructor arguments. They must be set after
        // construction, or the getters return null and 0.
        this.featureDescription = featureDescription;

    }

    /**
     * This method corresponds to getting the description of the license
     * corresponding to which this event is dispatched to listeners
     * 
     * @return featureDescription : a {@link String} object corresponding to the
     *         description of the license corresponding to which this event is
     *         dispatched to listeners
     */
    public String getFeatureDescription() {
        return this.featureDescription;
    }

    /**
     * This method corresponds to setting the license model of the license
     * corresponding to which this event is dispatched to listeners
     * 
     * @param licenseModel
     *            : an int corresponding to the license model
     *            of the license corresponding to which this event is dispatched
     *            to listeners
     */
    public void setLicenseModel(int licenseModel) {
        // Because 0 is the default, a getter result of 0 cannot tell "never set" apart from an
        // explicit 0.
        this.licenseModel = licenseModel;

    }

    /**
     * This method corresponds to getting the license model of the license
     * corresponding to which this event is dispatched to listeners
     * 
     * @return licenseModel : an int corresponding to the
     *         license model of the license corresponding to which this event is
     *         dispatched to listeners
     */
    public int getLicenseModel() {
        return this.licenseModel;
    }

}
