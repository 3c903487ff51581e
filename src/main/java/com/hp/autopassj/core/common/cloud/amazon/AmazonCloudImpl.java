package com.hp.autopassj.core.common.cloud.amazon;

import com.hp.autopassj.common.cloud.Cloud;
import com.hp.autopassj.common.cloud.CloudException;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Amazon cloud implementation of the {@link AmazonCloud}
 * 
 */
public class AmazonCloudImpl implements AmazonCloud {

	/** Package */
	private static final Package PACKAGE = AmazonCloudImpl.class.getPackage();
		
	/** Class name */
	private static final String CLASS = AmazonCloudImpl.class.getName();
	
	private static MessageImpl MESSAGES;
	
	/** Logger */
	private static final Logger LOG = Logger.getLogger(CLASS);
	
	/** {@link Cloud} properties */
	private Properties m_cloudProperties = null;
	
	/** Base URL of Amazon cloud meta-data */
	private String m_baseURL = null;
	
	/** Amazon meta data */
	private AmazonMetaData m_amazonMetaData = null;
	
	/** Default deployment type is onpremise */
	private DEPLOYMENT_TYPE m_deploymentType = DEPLOYMENT_TYPE.ONPREMISE;
	
	static
	{
		MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	}
	
	/**
	 * Constructs Amazon cloud with specified {link {@link Properties}}
	 * @param argProperties
	 * @throws CloudException
	 */
	public AmazonCloudImpl(Properties argProperties) throws CloudException
	{
		// The properties are stored before init() because init() reads them. Construction
		// therefore runs the metadata checks immediately.
		m_cloudProperties = argProperties;
		init();
	}
	
	/**
	 * Initializes the {@link AmazonCloud} by creating corresponding
	 * meta data offering.
	 * @throws CloudException cloud issues
	 */
	protected void init() throws CloudException
	{
		// Get meta data URL to validate. If the property is not found,
		// fall back to the default metadata address.
		if (m_cloudProperties == null || m_cloudProperties.isEmpty()) {
			
			// Null or empty properties select the default metadata address.
			m_baseURL = "169.254.169.254";
			
		} else {
			
			String amazonCloudURL = m_cloudProperties.getProperty("com.hp.autopass.cloud.metadata.url");
			
			// A missing or whitespace-only property also falls back to the default. A value that
			// is given is trimmed first.
			if (!StringUtils.isNullOrWhitespace(amazonCloudURL)) {
				m_baseURL = amazonCloudURL.trim();
			}  else {
				m_baseURL = "169.254.169.254";
			}
		}
		
		// Ensure we have an address to validate at this point. Metadata is set only when all
		// checks pass; otherwise 10100 is thrown.
		if (!StringUtils.isNullOrWhitespace(m_baseURL) && checkIfAmazonCloud(m_baseURL)) {
				initMetaData(m_baseURL);
			LOG.info("AmazonCloudImpl.init", MESSAGES.getMessage("Amazon.Cloud.found"));
		} else {
			LOG.error("AmazonCloudImpl.init",MESSAGES.getFormattedMessage("info.metadata.access.failed", m_baseURL, MESSAGES.getMessage("Not.a.valid.Amazon.metadata.URL")));
			ErrorDetails errorDetails = new ErrorDetails();
			errorDetails.setErrorCode(10100);
			errorDetails.setErrorMessage(MESSAGES.getFormattedMessage("info.metadata.access.failed", m_baseURL, MESSAGES.getMessage("Not.a.valid.Amazon.metadata.URL")));
			errorDetails.setCustomMessage(MESSAGES.getMessage("Please.pass.the.valid.metadata.URL"));
			throw new CloudException(errorDetails);
		}
	
	}

	/**
	 * Intializes Amazon meta data
	 * @param argAmazonBaseURL
	 * @throws CloudException
	 */
	protected void initMetaData(String argAmazonBaseURL) throws CloudException
	{
		setAmazonMetaData(new AmazonMetaData(argAmazonBaseURL));
	}
	
