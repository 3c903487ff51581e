/*
 * Mutable holder pairing a FloatingLicense with a commuter day count, starting as null and 0 until
 * the setters are called.
 */
package com.hp.autopassj.cryptolib.core;

import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;

import unnamed.o;

public class LicenseDetails
{
	private FloatingLicense floatingLicense = null;
	private int commuterNoOfDays = 0;
	
	public FloatingLicense getFloatingLicense()
	{
		return floatingLicense;
	}
	
	public void setFloatingLicense( FloatingLicense floatingLicense )
	{
		try
		{
			this.floatingLicense = floatingLicense;
		}
		catch(o ex)
		{}
	}
	
	public int getCommuterNoOfDays()
	{
		return commuterNoOfDays;
	}
	
	public void setCommuterNoOfDays( int commuterNoOfDays )
	{
		try
		{
			this.commuterNoOfDays = commuterNoOfDays;
		}
		catch(o ex)
		{}
	}
}
