/*
 * Sends one usage report to a license server through LicenseEnforcer. A provider is built either
 * from individual metric fields, which are assembled into a Usage and serialized to an XML string
 * during construction, or from a ready-made usage string; both paths resolve the
 * product-definition path, its unique id and a default Basic-auth value from the group's
 * configuration. discover() has to succeed before sendUsage(), because it sets licenseServerURL
 * and may replace the auth value. A URL in the APLMS_DOMAIN_NAME environment variable wins;
 * otherwise the first configured license server is used.
 */
package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.Base64;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.auto.discover.LicenseServerManager;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.enforce.LicenseEnforcer;
import com.hp.autopassj.core.license.client.ClientRequestResponseHandler;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.usage.FeatureUsageUtility;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;
import com.cytalia.autopass.pas.core.client.beans.ClientAttributes;
import com.cytalia.autopass.pas.core.client.beans.ResponseFeatureUsage;
import com.cytalia.autopass.pas.core.client.beans.Usage;

import java.net.URL;
import java.util.List;

public class APLSProvider extends UsageProvider {

	private String licenseServerURL;
	private String autopassGroup;
	private int featureID;
	private String featureVersion;
	private String metricName;
	private double metricValue;
	private String metricUOM;
	private long usageTime;
	private String tenant;
	private String uniquePDID;
	private String productDefinitionPath;
	private String aplsUserAuth;
	private List<ClientAttribute> clientAttribute;
	private String usageString;


	private static final Package PACKAGE = AutopassJ.class.getPackage();
	private static final String CLASS = APLSProvider.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource( PACKAGE );
	private static final Logger LOG = Logger.getLogger( CLASS );

	public APLSProvider(String argAutopassGroup, int argFeatureID, String argFeatureVersion, String argMetricName, double argMetricValue, String argMetricUOM, long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute) throws AutopassJException {
		this.autopassGroup = argAutopassGroup;
		this.featureID = argFeatureID;
		this.featureVersion = argFeatureVersion;
		this.metricName = argMetricName;
		this.metricValue = argMetricValue;
		this.metricUOM = argMetricUOM;
		this.usageTime = argUsageTime;
		this.tenant = argTenant;
		this.clientAttribute = argClientAttribute;
		setRequiredParameters();
		// The request needs uniquePDID, which setRequiredParameters() has just set.
		this.usageString = FeatureUsageUtility.getXmlStringUsageRequest(getUsageRequest(), false);
	}


	/**
	 * Constructor for sending a ready-made usage string.
	 * @param autopassGroup
	 * @param usageString
	 */
	public APLSProvider(String autopassGroup, String usageString)   throws CryptoException{
		// The given string is sent as is, and getUsageRequest is not called on this path, so the
		// feature, metric and tenant fields keep their default values.
		this.autopassGroup = autopassGroup;
		this.usageString = usageString;
		setRequiredParameters();
	}

