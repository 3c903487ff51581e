package com.hp.autopassj.cryptolib.core;

import unnamed.n;

/**
 * Stores feature details like feature id, feature version, no of commuter days, no of capacity etc.
 *
 */
public class FeatureDetails
{
    /* Feature Id of license company's feature quoted in the license */
    private int    featureId 		 = 0;
    /* Feature Version of license company's feature quoted in the license */
    private String featureVersion 	 = null;
    /* No of commuter days for this feature for license checkout */
    private int    noOfCommuterDays  = 0;
    /* Capacity of this feature for license checkout */
    private long   capacity 	     = 0;
    /* Expiry period of this feature in minutes for license checkout */
    private int	   expiryInMinutes   = 0;

    /**
     * Gets Feature Id.
     * 
     * @return int 	Returns feature id.
     */
    public int getFeatureID()
    {
        return featureId;
    }

    /**
     * Sets Feature Id.
     * 
     * @param   featureID     Feature Id of license company's feature quoted in the license.
     * @return 				  Nothing[void].
     */
    public void setFeatureID(int featureID)
    {
    	try
    	{
	        this.featureId = featureID;
    	}
    	catch(n ex)
    	{}
    }

    /**
     * Gets Feature Version.
     * 
     * @return String 	Returns feature version.
     */
    public String getFeatureVersion()
    {
        return featureVersion;
    }

    /**
     * Sets Feature Version.
     * 
     * @param  featureVersion     Feature Version of license company's feature quoted in the license.
     * @return      		      Nothing[void].
     */
    public void setFeatureVersion(String featureVersion)
    {
    	try
    	{
	        this.featureVersion = featureVersion;
    	}
    	catch(n ex)
    	{}
    }

    /**
     * Gets no of commuter days for this feature.
     * 
     * @return int	Returns no of commuter days.
     */
    public int getNoOfCommuterDays()
    {
        return noOfCommuterDays;
    }

    /**
     * Sets no of commuter days for this feature.
     * 
     * @param  noOfCommuterDays      No of commuter days for this feature checkout.
     * @return             				 Nothing[void].
     */
    public void setNoOfCommuterDays(final int noOfCommuterDays)
    {
    	try
    	{
    		this.noOfCommuterDays = noOfCommuterDays;
    	}
    	catch(n ex)
    	{}
    }

    /**
     * Gets capacity for this feature.
     * 
     * @return int	Returns the capacity.
     */
    public int getCapacity()
    {
    	int cap = 0;
    	
    	try
    	{
    		cap = (int)this.capacity;
    	}
    	catch(n ex)
    	{}
    	
    	return cap;
    }

    /**
     * Gets capacity for this feature.
     * 
     * @return long	Returns the capacity.
     */
    public long getCapacityLong()
    {
        return capacity;
    }

    /**
     * Sets capacity for this feature.
     * 
     * @param capacity Capacity of this feature.
     * @return 		   Nothing[void].
     */
    public void setCapacity(final long capacity)
    {
    	try
    	{
    		this. capacity = capacity;
    	}
    	catch(n ex)
    	{}
    }

    /**
     * Generates string representation.
     * 
     * @return String	Returns string representation of the object.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append(getFeatureID()).append(':').append(this.getFeatureVersion());
        
        return sb.toString();
    }

    /**
     * Sets expiry period in minutes for this feature
     * @param expiryInMinutes  Expiry period of this feature in minutes for license checkout
     * @return 				   Nothing[void].
     */
    public void setExpiryInMinutes(int expiryInMinutes) 
    {
    	try
    	{
	        this.expiryInMinutes = expiryInMinutes;
    	}
    	catch(n ex)
    	{}
    }

    /**
     * Gets expiry period in minutes for this feature
     * @return int  Expiry period of this feature in minutes for license checkout
     */
    public int getExpiryInMinutes() 
    {
        return this.expiryInMinutes;
    }

    /**
     * Gets Feature Id and Feature Version details.
     * 
     * @return Feature Returns Feature object.
     */
	public Feature getFeature()
	{
		Feature retFeature = null;
		
		try
		{
			retFeature = new Feature(this.featureId, this.featureVersion);
		}
		catch(n ex)
		{}
		
		return retFeature;
	}

	/**
	 * Checks the feature details equality with the supplied object.
	 * 
	 * @param Object object to compare with.
	 * @return true Returns true if feature details of both objects are equal.
	 * 		   false Returns false if feature details of both objects are not equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equals = false;
		FeatureDetails fd = null;
		
		if ( obj != null && obj instanceof FeatureDetails)
		{
			fd = (FeatureDetails) obj;
			if(fd.getFeatureID() == this.featureId && fd.getFeatureVersion().equals(this.featureVersion))
				equals = true;
		}
		
		return equals;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = prime * getFeatureID();
		result = result + getFeatureVersion().hashCode();
		return result;
	}
}
