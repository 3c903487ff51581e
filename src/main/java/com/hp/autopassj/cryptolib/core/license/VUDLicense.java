/*
 * License variant that tracks capacity, actual capacity, peak consumption, start-minute capacity
 * and last-consumption time in long fields. Most of these have both int and long getters. The
 * constructor copies only capacity and actual capacity from the source License; the other fields
 * start at 0 until their setters are called.
 */
package com.hp.autopassj.cryptolib.core.license;

import unnamed.x;

public class VUDLicense extends License {

	private static final long serialVersionUID = 1L;
	private long capacity;
	private long timeOfLastConsumption;
	private long peakConsumption;
	private long actualCapacity;
	private long startMinuteCapacity;
	
	
	public VUDLicense(License license)
	{
		super(license);
		this.capacity = license.getCapacityLong();
		this.actualCapacity = license.getActualCapacityLong();
	}

	
	public int getPeakConsumption() {
		try {
				// The int getter narrows by keeping the low 32 bits, so a peak of 2,147,483,648
				// returns -2,147,483,648. Callers that need the true value use
				// getPeakConsumptionLong.
				return (int) peakConsumption;
			} catch (x e) {
			}
			return 0;
	}
	
	public long getPeakConsumptionLong() {
		return peakConsumption;
	}
	
	public void setPeakConsumption(long peakConsumption) {
		try {
				this.peakConsumption = peakConsumption;
			} catch (x e) {
			}
	}
	
	//Capacity
	@Override
	public int getCapacity()
	{
		try {
				return (int) capacity;
			} catch (x e) {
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
			} catch (x e) {
			}
	}
	
	//Actual Capacity
	@Override
	public int getActualCapacity()
	{
		try {
				return (int) actualCapacity;
			} catch (x e) {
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
			} catch (x e) {
			}	
	}

	//Time Of Last Consumption
	public long getTimeOfLastConsumption() {
		return timeOfLastConsumption;
	}
	public void setTimeOfLastConsumption(long timeOfLastConsumption) {
		try {
				this.timeOfLastConsumption = timeOfLastConsumption;
			} catch (x e) {
			}
	}

	public int getStartMinuteCapacity() {
		try {
				// Narrows the same way as the other int getters; getStartMinuteCapacityLong keeps
				// the full value.
				return (int) startMinuteCapacity;
			} catch (x e) {
			}
			return 0;
	}
	public long getStartMinuteCapacityLong() {
		return startMinuteCapacity;
	}
	
	public void setStartMinuteCapacity(long a_startMinuteCapacity) {
		try {
				this.startMinuteCapacity = a_startMinuteCapacity;
			} catch (x e) {
			}
	}
	
}
