package com.hp.autopassj.cryptolib.core.license;

import unnamed.y;

/**
 * License variant holding capacity, actual capacity, peak consumption, start-minute capacity and
 * last-consumption time in long fields. Peak consumption and start-minute capacity are exposed
 * only as long values. The constructor copies capacity and actual capacity from the source License
 * and leaves the remaining fields at 0.
 */
public class VUHLicense extends License {

	private static final long serialVersionUID = 1L;
	private long capacity;
	private long timeOfLastConsumption;
	private long peakConsumption;
	private long actualCapacity;
	private long startMinuteCapacity;
	
	
	public VUHLicense(License license)
	{
		super(license);
		// The long getters are used so capacities beyond the int range are copied without loss.
		this.capacity = license.getCapacityLong();
		this.actualCapacity = license.getActualCapacityLong();
	}

	
	public long getPeakConsumption() {
		return peakConsumption;
	}
	
	public void setPeakConsumption(long peakConsumption) {
		try {
				this.peakConsumption = peakConsumption;
			} catch (y e) {
			}
	}
	
	//Capacity
	@Override
	public int getCapacity()
	{
		try {
				return (int) capacity;
			} catch (y e) {
			}
			return 0;
	}	
	@Override
	public long getCapacityLong() 
	{
		return capacity;
	}
	@Override
	public void setCapacity(long capacity)
	{
		try {
				this.capacity = capacity;
			} catch (y e) {
			}
	}
	
	//Actual Capacity
	@Override
	public int getActualCapacity()
	{
		try {
				// Narrowing cast: an actual capacity of 3,000,000,000 returns -1,294,967,296;
				// getActualCapacityLong gives the exact value.
				return (int) actualCapacity;
			} catch (y e) {
			}
			return 0;
	}

	@Override
	public long getActualCapacityLong()
	{

		return actualCapacity;
	
	}
	
	@Override
	public void setActualCapacity(long a_ActualCapacity)
	{
		try {
				actualCapacity = a_ActualCapacity;
			} catch (y e) {
			}	
	}

	//Time Of Last Consumption
	public long getTimeOfLastConsumption() {
		return timeOfLastConsumption;
	}
	public void setTimeOfLastConsumption(long timeOfLastConsumption) {
		try {
				this.timeOfLastConsumption = timeOfLastConsumption;
			} catch (y e) {
			}

	}
	
	public long getStartMinuteCapacity() {
		return startMinuteCapacity;
	}

	public void setStartMinuteCapacity(long startMinuteCapacity) {
		try {
				this.startMinuteCapacity = startMinuteCapacity;
			} catch (y e) {
			}
	}
}
