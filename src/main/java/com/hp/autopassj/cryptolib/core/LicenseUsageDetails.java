package com.hp.autopassj.cryptolib.core;

import unnamed.q;

/**
 * Stores license usage details like capacity, overage capacity, available capacity, legacy license etc.
 *
 */
public class LicenseUsageDetails
{
    /* Available license quantity or capacity */
    private long availableCapacity;

    /* Used license quantity or capacity */
    private long usedCapacity;

    /* Overage license quantity or capacity details */
    private long overageCapacity;

    /* Details of overage capacity quantity */
    private long overageAllowedCapacity;

    /* Details of legacy license */
    private String rawLicense;

    /**
     * Gets available license capacity or quantity.
     * 
     * @return Long	Returns available license capacity or quantity.
     */
    public long getAvailableCapacity()
    {
        return availableCapacity;
    }

    /**
     * Sets available license capacity or quantity.
     * 
     * @param  availableCapacity     Available license capacity or quantity.
     * @return 		   				 Nothing[void].
     */
    public void setAvailableCapacity(final long availableCapacity)
    {
    	try
    	{
    		this.availableCapacity = availableCapacity;
    	}
    	catch(q ex)
    	{}
    }

    /**
     * Gets used license capacity or quantity.
     * 
     * @return Long	Returns Used license capacity or quantity.
     */
    public long getUsedCapacity()
    {
        return usedCapacity;
    }

    /**
     * Sets used license capacity or quantity.
     * 
     * @param   usedCapacity      Used license capacity or quantity.
     * @return 					  Nothing[void].
     */
    public void setUsedCapacity(final long usedCapacity)
    {
    	try
    	{
    		this.usedCapacity = usedCapacity;
    	}
    	catch(q ex)
    	{}
    }

    /**
     * Gets Overage allowed license capacity or quantity.
     * 
     * @return Long	Returns Overage allowed license capacity or quantity.
     */
    public long getOverageCapacity()
    {
        return overageCapacity;
    }

    /**
     * Sets Overage allowed license capacity or quantity.
     * 
     * @param  overageLicenseCapacity  Overage allowed license capacity or quantity.
     * @return 						   Nothing[void].
     */
    public void setOverageCapacity(final long overageLicenseCapacity)
    {
    	try
    	{
    		this.overageCapacity =  overageLicenseCapacity;
    	}
    	catch(q ex)
    	{}
    }

    /**
     * Gets details of overage allowed license capacity or quantity.
     * 
     * @return Long	Returns details of overage allowed license capacity or quantity.
     */
    public long getOverageAllowedCapacity()
    {
        return overageAllowedCapacity;
    }

    /**
     * Sets details of overage allowed license capacity or quantity.
     * 
     * @param overageAllowedCapacity   Details of overage allowed license capacity or quantity.
     * @return 						   Nothing[void].
     */
    public void setOverageAllowedCapacity(final long overageAllowedCapacity)
    {
    	try
    	{
    		this.overageAllowedCapacity = overageAllowedCapacity;
    	}
    	catch(q ex)
    	{}
    }

    /**
     * Gets details of legacy license.
     * 
     * @return String	Returns details of legacy license.
     */
    public String getRawLicense()
    {
        return rawLicense;
    }

    /**
     * Sets details of legacy license.
     * 
     * @param  rawLicense     Details of legacy license.
     * @return 				  Nothing[void].
     */
    public void setRawLicense(final String rawLicense)
    {
    	try
    	{
    		this.rawLicense = rawLicense;
    	}
    	catch(q ex)
    	{}
    }
}
