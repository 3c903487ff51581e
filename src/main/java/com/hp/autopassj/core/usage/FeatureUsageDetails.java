/*
 * Holds a feature with a map from lock to capacity and a separate aggregated capacity, all set
 * through the constructor and replaceable through setters. No check ties the total to the map, so
 * replacing the map leaves the aggregated capacity unchanged unless it is set as well.
 */
package com.hp.autopassj.core.usage;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.Feature;

import java.util.Map;

public class FeatureUsageDetails {
	private Feature feature;
	private Map<Lock, Long> lockCapacityMap = null;
	private long aggregatedCapacity=0;

	public FeatureUsageDetails(Feature feature, Map<Lock, Long> lockCapacityMap, long aggregatedCapacity) {
		super();
		this.feature = feature;
		this.lockCapacityMap = lockCapacityMap;
		this.aggregatedCapacity = aggregatedCapacity;
	}

	public Feature getFeature() {
		return feature;
	}

	public Map<Lock, Long> getLockCapacityMap() {
		return lockCapacityMap;
	}

	public void setLockCapacityMap(Map<Lock, Long> lockCapacityMap) {
		this.lockCapacityMap = lockCapacityMap;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	public long getAggregatedCapacity() {
		return aggregatedCapacity;
	}

	public void setAggregatedCapacity(long aggregatedCapacity) {
		this.aggregatedCapacity = aggregatedCapacity;
	}
}
