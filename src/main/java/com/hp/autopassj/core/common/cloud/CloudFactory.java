package com.hp.autopassj.core.common.cloud;

import com.hp.autopassj.common.cloud.Cloud;
import com.hp.autopassj.common.cloud.CloudException;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.common.cloud.amazon.AmazonCloudImpl;
import com.hp.autopassj.services.logger.Logger;

import java.util.Properties;

/**
 * A factory for getting a {@link Cloud} object.
 * Depending on the underlying cloud, getCloud API
 * returns the corresponding {@link Cloud} object.
 * 
 */
public class CloudFactory {
	
	/** Package */
	private static final Package PACKAGE = CloudFactory.class.getPackage();
	
	/** Class name */
	private static final String CLASS = CloudFactory.class.getName();
	
	private static MessageImpl MESSAGES;
	
	/** Logger */
	private static final Logger LOG = Logger.getLogger(CLASS);
	
	/** {@link Cloud} instance */
	private static Cloud s_cloud = null;
	
	/** {@link Cloud} properties required to identify current cloud */
	private static Properties s_cloudProperties = null;
	
	static {
		MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	}
	
	/**
	 * Initializes the {@link Cloud} with the passed properties
	 * @param argProperties  
	 * @throws CloudException
	 */
	public static void initializeCloud(Properties argProperties) throws CloudException
	{
		s_cloudProperties = argProperties;		
		// Always builds an AmazonCloudImpl, whose constructor runs the metadata checks. The
		// properties are stored first, so if construction throws, s_cloudProperties already holds
		// the new values while s_cloud keeps the old instance.
		s_cloud = new AmazonCloudImpl(s_cloudProperties);
	}

	/**
	 * Gets the {@link Cloud} object.
	 * @return {@link Cloud}
	 * @throws CloudException
	 */
	public static Cloud getCloud() throws CloudException {
		return getCloud(false);
	}
	
	/**
	 * Gets the {@link Cloud} object.
	 * @param argRefresh true to refresh the cloud, false otherwise
	 * @return {@link Cloud}
	 * @throws CloudException
	 */
	public static Cloud getCloud(boolean argRefresh) throws CloudException {
		// Returns null before initializeCloud() or setCloud() has run; that case is only logged at
		// debug level. A refresh is done only on an existing instance.
		if (s_cloud != null) {
			if (argRefresh) {
				s_cloud.refresh();
			}		
		} else {
			LOG.debug("CloudFactory.getCloud()", MESSAGES.getMessage("info.cloud.not.initialized"));
			
		}
		return s_cloud;
	}
	
	/**
	 * Sets the {@link Cloud} instance
	 * @param argCloud 
	 */
	protected static void setCloud(Cloud argCloud) 
	{
		s_cloud = argCloud;
	}
}
