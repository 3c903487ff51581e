/*
 * Filters the event history of one AutopassEventManager for three queries: usage events by
 * feature, custom events by their fields, and licence events by licence id. Every query first
 * calls getEvents, which applies the group, date and kind filters to a copy of the history, then
 * applies its own filter and keeps history order, oldest first. The group comes from the AutopassJ
 * instance bound with setAutopass; until one is bound, events of every group are returned.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Retrieves the events recorded by the {@link AutopassEventManager} of one product. Every query is
 * bounded by a start and an end date (a null bound leaves that side open); a null or empty filter
 * set does not filter.
 */
public class EventAccessor extends EventAccess {

    private final AutopassEventManager m_eventManager;
    /**
     * Volatile and read once per query into a local variable, so a rebinding during a query does
     * not change the group part way through.
     */
    private volatile AutopassJ m_autopass = null;

    /**
     * @param argEventManager the event manager whose recorded events are read
     */
    public EventAccessor(AutopassEventManager argEventManager) {
        m_eventManager = argEventManager;
    }

    /**
     * Binds this accessor to the AutopassJ instance it is handed out by; only the events of that
     * instance's group are then returned.
     *
     * @param argAutopass the AutopassJ instance
     */
    public void setAutopass(AutopassJ argAutopass) {
        m_autopass = argAutopass;
    }

    @Override
    public List<AutopassEvent> retrieveUsageEvents(Set<Feature> argFeatureSet, Date argStartDate, Date argEndDate,
            Set<EventType> argEventTypeFilterSet) throws AutopassJException {
        List<AutopassEvent> result = new ArrayList<AutopassEvent>();
        for (AutopassEvent event : getEvents(argStartDate, argEndDate, argEventTypeFilterSet)) {
            // Only AbstractAutopassEvent carries a feature id and version. Other events, such as
            // CustomEvent, never appear here, even when the feature set is empty.
            if (!(event instanceof AbstractAutopassEvent)) {
                continue;
            }
            // An event is kept when any feature in the set has its id and version. For example, a
            // set holding id 5 with version "1.0" keeps an event for id 5 and "1.0" but drops one
            // for id 5 and "2.0".
            if (argFeatureSet != null && !argFeatureSet.isEmpty() && !containsFeature(argFeatureSet, (AbstractAutopassEvent) event)) {
                continue;
            }
            result.add(event);
        }
        return result;
    }

    @Override
    public List<CustomEvent> retrieveCustomEvents(String argCategory, String argAction, String argLabel, String argValue,
            String argSource, Date argStartDate, Date argEndDate) throws AutopassJException {
        List<CustomEvent> result = new ArrayList<CustomEvent>();
        // No kind filter is passed; custom events are picked out by class below.
        for (AutopassEvent event : getEvents(argStartDate, argEndDate, null)) {
            if (!(event instanceof CustomEvent)) {
                continue;
            }
            CustomEvent customEvent = (CustomEvent) event;
            // Each criterion is checked on its own. For example, category "ui" with every other
            // criterion null returns every custom event in the range whose category is "ui".
            if (matches(argCategory, customEvent.getCategory()) && matches(argAction, customEvent.getAction())
                    && matches(argLabel, customEvent.getLabel()) && matches(argValue, customEvent.getValue())
                    && matches(argSource, customEvent.getSource())) {
                result.add(customEvent);
            }
        }
        return result;
    }

    @Override
    public List<AutopassEvent> retrieveLicenseUsageEvents(Set<String> argLicenseIdentfierSet, Date argStartDate, Date argEndDate,
            Set<EventType> argEventTypeFilterSet) throws AutopassJException {
        List<AutopassEvent> result = new ArrayList<AutopassEvent>();
        for (AutopassEvent event : getEvents(argStartDate, argEndDate, argEventTypeFilterSet)) {
            List<License> licenses = new ArrayList<License>();
            // A LicenseEvent may name several licences and a FloatingEvent names one; a null list
            // or detail leaves the list empty. Any other event is skipped.
            if (event instanceof LicenseEvent) {
                if (((LicenseEvent) event).getAssociatedLicenses() != null) {
                    licenses.addAll(((LicenseEvent) event).getAssociatedLicenses());
                }
            } else if (event instanceof FloatingEvent) {
                if (((FloatingEvent) event).getFloatingLicenseDetails() != null) {
                    licenses.add(((FloatingEvent) event).getFloatingLicenseDetails());
                }
            } else {
                continue;
            }
            // Without an id filter, every licence and floating event in range is returned,
            // including those that name no licence.
            if (argLicenseIdentfierSet == null || argLicenseIdentfierSet.isEmpty()) {
                result.add(event);
                continue;
            }
            for (License license : licenses) {
                // The break adds an event once, even when several of its licences match.
                if (license != null && argLicenseIdentfierSet.contains(license.getLicenseID())) {
                    result.add(event);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The recorded events of the bound group that fall within the dates and kinds given.
     */
    private List<AutopassEvent> getEvents(Date argStartDate, Date argEndDate, Set<EventType> argEventTypeFilterSet) {
        List<AutopassEvent> events = new ArrayList<AutopassEvent>();
        // Without a manager there is no history, so every query returns an empty list.
        if (m_eventManager == null) {
            return events;
        }
        AutopassJ autopass = m_autopass;
        String group = autopass == null ? null : autopass.getAutopassGroup();
        for (AutopassEvent event : m_eventManager.getRecordedEvents()) {
            // An event is dropped only when both groups are known and differ. For example, when
            // bound to "g1", an event of "g2" is dropped, while an event with no group is kept.
            if (group != null && event.getAutopassGroup() != null && !group.equals(event.getAutopassGroup())) {
                continue;
            }
            // Both bounds are inclusive. For example, a start of 1000 and an end of 2000 keep
            // events at 1000 and at 2000, and drop events at 999 and at 2001.
            if (argStartDate != null && event.getEventTimeMillis() < argStartDate.getTime()) {
                continue;
            }
            if (argEndDate != null && event.getEventTimeMillis() > argEndDate.getTime()) {
                continue;
            }
            if (argEventTypeFilterSet != null && !argEventTypeFilterSet.isEmpty()
                    && !argEventTypeFilterSet.contains(event.getEventType())) {
                continue;
            }
            events.add(event);
        }
        return events;
    }

    private static boolean containsFeature(Set<Feature> argFeatureSet, AbstractAutopassEvent argEvent) {
        for (Feature feature : argFeatureSet) {
            // Ids are compared as primitive values. Versions are compared with Objects.equals, so
            // a null version matches only a null version. Null entries in the set are skipped.
            if (feature != null && feature.getFeatureID() == argEvent.getFeatureId()
                    && Objects.equals(feature.getFeatureVersion(), argEvent.getFeatureVersion())) {
                return true;
            }
        }
        return false;
    }

    /** A null criterion matches everything; otherwise the values must be equal. */
    private static boolean matches(String argCriterion, String argValue) {
        return argCriterion == null || argCriterion.equals(argValue);
    }
}
