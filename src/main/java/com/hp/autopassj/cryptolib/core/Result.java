package com.hp.autopassj.cryptolib.core;

import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.ErrorDetails;

import unnamed.r;

/**
 * Stores result of the crypto operation.
 *
 */
public class Result
{
    /* Field represent validity of the license */
    private boolean valid = false;

    /* Holds feature details for single key server */
    private FeatureDetails featureDetails = null;

    /* Legacy license object */
    private License license = null;

    /* Error details if occurs any error */
    private ErrorDetails errorDetails = null;

    /* Id for floating license (live concurrent) check out */
    private String checkOutId = null;

    /**
     * Gets checkout Id for floating license.
     * 
     * @return String	Returns checkout Id for floating license.
     */
    public String getCheckOutId()
    {
        return checkOutId;
    }

    /**
     * Sets checkout Id for floating license.
     * 
     * @param  checkOutId     Checkout Id for floating license.
     * @return 				  Nothing[void].
     */
    public void setCheckOutId(final String checkOutId)
    {
    	try
    	{
    		this.checkOutId = checkOutId;
    	}
    	catch(r ex)
    	{}
    }

    /**
     * Gets legacy license details.
     * 
     * @return License	Returns legacy license details.
     */
    public License getLicense()
    {
        return license;
    }

    /**
     * Sets legacy license object.
     * 
     * @param   license     Legacy license object.
     * @return 				Nothing[void].
     */
    public void setLicense(final License license)
    {
    	try
    	{
    		this.license = license;
    	}
    	catch(r ex)
    	{}
    }

    /**
     * Gets error details if any error occures.
     * 
     * @return ErrorDetails	Returns error details if any error occures.
     */
    public ErrorDetails getErrorDetails()
    {
        return errorDetails;
    }

    /**
     * Sets error details if any error occures.
     * 
     * @param   errorDetails     Error details.
     * @return 				     Nothing[void].
     */
    public void setErrorDetails(final ErrorDetails errorDetails)
    {
    	try
    	{
    		this.errorDetails = errorDetails;
    	}
    	catch(r ex)
    	{}
    }

    /**
     * Sets license validity.
     * 
     * @param  valid     Represent validity of the license.
     * @return 			 Nothing[void].
     */
    public void setValid(final boolean valid)
    {
    	try
    	{
    		this.valid = valid;
    	}
    	catch(r ex)
    	{}
    }

    /**
     * Gets license validity.
     * 
     * @return boolean	Returns validity of the license.
     */
    public boolean isValid()
    {
        return valid;
    }

    /**
     * Sets feature details for single key server like feature id, feature version etc.
     * 
     * @param   featureDetails     FeatureDetails object includes all details like feature id, feature version etc.
     * @return 					   Nothing[void].
     */
    public void setFeatureDetails(final FeatureDetails featureDetails)
    {
    	try
    	{
    		this.featureDetails = featureDetails;
    	}
    	catch(r ex)
    	{}
    }

    /**
     * Gets feature details for single key server like feature id, feature version etc.
     * 
     * @return FeatureDetails	Returns feature details for single key server like feature id, feature version etc.
     */
    public FeatureDetails getFeatureDetails()
    {
        return featureDetails;
    }
}
