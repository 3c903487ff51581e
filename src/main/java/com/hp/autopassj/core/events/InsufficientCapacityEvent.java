package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

/**
 * This is an extended implementation of {@link AbstractAutopassEvent}. It
 * holds information about the capacity available and the capacity requested
 * when a customer wants to consume capacity for a certain implicit feature. It
 * can be dispatched during the <em>consumeCapacity</em> call is made for an
 * implicit feature and the capacity available for it is less than the capacity
 * requested for that feature (including any of the potentially multiple
 * explicit features that correspond to this implicit feature).
 *
 */
public class InsufficientCapacityEvent extends AbstractAutopassEvent {
    /**
     * Requested capacity for the implicit feature for which insufficient capacity 
     * has been determined.
     */
    private final long requestedCapacity;
    
    /**
     * Available capacity for the implicit feature for which insufficient capacity 
     * has been determined.
     */
    private final long availableCapacity;
    
    /**
     * The prioritized list of explicit features associated with the implicit feature
     * corresponding to which the insufficient capacity event has been dispatched
     * 
     */
    private final Map<Feature, Long> featuresPriorityMap;
    
    /**
     * Overloaded constructor for creating a {@link InsufficientCapacityEvent}
     * object.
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
     * @param argRequestedCapacity
     *            : the capacity requested while trying to consume the
     *            <code>argFeatureId</code> implicit feature
     * @param argAvailableCapacity
     *            : the capacity available for the <code>argFeatureId</code>
     *            implicit feature
     * @param argFeaturesPriorityMap
     *            : the prioritized list of explicit features associated with the implicit feature
     *              corresponding to which the insufficient capacity event has been dispatched
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     */
    public InsufficientCapacityEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType,
            long argRequestedCapacity, long argAvailableCapacity, Map<Feature, Long> argFeaturesPriorityMap, Lock argLock) {
        // Both capacities are stored as given. Nothing here checks that requested exceeds
        // available or that either is non-negative. For example, requested 10 and available 4 is a
        // shortfall of 6, but that number is not stored and readers must work it out.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                argFeatureType, argLock);
        // These are long fields, so capacities above Integer.MAX_VALUE reach listeners without
        // truncation.
        this.requestedCapacity = argRequestedCapacity;
        this.availableCapacity = argAvailableCapacity;
        // The map is held by reference. Its "priority" order is only the iteration order of the
        // caller's Map implementation: a LinkedHashMap or sorted map keeps an order, a HashMap
        // does not. Changes the caller makes to the map later show through getFeaturesPriorityMap.
        this.featuresPriorityMap = argFeaturesPriorityMap;
    }

    /**
     * Overloaded constructor for creating a {@link InsufficientCapacityEvent}
     * object with an event Id and time.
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
     * @param argRequestedCapacity
     *            : the capacity requested while trying to consume the
     *            <code>argFeatureId</code> implicit feature
     * @param argAvailableCapacity
     *            : the capacity available for the <code>argFeatureId</code>
     *            implicit feature
     * @param argFeaturesPriorityMap
     *            : the prioritized list of explicit features associated with the implicit feature
     *              corresponding to which the insufficient capacity event has been dispatched
     * @param argLock
     *            : A <code>Lock</code> instance encapsulating the lock details.
     * @param argEventId
     *            : a unique string identifier for the event
     * @param argEventTimeMillis
     *            : a long representing the time stamp of the event
     */
    public InsufficientCapacityEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, int argFeatureId, String argFeatureVersion, FEATURE_TYPE argFeatureType,
            long argRequestedCapacity, long argAvailableCapacity, Map<Feature, Long> argFeaturesPriorityMap, Lock argLock, String argEventId,
            long argEventTimeMillis) {
        // Same field rules as the other constructor; the event id and time come from the caller.
        super(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argFeatureId, argFeatureVersion,
                argFeatureType, argLock, argEventId, argEventTimeMillis);
        this.requestedCapacity = argRequestedCapacity;
        this.availableCapacity = argAvailableCapacity;
        this.featuresPriorityMap = argFeaturesPriorityMap;
    }

    /**
     * Returns the capacity requested for the implicit feature provided during
     * the consume capacity request
     * 
     * @return requestedCapacity : a long value indicating the capacity requested for 
     * the implicit feature provided in order to consume capacity for this implicit
     * feature
     */
    public long getRequestedCapacity (){
        return this.requestedCapacity;
    }
    
    /**
     * Returns the capacity available for the implicit feature provided during
     * the consume capacity request
     * 
     * @return availableCapacity : a long value indicating the capacity available for the 
     * implicit feature provided in order to consume capacity for this implicit
     * feature
     */
    public long getAvailableCapacity (){
        return this.availableCapacity;
    }
    
    /**
     * Returns the prioritized Map of explicit features under the implicit feature
     * corresponding to which this event has been dispatched
     * 
     * @return featuresPriorityMap : the prioritized map of explicit features
     */
    public Map<Feature, Long> getFeaturesPriorityMap() {
        // This returns the stored map itself, so a reader that modifies it changes what any later
        // reader of this event sees.
        return this.featuresPriorityMap;
    }
}
