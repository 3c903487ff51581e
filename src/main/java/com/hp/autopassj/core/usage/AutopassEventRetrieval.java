/*
 * Declares three queries for events between a start and an end date: usage events filtered by
 * feature set and event types, custom events matched by category, action, label, value and source,
 * and license usage events filtered by license identifiers and event types.
 */
package com.hp.autopassj.core.usage;

import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.exception.AutopassJException;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface AutopassEventRetrieval {	
    
    public List<AutopassEvent> retrieveUsageEvents(Set<Feature> argFeatureSet, Date argStartDate, Date argEndDate, Set<EventType> argEventTypeFilterSet)
            throws AutopassJException;

    public List<CustomEvent> retrieveCustomEvents(String argCategory, String argAction, String argLabel, String argValue, String argSource, Date argStartDate,
            Date argEndDate) throws AutopassJException;

    public List<AutopassEvent> retrieveLicenseUsageEvents(Set<String> argLicenseIdentfierSet, Date argStartDate, Date argEndDate, Set<EventType> argEventTypeFilterSet)
            throws AutopassJException;
  
}
