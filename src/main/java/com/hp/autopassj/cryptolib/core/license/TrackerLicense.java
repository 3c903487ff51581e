/*
 * License variant that stores capacity, actual capacity, locked capacity and last-consumption time
 * in its own long fields, overriding the inherited accessors. The copy constructor takes the
 * capacity values and the license ID from an existing License. A failure while reading the ID is
 * logged rather than thrown, so construction still completes.
 */
package com.hp.autopassj.cryptolib.core.license;

import com.hp.autopassj.services.logger.Logger;

import unnamed.StringDecoder;
import unnamed.TextTransformer;
import unnamed.w;

public class TrackerLicense extends License {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by all instances and created once when the class is loaded.
	 */
	private static Logger logger;
	
	static {
		try {
			logger = Logger.getLogger(TrackerLicense.class.getName());
		} catch (w e) {
		}
	}
	
	private long capacity; 
	private long timeOfLastConsumption;
	private long actualCapacity;
	private long lockedCapacity;
	
	/**
	 * Leaves every capacity field and the time at 0.
	 */
	public TrackerLicense ()
	{
		
	}
	public TrackerLicense(License license)
	{
		super(license);
		this.capacity = license.getCapacityLong();
		this.actualCapacity = license.getActualCapacityLong();
		this.lockedCapacity = license.getLockedCapacityLong();
		// Any exception from getLicenseID is caught here. licenseID keeps the value it had after
		// super(license), and the exception text is written to the error log.
		try{
			licenseID = license.getLicenseID();
		}
		catch (Exception e) {
			int seed = StringDecoder.randomSeed();
			logger.error(StringDecoder.decode(49 * 37, seed * 4 % seed == 0 ? "Adv{r\u007fiPt}znrg" : TextTransformer.decode("\ud820\ude03", 29)), e.toString());
		}

	}

	//Capacity
	@Override
	public int getCapacity()
	{
		try {
				return (int) capacity;
			} catch (w e) {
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
			} catch (w e) {
			}
	}

	//Actual Capacity
	@Override
	public int getActualCapacity()
	{
		try {
				return (int) actualCapacity;
			} catch (w e) {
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
			} catch (w e) {
			}
	}
	//Time Of Last Consumption
	public long getTimeOfLastConsumption() {
		return timeOfLastConsumption;
	}
	public void setTimeOfLastConsumption(long timeOfLastConsumption) {
		try {
				this.timeOfLastConsumption = timeOfLastConsumption;
			} catch (w e) {
			}
	}
	//Locked Capacity
	@Override
	public int getLockedCapacity()
	{
		try {
				// Casting keeps only the low 32 bits, so a locked capacity above Integer.MAX_VALUE
				// wraps; getLockedCapacityLong returns the full value.
				return (int) lockedCapacity;
			} catch (w e) {
			}
			return 0;
	}
	@Override
	public long getLockedCapacityLong()
	{
		return lockedCapacity;
	}
	
	@Override
	public void setLockedCapacity(long a_lockedCapacity)
	{
		try {
				lockedCapacity = a_lockedCapacity;
			} catch (w e) {
			}

	}
}
