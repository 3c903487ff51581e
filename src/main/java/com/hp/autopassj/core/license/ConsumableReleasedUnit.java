package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

/** This class corresponds to the set of feature-capacity pairs which are consumable in the AutopassConsumable class
 * in order to consume the capacity for the multiple explicit features mapped to the implicit feature
 *
 */
public class ConsumableReleasedUnit {
    
    /**
     * Map with the consumable values of the features that are consumed by the consumable calls - consumeCapacity.
     * Each feature is coupled with the capacity to be consumed from the explicit features under 
     * the implicit feature that is used in the calls as a parameter.
     */
    private Map<Feature, Long> releaseMap;
    
    /**
     * This field holds the total capacity consumed/released for the consumeCapacity/consumeCapacityIfNoOverage
     * and releaseCapactity explicit tracking calls respectively.
     */
    private final long releasedCapacity;
    
    /**
     * This field holds the additional information on the epoch time of consumption the object encapsulates.
     */
    private final long timeOfConsumption;

    /**
     * @param argReleaseMap : Map with the consumable values of the features that should be used by the consumeCapacity
     *            call. Each feature is coupled with the capacity/time to be consumed from the explicit features under 
     *            the implicit feature that is to be used in the consumeCapacity call.
     * @param argReleasedCapacity : the total capacity or time released for the explicit features of the implicit
     * feature for which capacity/time is being released.
     * @param argTimeOfConsumption :  the time of consumption of the capacity/time
     */
    public ConsumableReleasedUnit(Map<Feature, Long> argReleaseMap, long argReleasedCapacity, long argTimeOfConsumption) {
        // The map is stored by reference with no null check. There is no setter, but changes to
        // the caller's map stay visible through getReleaseMap.
        this.releaseMap = argReleaseMap;
        // Nothing checks that this total equals the sum of the map's values. For example, a map
        // {A=3, B=2} with a total of 4 is accepted as given.
        this.releasedCapacity = argReleasedCapacity;
        this.timeOfConsumption = argTimeOfConsumption;
    } 
    
    /**
     * This method returns the release map that holds the {@link Feature} - capacity/time pairs that can be 
     * considered for the release capacity call.
     * 
     * @return releaseMap {@link Map} storing the values corresponding to the explicit features contained within the 
     * implicit feature, to be released for the releaseCapacity call.
     */
    public Map<Feature, Long> getReleaseMap() {
        return this.releaseMap;
    }
    
    /**
     * This method returns the total released capacity.
     * 
     * @return totalCapacityReleased : total released capacity/time
     */
    public long getTotalReleasedCapacity() {
       return this.releasedCapacity;
    }
    
    /** This method returns the time of consumption of the set of consumable explicit features.
     * 
     * @return timeOfConsumption : long storing the time of consumption
     */
    public long getTimeOfConsumption() {
        
        return this.timeOfConsumption;
    }
}
