/*
 * License variant that keeps capacity, actual capacity and last-consumption time in its own long
 * fields, overriding the inherited accessors. The constructor copies the capacity values from an
 * existing License.
 */
package com.hp.autopassj.cryptolib.core.license;

import unnamed.t;

public class ConsumableLicense extends License {
	private static final long serialVersionUID = 1L;
	
	private long capacity = 0;
	private long timeOfLastConsumption;
	private long actualCapacity;
	
	public ConsumableLicense(License license)
	{
		super(license);
		// The long getters are read so values above the int range are copied whole;
		// timeOfLastConsumption stays 0 until it is set.
		this.capacity = license.getCapacityLong();
		this.actualCapacity = license.getActualCapacityLong();
	}

	//Capacity
	@Override
	public int getCapacity()
	{
		try {
			// The cast keeps only the low 32 bits: a capacity of 3,000,000,000 comes back as
			// -1,294,967,296, so use getCapacityLong for large values.
			return (int) capacity;
		} catch (t e) {
			return 0;
		}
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
		} catch (t e) {
		}
	}
	

	//Actual Capacity
	@Override
	public int getActualCapacity()
	{
		try {
			return (int) actualCapacity;
		} catch (t e) {
			return 0;
		}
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
		} catch (t e) {
		}
	}
	
	//Time Of Last Consumption
	public long getTimeOfLastConsumption() {
		return timeOfLastConsumption;
	}
	public void setTimeOfLastConsumption(long timeOfLastConsumption) {
		try {
			this.timeOfLastConsumption = timeOfLastConsumption;
		} catch (t e) {
		}
	}
	
	
}