	/**
	 * Method used to intialized required value for sending usage data to APLS
	 */
	private void setRequiredParameters() throws CryptoException {
		// The group configuration supplies the PD file path, which keys the product-definition
		// store lookup; that store supplies the unique id later used as the request's product
		// identifier.
		ConfigurationBean configBean = ConfigurationManager.getConfiguration( autopassGroup );		
		productDefinitionPath = configBean.getAutopassJConfigData().getValue("autopassj.pd.file.path");
		ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore().getProductDefinition( productDefinitionPath );
		uniquePDID = productDefinition.getUniqueProductDefinitionKey();
		// Default credential: a built-in encrypted value is decrypted in secret-key mode and its
		// bytes are Base64-encoded. discover() replaces it when the chosen server does not use
		// default credentials.
		aplsUserAuth = Base64.byteArrayToBase64(HPCrypto.decryptString("SQgdsL5BStxSh+5B/BuvMy4kyCQ+xehTZJHQes5N6tW=", HPCrypto.EncryptionMode.SECRETKEY).getBytes());
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.usage.providers.UsageProvider#discover()
	 */
	@Override
	public boolean discover() throws AutopassJException {
		String methodName = "APLSProvider:discover()";
		// An endpoint from the environment takes precedence, and the configured license servers
		// are not consulted when it parses.
		if (isAplmsInstanceAvailable()) {
			LOG.debug(methodName, "detected aplms url is : " + licenseServerURL);
			return true;
		}
		try {
			LicenseServerManager licServerManager = ConfigurationManager.getConfiguration(autopassGroup).getLicenseServerManager();
			List<LicenseServer> licServerList = licServerManager.getLicenseServers();
			// Only the first server in the list is used; a null or empty list falls through to
			// returning false.
			if(licServerList != null && !licServerList.isEmpty() && licServerList.size() > 0) {
				LicenseServer licenseServer = licServerList.get(0);
				if(!licenseServer.isDefaultCredentialUsed())
					aplsUserAuth = ClientRequestResponseHandler.getBasicAuthString(licenseServer);
				licenseServerURL = LicenseServer.getServerurl(licenseServer);
				LOG.debug(methodName, "retrieved apls url is : " + licenseServerURL);
				return true;
			}
		} catch (Exception argException) {
			LOG.debug(methodName, argException.getMessage());
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.usage.providers.UsageProvider#sendUsage()
	 */
	@Override
	public ResponseFeatureUsage sendUsage() throws AutopassJException {
		ResponseFeatureUsage responseFeatureUsage = null;
		// A new enforcer is created per call from the group and PD path resolved at construction;
		// licenseServerURL stays null unless discover() has succeeded earlier.
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(autopassGroup, productDefinitionPath);
		responseFeatureUsage = licenseEnforcer.sendUsage(licenseServerURL, usageString, aplsUserAuth);
		return responseFeatureUsage;
	}

	private boolean isAplmsInstanceAvailable() {
		String aplmsURL = System.getenv("APLMS_DOMAIN_NAME");
		if (!StringUtils.isNullOrWhitespace(aplmsURL)) {
			try {
				URL aURL = new URL(aplmsURL);
				// Only an http scheme (case-insensitive) maps to HTTP; every other scheme is
				// treated as HTTPS.
				AutopassServer.Protocol clientRequestedPorotocol = aURL.getProtocol().equalsIgnoreCase(AutopassServer.Protocol.HTTP.toString()) ? AutopassServer.Protocol.HTTP : AutopassServer.Protocol.HTTPS;
				String clientRequestedIp = aURL.getHost();
				int clientRequestedPort = aURL.getPort() > -1 ? aURL.getPort() : aURL.getDefaultPort();
				LicenseServer licenseServer =new LicenseServer(clientRequestedIp, clientRequestedPort, clientRequestedPorotocol.name());
				if( licenseServer == null) return false;
				if(!licenseServer.isDefaultCredentialUsed()) {
					aplsUserAuth = ClientRequestResponseHandler.getBasicAuthString(licenseServer);
				}
				licenseServerURL = LicenseServer.getServerurl(licenseServer);
				return true;

			}  catch (Exception argException) {
				LOG.debug("isAplmsInstanceAvailable()", argException.getMessage());
				return false;
			}

		}
		return false;
	}

	private Usage getUsageRequest() {
		Usage usage = new Usage();
		usage.setProductIdentifier(uniquePDID);
		// The feature id is set only when it is positive; 0 or a negative id leaves it unset in
		// the request.
		if(featureID > 0)
			usage.setFeatureId(String.valueOf(featureID));
		usage.setFeatureVersion(featureVersion);
		usage.setUsageValue((metricValue));
		usage.setMetricName(metricName);
		usage.setUsageTimeInMillis(usageTime);
		// The tenant is added only when it is non-blank.
		if(!StringUtils.isNullOrWhitespace(tenant))
			usage.setTenant(tenant);
		// Attributes are copied into a new ClientAttributes container only when there is at least
		// one, so an empty list leaves the element out entirely.
		if(clientAttribute != null && !clientAttribute.isEmpty()) {
			ClientAttributes clientAttributes = new ClientAttributes();
			clientAttributes.getClientAttribute().addAll(clientAttribute);
			usage.setClientAttributes(clientAttributes);
		}
		return usage;
	}
}
