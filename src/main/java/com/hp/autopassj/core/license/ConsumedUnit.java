package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

/**
 * This class is used to hold the consumption capacity and the consumption in a Map which in case of "explicit 
 * tracking" would be used internally to determine capacity to be released.
 * 
 * Retains the consumed capacity, and contains a reference to a map consumptionMap that maps {@link Feature}'s to 
 * consumed capacity.
 * This class is also used while having a releaseCapacity flow, by holding the released capacity per {@link Feature}.
 * 
 *
 */
public class ConsumedUnit {

    /**
     * Map with key as explicit {@link Feature} and the value as consumed/released capacity/time.
     */
    private Map<Feature, Long> consumptionMap;
    /**
     * This field is used to hold the total capacity consumed/released for the consumeCapacity/consumeCapacityIfNoOverage
     * and releaseCapacity explicit tracking calls respectively
     */
    private final long consumedCapacity;
    /**
     * This field holds the additional information on the epoch time of consumption the object encapsulates.
     */
    private final long timeOfConsumption;

    /**
     * This constructor is used to instantiate the consumed unit.
     * 
     * @param currentConsumptionMap holds the features within consumption and their consumption.
     *
     * @param argConsumedCapacity total capacity under consumption for the implicit feature passed in the 
     * consumeCapacity call by the client of Autopass
     *
     * @param argTimeOfConsumption time of the consumption event which generated the object
     *
     */
    public ConsumedUnit(Map<Feature, Long> currentConsumptionMap, long argConsumedCapacity, long argTimeOfConsumption) {
        // The map is kept by reference. setFeatureCapacityToRelease writes into it, so those
        // writes also show in the caller's map.
        this.consumptionMap = currentConsumptionMap;
        this.consumedCapacity = argConsumedCapacity;
        this.timeOfConsumption = argTimeOfConsumption;
    }
    /**
     * Returns the total capacity consumed across all the explicit features under consumption. 
     * 
     * @return the total capacity consumed
     */
    public int getTotalConsumedCapacity() {
        // The same int cast applies: a consumed total of 3,000,000,000 comes back as
        // -1,294,967,296, while getTotalConsumedCapacityLong returns it intact.
        return (int) consumedCapacity;
    }

    /**
     * This returns the same capacity as a primitive long, as the above method only returns an int
     *
     * @return the long, consumed capacity
     */
    public long getTotalConsumedCapacityLong() {
        return this.consumedCapacity;
    }
    /**
     * This method returns the consumption map that holds the {@link Feature} - capacity pairs consumed for the 
     * consumeCapacity flow, else for the releaseCapacity flow, it holds {@link Feature} - capacity to
     * be released for a particular explicit feature.
     * 
     * @return consumptionMap {@link Map} storing the tracking of capacity corresponding to the explicit 
     * features contained within the implicit feature of consumption
     */
    public Map<Feature, Long> getConsumptionMap() {
        return this.consumptionMap;
    }

    /**
     * @param feature the {@link Feature} for which the capacity is to be retrieved.
     * @return the capacity consumed for the feature, or 0 if the feature is not in the map.
     */
    public long getFeatureCapacityConsumed(Feature feature) {
        // A missing feature gives 0, so to callers "not tracked" looks the same as "consumed 0".
        if (this.consumptionMap.containsKey(feature)) {
            return this.consumptionMap.get(feature);
        } else {
            return 0;
        }
    }
    
    /**
     * Method which sets the value of the release capacity that has to be released to the 
     * 'feature'
     * @param feature : {@link Feature} instance which is used as the key in the map
     * @param releaseCapacity : the capacity that has to be released to the feature
     */
    public void setFeatureCapacityToRelease(final Feature feature, final long releaseCapacity) {

        // A put replaces any consumed value stored for that feature, so after this the map holds
        // the amount to release for it, not the amount consumed.
        this.consumptionMap.put(feature, releaseCapacity);

    }

    /**
     * Method which sets the map of features to be released
     * @param releaseMap : {@link Map} that determines the set of features to be released to the 
     * implicit feature
     */
    public void setReleaseMap(Map<Feature, Long> releaseMap) {

        // This swaps in a whole new map. The previous map is dropped by this unit, and the total
        // capacity field is not updated to match.
        this.consumptionMap = releaseMap;

    }
    
    /** This method returns the time of consumption the set of consumed/released explicit features
     * 
     * @return timeOfConsumption : long storing the time of consumption
     */
    public long getTimeOfConsumption() {
        
        return this.timeOfConsumption;
    }
}