	/**
	 * Validates whether current machine is a Amazon machine or not.
	 * @param argAmazonBaseURL
	 * @return
	 * @throws CloudException
	 */
	private boolean checkIfAmazonCloud(String argAmazonBaseURL) throws CloudException
	{
				
		boolean amazonCloud = false;

		AmazonInstance amazonInstance = new AmazonInstance(argAmazonBaseURL, m_cloudProperties);

		// All three checks always run, because the results are combined only afterwards.
		// getDocument() is read only after both validations have run.
		boolean validAmazonMetaDataURLValid = amazonInstance.isAmazonMetaDataURLValid();
		boolean validAmazonInstance = amazonInstance.validateAmazonInstance();
		boolean validAmazonPrivateIP = amazonInstance.validateAmazonPrivateIP(amazonInstance.getDocument());
		
		// If all the above conditions met, then it is an amazon machine.
		if (validAmazonMetaDataURLValid && validAmazonInstance && validAmazonPrivateIP) {
			amazonCloud = true;
		}
		
		return amazonCloud;
	}

	@Override
	public List<String> getMetaData(String argMetaDataID) {

        // A CloudException from the lookup is swallowed and the empty list is returned, so callers
        // cannot tell a failure from missing data. The list getters below follow the same pattern.
        List<String> metaData = new ArrayList<String>();
        try {
            metaData = m_amazonMetaData.getMetaData(argMetaDataID);
        } catch (CloudException e) {
        }

        return metaData;	
	    
	}
	
	@Override
	public List<String> getTemplateId() {

        List<String> data = new ArrayList<String>();
        try {
            // Uses the same lookup as getAmazonMachineImageID().
            data = m_amazonMetaData.getAmazonMachineImageId();
        } catch (CloudException e) {
        }

        return data;
	}


	@Override
	public DEPLOYMENT_TYPE getDeploymentType() {

		return m_deploymentType;
	
	}
	
	@Override
	public List<String> getElasticIP() {
        List<String> data = new ArrayList<String>();
        try {
            // The elastic IP is reported as the public IPv4 value, the same as
            // getMachineIPAddress().
            data = m_amazonMetaData.getPublicIPv4();
        } catch (CloudException e) {
        }

        return data;
	}

	@Override
	public List<String> getAmazonInstanceID() {

		// Always returns a new empty list.
		return new ArrayList<String>();
	}

	@Override
	public List<String> getAmazonMachineImageID() {
        List<String> data = new ArrayList<String>();
        try {
            data = m_amazonMetaData.getAmazonMachineImageId();
        } catch (CloudException e) {
        }

        return data;	
	}

	@Override
	public AmazonMetaData getAmazonMetaData() {
		return m_amazonMetaData;
	}
	
	@Override
	public List<String> getMachineIPAddress() {

        List<String> data = new ArrayList<String>();
        try {
            data = m_amazonMetaData.getPublicIPv4();
        } catch (CloudException e) {
        }

        return data;
	}

	@Override
	public List<String> getProductCodes() {

        List<String> data = new ArrayList<String>();
        try {
            data = m_amazonMetaData.getProductCode();
        } catch (CloudException e) {
        }

        return data;	
	}


	@Override
	public CloudType getCloudType() {
		
		return CloudType.AMAZON;
	}

	protected void setAmazonMetaData(AmazonMetaData argAmazonMetaData)
	{
		m_amazonMetaData = argAmazonMetaData;
	}

	@Override
	public void refresh() throws CloudException {
		try {
			// Reruns the full check against the stored properties. On failure any cached metadata
			// is cleared before the exception is rethrown.
			init();
		} catch (CloudException cloudException) {
			if (m_amazonMetaData != null) {
				m_amazonMetaData.clearMetaData();
			}
			throw cloudException;
		}
		
	}

	/**
	 * Not applicable for Amazon; always returns an empty list.
	 */
	@Override
	public List<String> getDeviceId() {
		return new ArrayList<String>();
	}
	
	@Override
	public List<String> getMacAddress() {
		// Like getDeviceId(), always returns a new empty list.
		return new ArrayList<String>();
	}
	
	@Override
	public List<String> getHostName() {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getInstanceId() {
		return new ArrayList<String>();
	}
	
	public static void main(String[] args) {
		
		Properties properties = new Properties();
		try {
			// Empty properties select the default metadata address, so running this performs real
			// metadata lookups.
			AmazonCloudImpl amazonCloudImpl = new AmazonCloudImpl(properties);
			amazonCloudImpl.getMetaData("product-codes");
		} catch (CloudException e) {
			e.printStackTrace();
		}
		
		
	}
}
