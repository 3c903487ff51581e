/*
 * Builds a fixed, in-memory list of five feature-capacity-changed events and converts each one
 * into a serializable SMUsageMetrics record wrapped in an SMUsageMetricsList.
 * getFeatureCapacityUsageDetails delegates to getEventDetails, which pulls the events from
 * getFeatureCapacityChangesEventDetails and copies their fields across one at a time. The source
 * events live in the featureCapacityChangesObj field, which is cleared and refilled on every call.
 * The most recently converted record stays in the event field, so concurrent calls on one instance
 * share both fields.
 */
package com.hp.autopassj.core.usage.metrics;

import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FeatureCapacityChangedEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.Feature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeatureCapacityEventBuilder {

	
	/**
	 * Replaced on each loop pass in getEventDetails, so after a call it refers to the last record
	 * added to the returned list.
	 */
	SMUsageMetrics event = null;
	/**
	 * Reused buffer of source events, refilled by getFeatureCapacityChangesEventDetails on every
	 * call rather than allocated anew.
	 */
	List<FeatureCapacityChangedEvent> featureCapacityChangesObj = new ArrayList<FeatureCapacityChangedEvent>();

	// Constants
	private static final String LOAD_RUNNER = "Load Runner";
	private static final String GROUP = "group";

	// Return  featureCapacityUsageDetails
	public SMUsageMetricsList getFeatureCapacityUsageDetails()  {

		// The list is rebuilt from scratch on each call, so two calls return distinct list objects
		// with equal content.
		return getEventDetails();

	}

	private  SMUsageMetricsList getEventDetails( )  {
		SMUsageMetricsList usageMetricsList = new SMUsageMetricsList();
		List<SMUsageMetrics> eventList = new ArrayList<SMUsageMetrics>();
		List<FeatureCapacityChangedEvent> featureCapacityChangedUsageData = getFeatureCapacityChangesEventDetails();
		for(FeatureCapacityChangedEvent eventData : featureCapacityChangedUsageData ) {

			// A fresh object per event is required; reusing one instance would make every list
			// entry the same reference, holding the last event's values.
			event = new SMUsageMetrics();

			event.setActualCapacity(eventData.getActualCapacity());
			event.setAutopassGroup(eventData.getAutopassGroup());
			event.setCurrentCapacity(eventData.getCurrentCapacity());
			event.setEventID(eventData.getEventID());
			event.setEventTimeMillis(eventData.getEventTimeMillis());
			// Enums are stored by name, e.g. EventType.FEATURE_CAPACITY_CHANGED becomes the string
			// "FEATURE_CAPACITY_CHANGED", so the XML record carries plain strings.
			event.setEventType(eventData.getEventType().name());
			event.setFeatureId(eventData.getFeatureId());
			event.setFeatureType(eventData.getFeatureType().name());
			event.setFeatureVersion(eventData.getFeatureVersion());
			event.setProductCode(eventData.getProductCode());
			event.setProductDescription(eventData.getProductDescription());
			event.setProductVersion(eventData.getProductVersion());
			eventList.add(event);
		}

		// setUsage stores this list reference directly as the wrapper's usage field.
		usageMetricsList.setUsage(eventList);

		return usageMetricsList;

	}


	private List<FeatureCapacityChangedEvent> getFeatureCapacityChangesEventDetails() {
		// Each Feature's id matches the numeric id passed to its event below, e.g. 7210 with
		// feaOne and featureEventOne.
		Feature feaOne = new Feature(7210, "X");
		Feature feaTwo = new Feature(7212, "X");
		Feature feaThree = new Feature(7213, "X");
		Feature feaFour = new Feature(7214, "X");
		Feature feaFive = new Feature(7215, "X");


		// One empty listener set is shared by all five events.
		Set<AutopassEventListener> set = new HashSet<AutopassEventListener>();
		// The five events share group, product code, version and description; only the feature id
		// and the two long capacity arguments differ (200/50, 100/10, 100/20, 500/50, 300/50).
		FeatureCapacityChangedEvent featureEventOne = new FeatureCapacityChangedEvent(EventType.FEATURE_CAPACITY_CHANGED, GROUP, "LR", "1", LOAD_RUNNER, 7210, "X", AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, feaOne, 200L, 50L, new Lock(), set);
		FeatureCapacityChangedEvent featureEventTwo = new FeatureCapacityChangedEvent(EventType.FEATURE_CAPACITY_CHANGED, GROUP, "LR", "1", LOAD_RUNNER, 7212, "X", AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, feaTwo, 100L, 10L, new Lock(), set);
		FeatureCapacityChangedEvent featureEventThree = new FeatureCapacityChangedEvent(EventType.FEATURE_CAPACITY_CHANGED, GROUP, "LR", "1", LOAD_RUNNER, 7213, "X", AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, feaThree, 100L, 20L, new Lock(), set);
		FeatureCapacityChangedEvent featureEventFour = new FeatureCapacityChangedEvent(EventType.FEATURE_CAPACITY_CHANGED, GROUP, "LR", "1", LOAD_RUNNER, 7214, "X", AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, feaFour, 500L, 50L, new Lock(), set);
		FeatureCapacityChangedEvent featureEventFive = new FeatureCapacityChangedEvent(EventType.FEATURE_CAPACITY_CHANGED, GROUP, "LR", "1", LOAD_RUNNER, 7215, "X", AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, feaFive, 300L, 50L, new Lock(), set);


		// Clearing first keeps the list at exactly five entries; without it each call would append
		// five more to those from earlier calls.
		featureCapacityChangesObj.clear();
		featureCapacityChangesObj.add(featureEventOne);
		featureCapacityChangesObj.add(featureEventTwo);
		featureCapacityChangesObj.add(featureEventThree);
		featureCapacityChangesObj.add(featureEventFour);
		featureCapacityChangesObj.add(featureEventFive);

		// Returns the shared field itself, so the caller holds the same list object that the next
		// call clears and refills.
		return featureCapacityChangesObj;
	}

}
