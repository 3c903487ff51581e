package com.hp.autopassj.core.common.cloud.amazon;

import com.hp.autopassj.common.cloud.Cloud;

import java.util.List;

/**
 * This class is for obtaining the Amazon cloud information
 * 
 *
 */
public interface AmazonCloud extends Cloud{

	/** Amazon cloud deployment type */
	public static enum DEPLOYMENT_TYPE {
		/**
		 * AmazonCloudImpl starts with ONPREMISE, and no shown code changes it, so its
		 * getDeploymentType() returns this value.
		 */
		ONPREMISE,
		BYOL,
		PREDIFINED
	};
	
	/**
	 * Return Amazon cloud deployment type {@link DEPLOYMENT_TYPE}
	 * @return
	 */
	public DEPLOYMENT_TYPE getDeploymentType();
	
	/**
	 * Get Amazon instance elastic IP
	 * @return
	 */
	public List<String> getElasticIP();
	
	/**
	 * Get Amazon Instance ID
	 * @return
	 */
	public List<String> getAmazonInstanceID();
	
	/**
	 * Get Amazon Machine Image ID
	 * @return
	 */
	public List<String> getAmazonMachineImageID();

	
	/**
	 * Get Amazon Meta Data
	 * @return
	 */
	public AmazonMetaData getAmazonMetaData();
}
