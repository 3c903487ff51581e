package com.hp.autopassj.core.config;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.cf.common.ProxyHandler;
import com.hp.autopassj.common.cf.net.ClientTrustManager;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.ResourceUtil;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.common.cf.net.HttpClient;
import com.hp.autopassj.core.license.commuter.CommuterDataSource;
import com.hp.autopassj.core.registry.CommuterSecretKey;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.config.PathConfigureFailedException;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.security.Provider;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class should hold configuration params for AutoPassJ.
 * 
 */

public final class AutopassJConfigData {

	private static final Package PACKAGE = (AutopassJConfigData.class).getPackage();
	private static final String CLASS = AutopassJConfigData.class.getName();
	/**
	 * Despite the prefix these are instance fields. The shared static state lives in HttpClient,
	 * ClientTrustManager and LicenseServer.
	 */
	private Properties s_autopassjProperties = new Properties();
	private Properties s_autopassProperties = new Properties();
	private boolean s_isAutoPassJConfigured = false;
	private Locale s_autopassJLocale = DefaultValues.getAutopassJDefaultLocale();
	private int enableAutoPassCryptoType = 2;
	private CommuterDataSource m_commuterDataSource = null;
	private CommuterSecretKey m_commuterSecretKey = null;
	private final String LOG_DIRECTORY = "log";
	private final String BACKUP_FILE_NAME = ".backup";
	private MessageImpl MESSAGES;	
	private static final Logger LOG = Logger.getLogger(CLASS);
	private String symmetricKey = null;
	private String commonName = null;
	private InputStream publicCertificate = null;
	private Provider cryptoProvider = null;
	private boolean isAutoPassDefaultProvider = true;
	private boolean useProxyDirectConnection = false;
	private boolean proxyAuthEnabled = false;
	private boolean usageDbPersistanceStoreEnabled = false;
	private boolean allowFutureDatedLicenseInstallation=false;
	private boolean quickInitialization=false;
	private String compatibleAplsVersion;
	/**
	 * Package-private and set only by setApacheProxy. It stays null when reflection fails or no
	 * main proxy pair is configured.
	 */
	Object apcheClientProxy;
	

	/**
	 * Loads property file parameters into the Autopassj properties member
	 * variable.
	 * 
	 * @param argAutopassJProperties
	 * @throws AutopassJException 
	 */
	public void loadProperties(final Properties argAutopassJProperties) throws  AutopassJException {
		final String METHOD = "loadProperties";
		final String AUTOPASSJ_DATA_DIR = "autopassj.data.dir";
		final String AUTOPASSJ_LICENSE_FILE = "autopassj.license.file";
		final String AUTOPASSJ_COMMUTER_LICENSE_FILE = "autopassj.commuter.license.file";
		final String AUTOPASSJ_LOG_DIR = "autopassj.log.dir";
		final String AUTOPASSJ_BACKUP_FILE = "autopassj.backup.file";
		final String AUTOPASSJ_CLUSTER_IP = "autopassj.cluster.ip";
		final String AUTOPASSJ_ENABLE_CRYPTO_TYPE = "autopassj.enable.crypto.type";
		final String AUTOPASSJ_FILE_TRACKING_STORE = "autopassj.file.tracking.store";
		final String AUTOPASSJ_SYMMETRIC_KEY = "autopassj.symmetric.key";
		final String AUTOPASSJ_PUBLIC_CERTIFICATE_PATH = "autopassj.public.certificate.path";
		final String AUTOPASSJ_COMMON_NAME = "autopassj.comman.name";
		final String AUTOPASSJ_AP_CRYPTO_PROVIDER_NAME = "autopassj.crypto.provider.name";
		final String AUTOPASSJ_USE_DIRECT_CONNECT_PROXY_CONN = "autopassj.client.proxy.use.direct.connection";
		final String AUTOPASSJ_CLIENT_PROXY_ADDRESS = "autopassj.client.proxy.address";
		final String AUTOPASSJ_CLIENT_PROXY_PORT = "autopassj.client.proxy.port";
		final String AUTOPASSJ_CLIENT_PROXY_USER = "autopassj.client.proxy.user";
		final String AUTOPASSJ_CLIENT_PROXY_CODE = "autopassj.client.proxy.code";
		final String AUTOPASSJ_COPY_GROUP = "autopassj.copy.group";
		final String DS_LICENSE_PRESENT = "ds_license_present";
		final String AUTOPASSJ_COMMUTER_LICENSE_DS_IMPL = "autopassj.concurrent.license.commuter.datasource.impl";
		final String AUTOPASSJ_PROPERTY_FILE = "autopass.autopass.properties";
		final String AUTOPASSJ_SSL_PHRASE = "autopassj.ssl.phrase";
		final String AUTOPASSJ_SSL_CERTIFICATE_VALIDATION = "autopassj.ssl.certificate.validation";
		final String AUTOPASSJ_APLS_COMPATIBLE_VERSION = "autopassj.license.server.compatible.version";
		final String AUTOPASSJ_APLS_SECURE_PASS_PHRASE = "autopassj.licenseserver.secure.pass.phrase";
		final String AUTOPASSJ_LICENSE_DATASOURCE_TYPE = "autopassj.license.datasource.type";
		final String AUTOPASSJ_ALLOW_FUTURE_DATED_LICENSE_INSTALLATION="autopassj.allow.future.dated.license.installation";
		final String AUTOPASSJ_QUICK_INITIALIZATION="autopassj.quick.initialization";
		final String AUTOPASSJ_APACHEHTTP_MAX_CONNECTIONS="autopassj.apachehttp.connections.maxTotal";
		final String AUTOPASSJ_APACHEHTTP_DEFAULT_MAX_PER_ROUTE="autopassj.apachehttp.connections.defaultMaxPerRoute";
		final String AUTOPASSJ_FILE_TRACKING_STORE_PATH = "autopassj.tracking.store.path";

		File dir = null;

		// Check whether the Apache HttpClient classes are present in the classpath.
		HttpClient.isApacheJarPresent = isApacheHttpClientJarPresent();
		String copyFrom = null;

		// MESSAGES is built here because this path throws before the locale setup below. It uses
		// the locale from the field initializer.
		if (NullUtils.isNull(argAutopassJProperties)) {
			MESSAGES = MessageFactory.getMessageSource(PACKAGE.getName(),
					getUserDefinedLocale());
			throw new PathConfigureFailedException(
					2011,
					MESSAGES.getFormattedMessage("exception.config.file.missing",
							argAutopassJProperties));
		} else {
			// The caller's Properties object is kept by reference, so the paths this method writes
			// into it (commuter license file, property file, log directory, backup file) are
			// visible to the caller afterwards.
			s_autopassjProperties = argAutopassJProperties;
		

		// An absent key leaves copyFrom null, which disables every copy-group fallback below. A
		// present but empty value selects "AUTOPASS_DEFAULT_GROUP".
		copyFrom = getValue(AUTOPASSJ_COPY_GROUP);
		if (copyFrom != null && copyFrom.isEmpty()) {
			copyFrom = "AUTOPASS_DEFAULT_GROUP";
		}

		// The locale is set before MESSAGES is rebuilt so that all later messages use it.
		setUserDefinedLocale();
		MESSAGES = MessageFactory.getMessageSource(PACKAGE.getName(),
				getUserDefinedLocale());
		LOG.debug(METHOD, MESSAGES.getMessage("info.configure.autopassj"));
		String dataDir = getValue(AUTOPASSJ_DATA_DIR);
		// When the data directory is missing, it is taken from the copy group's configuration
		// manager. 2004 is thrown only when there is no group, no configuration, or no config data
		// for it.
		if (!validatePath(dataDir)) {
			if (copyFrom == null
					|| ConfigurationManager.getConfiguration(copyFrom) == null
					|| ConfigurationManager.getConfiguration(copyFrom)
					.getAutopassJConfigData() == null) {

				throw new PathConfigureFailedException(
						2004,
						MESSAGES.getFormattedMessage("exception.data.dir.missing",
								dataDir));
			} else {
				dataDir = ConfigurationManager.getConfiguration(copyFrom)
						.getConfigurationManager().getDataDir();
			}
		}
		LOG.debug(METHOD, MESSAGES.getFormattedMessage("info.found.data.dir", dataDir));

		String datsourceImp = null;
		// Read from the argument directly rather than through getValue, so this value is not
		// trimmed. Only "Y" in any case skips the license file check.
		if (argAutopassJProperties.getProperty(DS_LICENSE_PRESENT) != null) {
			datsourceImp = argAutopassJProperties.getProperty(DS_LICENSE_PRESENT);
		}
		if (datsourceImp == null || !datsourceImp.equalsIgnoreCase("Y")) {
			String licenseFilePath = getValue(AUTOPASSJ_LICENSE_FILE);
			if (!validatePath(licenseFilePath)) {
				// if file is not present and any external datasource is not
				// configured then throw exception
				String dataSourceType = getValue(AUTOPASSJ_LICENSE_DATASOURCE_TYPE);
				String defaultDataSourceType = DefaultValues
						.getDefaultLicenseDataSourceType();
				// A missing license file is an error only for an unset or default datasource type;
				// any other type is taken to supply licenses itself. A path borrowed from the copy
				// group is not checked for existence.
				if (dataSourceType == null
						|| dataSourceType.equalsIgnoreCase(defaultDataSourceType)) {
					if (copyFrom == null
							|| ConfigurationManager.getConfiguration(copyFrom) == null
							|| ConfigurationManager.getConfiguration(copyFrom)
									.getAutopassJConfigData() == null) {
						throw new PathConfigureFailedException(
								5994,
								MESSAGES.getFormattedMessage(
										"exception.license.file.missing", licenseFilePath));
					} else {

						licenseFilePath = ConfigurationManager
								.getConfiguration(copyFrom).getAutopassJConfigData()
								.getValue(AUTOPASSJ_LICENSE_FILE);
					}
				}
			}
			LOG.debug(METHOD,
					MESSAGES.getFormattedMessage("info.found.lic.file", licenseFilePath));
		}

		String commuterLicenseFilePath = getValue(AUTOPASSJ_COMMUTER_LICENSE_FILE);
		if (!validatePath(commuterLicenseFilePath)) {
			boolean commuterDatasourceImpl = getValue(AUTOPASSJ_COMMUTER_LICENSE_DS_IMPL) != null;
			if (commuterDatasourceImpl) {
				commuterDatasourceImpl = !getValue(AUTOPASSJ_COMMUTER_LICENSE_DS_IMPL)
						.isEmpty();
			}

			// A default commuter file is created only when no non-empty datasource implementation
			// is configured and the copy group gives no commuter license store. Its path is
			// written back into the properties so commuterSecretKey() reads it.
			if (!commuterDatasourceImpl) {
				if (copyFrom == null
						|| ConfigurationManager.getConfiguration(copyFrom) == null
						|| ConfigurationManager.getConfiguration(copyFrom)
								.getCommuterLicenseStore() == null) {

					commuterLicenseFilePath = FileUtils.getFilePath(dataDir,
							DefaultValues.getDefaultCommuterLicenseFileName());
					LOG.debug(
							METHOD,
							MESSAGES.getFormattedMessage("info.commuter.license.file.creation", commuterLicenseFilePath));

					try {

						FileUtils.createFile(dataDir,
								DefaultValues.getDefaultCommuterLicenseFileName());
						s_autopassjProperties.setProperty(AUTOPASSJ_COMMUTER_LICENSE_FILE,
								commuterLicenseFilePath);
					} catch (Exception argException) {
						throw new PathConfigureFailedException(
								2017,
								MESSAGES.getFormattedMessage("info.failed.create",
										commuterLicenseFilePath));
					}
				}
			}
		}
		String clusterIP = getValue(AUTOPASSJ_CLUSTER_IP);

		if (!checkForWildcard(clusterIP)) {
			throw new PathConfigureFailedException(
					2005,
					MESSAGES.getFormattedMessage("exception.cluster.ip.invalid",
							clusterIP));
		}
		LOG.debug(METHOD, MESSAGES.getFormattedMessage("info.cluster.ip", clusterIP));

		dir = new File(FileUtils.getFilePath(dataDir, LOG_DIRECTORY));

		// Existence is captured before createLogDir runs, so write permission is granted only to a
		// directory this call created; an existing directory keeps its permissions.
		boolean logDirectoryAlreadyExist = dir.exists();

		String logDir = createLogDir(dataDir, LOG_DIRECTORY);
		LOG.debug(METHOD, MESSAGES.getFormattedMessage("info.created.log.folder", logDir));

		if (!logDirectoryAlreadyExist) {
			try {
				FileUtils.setWritePermission(logDir);

			} catch (Exception exception) {
				throw new PathConfigureFailedException(
						2008,
						MESSAGES.getFormattedMessage("info.failed.permission.Directory",
								logDir));
			}
		}

		// add the property file path to the Autopassj properties
		String propertyFile = null;
		try {
			// The created path is stored under "autopass.autopass.properties", which
			// saveAutopassProperty reads back. Both catch branches throw 7073.
			propertyFile = FileUtils.createFile(dataDir,
					DefaultValues.getDefaultAutopassPropertyFileName());
			s_autopassjProperties.setProperty(AUTOPASSJ_PROPERTY_FILE, propertyFile);
		} catch (InterruptedException interpExcObj) {
			 throw new PathConfigureFailedException(
						7073, MESSAGES
								.getFormattedMessage("info.failed.create.autopass.peoperty",
										propertyFile));
		}catch (Exception argException) {
			throw new PathConfigureFailedException(
					7073, MESSAGES
							.getFormattedMessage("info.failed.create.autopass.peoperty",
									propertyFile));
		} 


		// This is for loading the value of the autopass property to
		// s_autopassProperties Properties object
		if(null != propertyFile) {
			try( FileInputStream fis = new FileInputStream(new File(propertyFile)) ){
				// The file is loaded into the existing object, so a second call merges over keys
				// already held rather than replacing them.
				s_autopassProperties.load(fis);
			} catch (Exception argException) {
					throw new PathConfigureFailedException(
							7073, MESSAGES
									.getFormattedMessage("info.failed.create.autopass.peoperty",
											propertyFile));
			}
		}

		// CREATE BACKUP FILE
		boolean backupFileAlreadyPresent = FileUtils.checkIfFileExists(FileUtils.getFilePath(dataDir, BACKUP_FILE_NAME));
		// As with the log directory, existence was checked first so that only a newly created
		// backup file gets its permission changed.
		String backupFile = createBackupFile(dataDir, BACKUP_FILE_NAME);
		LOG.debug(METHOD,
				MESSAGES.getFormattedMessage("info.created.backup.file", backupFile));


		if (!backupFileAlreadyPresent) {
			try {
				FileUtils.setWritePermission(backupFile);

			} catch (Exception exception) {
				throw new PathConfigureFailedException(
						5983,
						MESSAGES.getFormattedMessage("info.failed.permission",
								backupFile));
			}
		}

		// add the log directory path for the to the Autopassj properties
		s_autopassjProperties.setProperty(AUTOPASSJ_LOG_DIR, logDir);
		// add the backup file path for the to the Autopassj properties
		s_autopassjProperties.setProperty(AUTOPASSJ_BACKUP_FILE, backupFile);

		// The configured flag is set here, before the crypto, proxy and tracking-store checks, so
		// an exception thrown later in this method still leaves isAutoPassJConfigured() returning
		// true.
		s_isAutoPassJConfigured = true;

		// An absent or empty value keeps the current type, 2 unless set before. A non-numeric
		// value is logged and also leaves it unchanged.
		if (getValue(AUTOPASSJ_ENABLE_CRYPTO_TYPE) == null
				|| getValue(AUTOPASSJ_ENABLE_CRYPTO_TYPE).length() == 0) {
			// keep the default ENABLE_CRYPTO_TYPE
		} else {
			try {
				setEnableAutoPassCryptoType(Integer
						.parseInt(getValue(AUTOPASSJ_ENABLE_CRYPTO_TYPE)));
			} catch (NumberFormatException argException) {
				LOG.error(
						METHOD,
						"Trying to assign invalid number to ENABLE_CRYPTO_TYPE so we are setting to default ENABLE_CRYPTO_TYPE");
			}
		}

		if (getValue(AUTOPASSJ_SYMMETRIC_KEY) != null
				&& getValue(AUTOPASSJ_SYMMETRIC_KEY).trim().length() > 0) {
			symmetricKey = getValue(AUTOPASSJ_SYMMETRIC_KEY);
			HPCrypto.addSecretkey(symmetricKey);
		}
		if (getValue(AUTOPASSJ_COMMON_NAME) != null
				&& getValue(AUTOPASSJ_COMMON_NAME).trim().length() > 0) {
			commonName = getValue(AUTOPASSJ_COMMON_NAME);
		}

		// The certificate path is tried first as a classpath resource and only then as a
		// filesystem path. The stream is kept open in publicCertificate.
		if (getValue(AUTOPASSJ_PUBLIC_CERTIFICATE_PATH) != null
				&& getValue(AUTOPASSJ_PUBLIC_CERTIFICATE_PATH).trim().length() > 0) {
			String publicCertPath = getValue(AUTOPASSJ_PUBLIC_CERTIFICATE_PATH);
			publicCertificate = ResourceUtil.getResourceAsStream(publicCertPath);
			if (publicCertificate == null) {
				if (!FileUtils.checkIfFileExists(publicCertPath)) {
					throw new PathConfigureFailedException(
							8023,
							MESSAGES.getFormattedMessage(
									"exception.public.certificate.path.missing",
									publicCertPath));
				}try {
					publicCertificate = new FileInputStream(publicCertPath);
				} catch (FileNotFoundException fnfExcep) {
					throw new PathConfigureFailedException(
							8023,
							fnfExcep.getMessage());
				}
			}
			// The common name returned by the crypto library replaces any common name configured
			// above.
			commonName = HPCrypto.addPublicKey(publicCertificate, commonName);
		}

		// Crypto Provider Name
		String strCryptoProvider = getValue(AUTOPASSJ_AP_CRYPTO_PROVIDER_NAME);

		// An absent key keeps the defaults: isAutoPassDefaultProvider is true and cryptoProvider
		// is null. A present but blank value throws 13007. The JRE provider name leaves
		// cryptoProvider null. Any other value is treated as a class name and needs a public
		// no-argument constructor.
		if (strCryptoProvider != null) {

			if (strCryptoProvider.trim().length() > 0) {
				if (strCryptoProvider.trim().equalsIgnoreCase(DefaultValues.getDefaultAutoPassCryptoProvider())) {
					isAutoPassDefaultProvider = true;
					try {
						cryptoProvider = (Provider) Class
								.forName(DefaultValues.getDefaultAutoPassCryptoProvider())
								.newInstance();
					} catch (Exception argException) {
						throw new AutopassJException(
								13007,
								argException.getMessage());
					}
				} else if (strCryptoProvider.trim().equalsIgnoreCase(
						DefaultValues.getJRECryptoProvider())) {
					isAutoPassDefaultProvider = false;
				} else {
					isAutoPassDefaultProvider = false;
					try {
						cryptoProvider = (Provider) Class.forName(strCryptoProvider)
								.newInstance();
					} catch (Exception argException) {
						throw new AutopassJException(
								13007,
								argException.getMessage());
					}
				}
			} else
			// When crypto provider name is blank
			{
				throw new AutopassJException(
						13007,
						MESSAGES.getMessage("exception.crypto.provider.missing"));
			}
		}

		// check if auto pass use DIRECT proxy connection.
		String isDirectProxyConn = getValue(AUTOPASSJ_USE_DIRECT_CONNECT_PROXY_CONN);
		// The main properties win. The autopass property file is consulted only when this key is
		// null or whitespace there.
		if (StringUtils.isNullOrWhitespace(isDirectProxyConn)) {
			isDirectProxyConn = getAutopassPropertyValue(AUTOPASSJ_USE_DIRECT_CONNECT_PROXY_CONN);
		}

		if (!StringUtils.isNull(isDirectProxyConn)) {
			if (isDirectProxyConn.isEmpty()) {
				useProxyDirectConnection = false;
			}
			// Boolean.valueOf gives true only for "true" in any case. Every other value, including
			// an empty string, gives false.
			useProxyDirectConnection = Boolean.valueOf(isDirectProxyConn
					.toLowerCase());
		} else {
			useProxyDirectConnection = false;
		}

		// The address and port from the main properties are applied first, to both the global
		// proxy and the Apache proxy. The pair from the autopass property file applies only while
		// no proxy is set yet or it is NO_PROXY, so the main configuration takes precedence. The
		// Apache proxy is set only from the main pair.
		if (!useProxyDirectConnection) {

			LOG.debug("loadProperties() - ", "Using system PROXY configuration.");

			String proxyAddressStr = getValue(AUTOPASSJ_CLIENT_PROXY_ADDRESS);
			String proxyPortStr = getValue(AUTOPASSJ_CLIENT_PROXY_PORT);

			if (!StringUtils.isNull(proxyAddressStr)
					&& !StringUtils.isNull(proxyPortStr) &&
					!proxyAddressStr.isEmpty() && !proxyPortStr.isEmpty()) {
				HttpClient.setGlobalProxy(ProxyHandler.getProxy(
						proxyAddressStr, proxyPortStr));
				// Proxy for the Apache http client.
				setApacheProxy(proxyAddressStr, proxyPortStr);
			}

			proxyAddressStr = getAutopassPropertyValue(AUTOPASSJ_CLIENT_PROXY_ADDRESS);
			proxyPortStr = getAutopassPropertyValue(AUTOPASSJ_CLIENT_PROXY_PORT);

			if (!StringUtils.isNull(proxyAddressStr)
					&& !StringUtils.isNull(proxyPortStr)
					&& (HttpClient.getGlobalProxy() == null || HttpClient.getGlobalProxy() == Proxy.NO_PROXY) &&
					!proxyAddressStr.isEmpty() && !proxyPortStr.isEmpty()) {
				HttpClient.setGlobalProxy(ProxyHandler.getProxy(
						proxyAddressStr, proxyPortStr));
			}

		} else {

			LOG.debug("loadProperties() - ", "Using DIRECT PROXY connection.");
			// NO_PROXY replaces any global proxy an earlier configuration set, because the proxy
			// lives in a static on HttpClient.
			HttpClient.setGlobalProxy(Proxy.NO_PROXY);

		}

		// setting up Proxy Authentication
		String proxyUser = getValue(AUTOPASSJ_CLIENT_PROXY_USER);
		String proxyCode = getValue(AUTOPASSJ_CLIENT_PROXY_CODE);

		// check if mandatory properties are not NULL .
		if (!StringUtils.isNullOrWhitespace(proxyUser)
				&& !StringUtils.isNullOrWhitespace(proxyCode)) {

			proxyAuthEnabled = true;

			LOG.debug(METHOD, "Trying to decrypt proxy code");
			proxyCode = HPCrypto.decapsulateAndDecryptData(proxyCode.trim());
			setProxyAuthenticator(proxyUser.trim(), proxyCode);
			LOG.debug(METHOD, "proxy authenticator set successfully.");
		}

		// setting up Trust Store Phrase
		String apTrustStorePassPhrase = getValue(AUTOPASSJ_SSL_PHRASE);
		// This is a static field shared by every configuration, and it is assigned even when the
		// key is absent, so a null here overwrites a pass phrase set by an earlier configuration.
		ClientTrustManager.apTrustStorePassPhrase = apTrustStorePassPhrase;
		// calculating its value for server certificate validation.
		String serverCertValidation = getValue(AUTOPASSJ_SSL_CERTIFICATE_VALIDATION);
		LOG.debug(METHOD, "serverCertValidation configured : " + serverCertValidation);
		// Validation stays on unless the value is exactly "false" in any case; absent or blank
		// gives true, and a value such as "no" also gives true.
		ClientTrustManager.serverCertValidation = StringUtils
				.isNullOrWhitespace(serverCertValidation)
				|| !(serverCertValidation
						.equalsIgnoreCase("false"));

		// APLS COMPATIBLE VERSION
		final String compatibleAplsVersionStr = getValue(AUTOPASSJ_APLS_COMPATIBLE_VERSION);
		LOG.debug(METHOD, "aplsCompatibleVersion configured as : "
				+ compatibleAplsVersionStr);

		if (!(StringUtils.isNullOrWhitespace(compatibleAplsVersionStr))) {
			compatibleAplsVersion = compatibleAplsVersionStr;
		}

		final String allowFutureDatedLicenseInstallationStr = getValue(AUTOPASSJ_ALLOW_FUTURE_DATED_LICENSE_INSTALLATION);
		LOG.debug(METHOD, "allowFutureDatedLicenseInstallation configured as : "
				+ allowFutureDatedLicenseInstallationStr);

		
		// Absent or anything other than "true" in any case leaves future-dated installation
		// disabled.
		allowFutureDatedLicenseInstallation = Boolean.valueOf(allowFutureDatedLicenseInstallationStr);

		// APLS SECURE PASS PHRASE
		final String aplsSecurePassPhraseEnabledStr = getValue(AUTOPASSJ_APLS_SECURE_PASS_PHRASE);
		LOG.debug(METHOD, "aplsSecurePassPhrase configured as : "
				+ aplsSecurePassPhraseEnabledStr);
		// Boolean.valueOf yields true only for "true" in any case, and false for null. The result
		// goes into a static field, so the last configuration loaded wins.
		LicenseServer.aplsSecurePassPhrase = Boolean
				.valueOf(aplsSecurePassPhraseEnabledStr);
		
		//quick initialization
		final String quickInitializationStr = getValue(AUTOPASSJ_QUICK_INITIALIZATION);
		LOG.debug(METHOD, "quickInitialization configured as : "
				+ quickInitializationStr);
		
		quickInitialization=Boolean.valueOf(quickInitializationStr);
		// Quick initialization forces the non-default provider flag regardless of the crypto
		// provider setting above. Any cryptoProvider already built is kept.
		if(quickInitialization) {
			isAutoPassDefaultProvider = false;
		}
		
		//Apache http client properties
		String apacheHttpMaxConnections = getValue(AUTOPASSJ_APACHEHTTP_MAX_CONNECTIONS);
		
		// A non-numeric value is only logged at debug level, leaving the HttpClient setting as it
		// was.
		if(!StringUtils.isNullOrWhitespace(apacheHttpMaxConnections)){
		  try{
			  HttpClient.setApacheHttpMaxConnections(Integer.valueOf(apacheHttpMaxConnections));
		  }catch(Exception e){
			  LOG.debug(METHOD, "Error while getting " +AUTOPASSJ_APACHEHTTP_MAX_CONNECTIONS + " value - " + apacheHttpMaxConnections, e);
		  }
	    }
		
		String apacheHttpDefaultMaxPerRoute = getValue(AUTOPASSJ_APACHEHTTP_DEFAULT_MAX_PER_ROUTE);
		
		if(!StringUtils.isNullOrWhitespace(apacheHttpDefaultMaxPerRoute)){
		  try{
			  HttpClient.setApacheHttpDefaultMaxPerRoute(Integer.valueOf(apacheHttpDefaultMaxPerRoute));
		  }catch(Exception e){
			  LOG.debug(METHOD, "Error while getting " +AUTOPASSJ_APACHEHTTP_DEFAULT_MAX_PER_ROUTE + " value - " + apacheHttpDefaultMaxPerRoute, e);
		  }
	   }

		String enable_tracking;
		enable_tracking = getValue(AUTOPASSJ_FILE_TRACKING_STORE);
		// The extension check runs only when tracking is "true" and a path is given. For example,
		// "store.txt" or "store.PROPERTIES" pass, while "store.dat" throws 2011.
		if (enable_tracking != null && Boolean.parseBoolean(enable_tracking))
		{
			String enable_file_storage_path = getValue(AUTOPASSJ_FILE_TRACKING_STORE_PATH);
			if (enable_file_storage_path != null ){
			String extensionn = Utilities.getFileExtension(enable_file_storage_path);

			if (!extensionn.equalsIgnoreCase("txt") && !extensionn.equalsIgnoreCase("properties"))
			{
				LOG.debug(
						METHOD, "Validating tracking store path");
					throw new AutopassJException(
							2011,
								MESSAGES.getFormattedMessage("exception.unsupported.file.extension.provided", ".properties or .txt"));

			}

			}
		}

		LOG.debug(METHOD, MESSAGES.getMessage("info.autopassj.configure.done"));

	}
	}

	

	/**
	 * This function creates the commuter data source and commuter secret key
	 * implementations.
	 * 
	 * 
	 */
	public void commuterSecretKey() throws AutopassJException{

		final String AUTOPASSJ_COMMUTER_LICENSE_FILE = "autopassj.commuter.license.file";
		final String AUTOPASSJ_COMMUTER_IMPL = "autopassj.concurrent.license.commuter.datasource.impl";
		final String AUTOPASSJ_TRACKING_STORE = "autopassj.concurrent.license.commuter.secret.key.impl";
			String commuterLicenseFilePath = getValue(AUTOPASSJ_COMMUTER_LICENSE_FILE);
		try {
		String commuterStoreImpl = "com.hp.autopassj.core.license.commuter.CommuterTextDataSource";

		String commuterSecretKeyImpl = "com.hp.autopassj.core.registry.LicenseTracking";
		// A configured implementation is built with its no-argument constructor. Only the default
		// text datasource gets the commuter license path.
		if (getValue(AUTOPASSJ_COMMUTER_IMPL) != null) {
			commuterStoreImpl = getValue(AUTOPASSJ_COMMUTER_IMPL);
			m_commuterDataSource = (CommuterDataSource) Class.forName(commuterStoreImpl).newInstance();
			}

		
		if (getValue(AUTOPASSJ_TRACKING_STORE) != null) {
			commuterSecretKeyImpl = getValue(AUTOPASSJ_TRACKING_STORE);
			m_commuterSecretKey = (CommuterSecretKey) Class
					.forName(commuterSecretKeyImpl).newInstance();
		}
		
		// This runs only when no implementation is configured. A non-null instance from an earlier
		// call is kept and not rebuilt.
		if (m_commuterDataSource == null) {// Not constructed with new(),
			                               // create instance
			Constructor temp = Class.forName(commuterStoreImpl).getConstructor(new Class[] { String.class });
			// The default datasource needs a public constructor taking a String, which here
			// receives the path loadProperties stored; it is null if none was stored.
			m_commuterDataSource = (CommuterDataSource) temp.newInstance(new Object[] { commuterLicenseFilePath });
		}
		if (m_commuterSecretKey == null) {// Not constructed with new(),
											// create instance
			m_commuterSecretKey = (CommuterSecretKey) Class.forName(commuterSecretKeyImpl).newInstance();
		}
		}catch(Exception argException){
			
			// Any reflection or cast failure is reported as 10781 carrying only the original
			// message.
			throw new AutopassJException(
					10781,argException.getMessage());
			
			
		}

	}
	
	/**
	 * This method checks for Wildcard '*' and '/' characters in IP field in
	 * config file
	 * 
	 * @param argClusterIP
	 * @return isClusterIPValid
	 * 
	 */

	private boolean checkForWildcard(final String argClusterIP) {

		boolean isClusterIPValid = true;

		if (!(StringUtils.isNullOrWhitespace(argClusterIP))) {

			isClusterIPValid = (!argClusterIP.contains("*") && !argClusterIP.contains("/")) ? true
					: false;
		}

		return isClusterIPValid;
	}

	/**
	 * This function validates the path
	 * 
	 * @param argThePath
	 *            path to a file e.g. /tmp/abc.log
	 * @return boolean true if the file exist
	 */
	private boolean validatePath(final String argThePath) {
		return FileUtils.checkIfFileExists(argThePath);
	}

	/**
	 * This function creates a backup file
	 * 
	 * @param argParentFolder
	 *            path of the parent folder where the back up file is to be
	 *            created
	 * @param argFileToCreate
	 *            name of the file to be created
	 * @return theFilePath The path of the file created. e.g.
	 *         /var/testLog/filetocreate.log
	 * @throws AutopassJException 
	 */
	private String createBackupFile(final String argParentFolder,
			final String argFileToCreate) throws AutopassJException {

		String theFilePath = null;
		try {

			theFilePath = FileUtils.createFile(argParentFolder, argFileToCreate);

		} catch (Exception exception) {
			throw new PathConfigureFailedException(
					2012,
					MESSAGES.getFormattedMessage("exception.creating.backup.file",
							argParentFolder, argFileToCreate));
		}
		return theFilePath;
	}

	/**
	 * This function creates a log directory
	 * 
	 * @param argParentFolder
	 *            path to of the parent folder where the directory is to be
	 *            created
	 * @param argChildFolder
	 *            name of the folder to be created
	 * @return theFolderPath The path of the folder created.
	 * @throws AutopassJException 
	 */
	private String createLogDir(final String argParentFolder,
			final String argChildFolder) throws AutopassJException {

		String theFolderPath = null;

		try {

			theFolderPath = FileUtils.createFolder(argParentFolder, argChildFolder);
		} catch (Exception exception) {
			throw new PathConfigureFailedException(
					2013,
					MESSAGES.getFormattedMessage("exception.folder.create", argChildFolder,
							argParentFolder));
		}
		return theFolderPath;
	}

	/**
	 * This function returns true if autopassj is configured
	 * 
	 * @return boolean
	 */
	public boolean isAutoPassJConfigured() {
		return s_isAutoPassJConfigured;
	}

	/**
	 * This function sets auto pass j configured value to the passed argument
	 * 
	 * @param argConfigured
	 */
	public boolean setAutoPassJConfigured(boolean argConfigured) {
		// Returns the value just stored, so callers can chain the check.
		s_isAutoPassJConfigured = argConfigured;

		return s_isAutoPassJConfigured;

	}

	/**
	 * 
	 * This function returns the value for the corresponding key
	 * 
	 * @param argKey
	 *            string value
	 * 
	 * @return String - Value for the key in the String format
	 * 
	 */
	public String getValue(String argKey) {

		// All reads are trimmed, but setValue stores values untrimmed, so a later read can differ
		// from what was stored.
		String value = s_autopassjProperties.getProperty(argKey);
		return StringUtils.trimText(value);
	}

	public void setAutopassPropertyValue(String argKey, String argValue) {
		s_autopassProperties.setProperty(argKey, argValue);
	}

	public String getAutopassPropertyValue(String argKey) {

		String value = s_autopassProperties.getProperty(argKey);
		return StringUtils.trimText(value);
	}
	
	public synchronized boolean saveAutopassProperty() throws IOException {
		boolean saved = false;
		// The path is set by loadProperties, which must run first; an absent key passes null to
		// the File constructor.
		File autoPassProp = new File(getValue("autopass.autopass.properties"));
		// The whole file is rewritten with a timestamp header. The method returns true or throws,
		// and never returns false.
		try(FileOutputStream fos = new FileOutputStream(autoPassProp)) {
			s_autopassProperties.store(fos, Calendar.getInstance().getTime()
					.toString());
			saved = true;
		}
		return saved;
	}

	public void setValue(String argKey, String argValue) {

		s_autopassjProperties.setProperty(argKey, argValue);
	}

	/**
	 * This function sets the locale used for messages into a member variable
	 * 
	 */
	private void setUserDefinedLocale() {
		try {
			 s_autopassJLocale = Locale.getDefault();
            ResourceBundle.getBundle("Locale_resource", Locale.getDefault());
        } catch(final Exception argException) {
            s_autopassJLocale =  
				   DefaultValues.getAutopassJDefaultLocale();
        }
	}

	/**
	 * This function returns the locale used for messages
	 * 
	 * @return Locale
	 */
	public Locale getUserDefinedLocale() {

		return s_autopassJLocale;
	}

	/**
	 * This function returns complete set of Autopassj properties
	 * 
	 * @return Properties
	 */
	public Properties getAutopassJProperties() {

		return s_autopassjProperties;
	}
	
	/**
	 * This function sets the complete set of Autopassj properties
	 * 
	 * @param argProperties
	 *            Set properties needs to be set
	 */
	public void setAutopassJProperties(final Properties argProperties) {

		// Replaces the reference without re-running the validation done in loadProperties.
		s_autopassjProperties = argProperties;
	}

	/**
	 * This function returns the commuter data source implementation.
	 * 
	 * @return
	 */
	public CommuterDataSource  getCommuterDataSourceImpl() {
		return m_commuterDataSource;
	}

	

	/**
	 * This function returns object which implements CommuterSecretKey
	 * interface.
	 * 
	 * @return interface Object type of CommuterSecretKey
	 */
	public CommuterSecretKey getCommuterSecretKeyImpl() {
		return m_commuterSecretKey;
	}

	

	
	/**
	 * A method to get value for Enable Crypto Type.
	 * 
	 * @return
	 */
	public int getEnableAutoPassCryptoType() {
		return this.enableAutoPassCryptoType;
	}

	/**
	 * A method to set value for Enable Crypto Type.
	 * 
	 * @param argEnableAutoPassCryptoType
	 */
	public void setEnableAutoPassCryptoType(int argEnableAutoPassCryptoType) {
		this.enableAutoPassCryptoType = argEnableAutoPassCryptoType;
	}

	/**
	 * A method to get symmetric key.
	 * 
	 * @return
	 */
	public String getSymmetricKey() {
		return this.symmetricKey;
	}

	/**
	 * A method to set symmetric key.
	 * 
	 * @param argSymmetricKey
	 */
	public void setSymmetricKey(String argSymmetricKey) {
		this.symmetricKey = argSymmetricKey;
	}

	/**
	 * A method to get public certificate Input stream.
	 * 
	 * @return
	 */
	public InputStream getPublicCertificate() {
		return this.publicCertificate;
	}

	/**
	 * A method to set public certificate input stream.
	 * 
	 * @param argPublicCertPath
	 */
	public void setPublicCertificate(InputStream argPublicCertPath) {
		this.publicCertificate = argPublicCertPath;
	}

	/**
	 * A method to get value for Crypto Provider
	 * 
	 * @return
	 */
	public Provider getCryptoProvider() {
		return this.cryptoProvider;
	}

	/**
	 * A method to set value for Crypto Provider.
	 * 
	 * @param argCryptoProvider
	 */
	public void setCryptoProvider(Provider argCryptoProvider) {
		this.cryptoProvider = argCryptoProvider;
	}

	/**
	 * This function calculate if default crypto provider is used or JRE crypto
	 * provider or custom crypto provider is used.
	 * 
	 * @return
	 */
	public boolean isAutoPassDefaultProvider() {
		return isAutoPassDefaultProvider;
	}

	/**
	 * 
	 * This function is used to get the common name which is generated by the
	 * crypto library. Common name is unique identity of key pair. It is used to
	 * get the cipher object to decrypt the data from crypto library.
	 * 
	 * @return
	 */
	public String getCommonName() {
		return commonName;
	}

	/**
	 * 
	 * This method is used to set the common name which is generated by the
	 * crypto library. Common name is unique identity of key pair. It is used to
	 * get the cipher object to decrypt the data from crypto library.
	 * 
	 * @param argCommonName
	 */
	public void setCommonName(String argCommonName) {
		this.commonName = argCommonName;
	}
	
	/**
	 * The proxy is a static on HttpClient, so this returns the last proxy set by any
	 * configuration, not one owned by this instance.
	 */
	public Proxy getAutopassProxy()
	{
		return HttpClient.getGlobalProxy();
	}

	public Object getApcheClientProxy() {
		return apcheClientProxy;
	}

	
	/**
	 * This method is used to get flag to determine use of direct proxy
	 * connection.
	 * 
	 * @return
	 */
	
	public boolean getUseProxyDirectConnection() {
		return useProxyDirectConnection;
	}

	public void setUseProxyDirectConnection(boolean argUseProxyDirectConnection) {
		useProxyDirectConnection = argUseProxyDirectConnection;
	}
	
	public boolean isProxyAuthEnabled() {
		return proxyAuthEnabled;
	}	
	
	public boolean isUsageDbPersistanceStoreEnabled() {
		return usageDbPersistanceStoreEnabled;
	}
	
	public boolean allowFutureDatedLicenseInstallation() {
		return allowFutureDatedLicenseInstallation;
	}


	public boolean quickInitialization() {
		return quickInitialization;
	}
	
	public String getCompatibleAplsVersion(){
		return this.compatibleAplsVersion;
	}

	/**
	 * This function is used to SET proxy authenticator.
	 * 
	 * @param argProxyUser
	 * @param argProxyCode
	 */
	private void setProxyAuthenticator(final String argProxyUser,
			final String argProxyCode) {
		try {
			// Authenticator.setDefault is JVM-wide and replaces any existing default
			// authenticator, so the last configuration that sets one applies to every connection.
			Authenticator.setDefault(new Authenticator() {
				@Override
				public PasswordAuthentication getPasswordAuthentication() {
					if (getRequestorType() != Authenticator.RequestorType.PROXY) {
						return null;
					}
					return new PasswordAuthentication(argProxyUser,
							argProxyCode.toCharArray());
				}
			});
		} catch (SecurityException se) {
			// If a security manager refuses the change, the failure is only logged, and
			// proxyAuthEnabled stays true.
			LOG.debug("setAuthenticator: ", se.getMessage());
		}
	}
	
	
	/*
	 * This method is used to set the Proxy object for Apache http client.
	 * 
	 * @param argProxyAddressStr
	 * @param argProxyPortStr
	 */
	private void setApacheProxy(final String argProxyAddressStr,
								final String argProxyPortStr) {
		
		final String methodName = "setApacheProxy";

		// Any reflection failure is only logged, and apcheClientProxy keeps its previous value.
		try {
			Class<?> mdcClass = Class.forName("org.apache.hc.core5.http");
			Method mdcGetMethod = mdcClass.getDeclaredMethod("HttpHost", String.class, String.class);
			apcheClientProxy = mdcGetMethod.invoke(null, argProxyAddressStr, argProxyPortStr);
			
		} catch (Exception e) {
			LOG.debug(methodName, e.getMessage(), e);
		}
	}
	
	/**
	 * This function is used to check Apache http client jar is present in classpath or not.
	 * @return
	 * @throws AutopassJException 
	 */
	 private boolean isApacheHttpClientJarPresent() throws AutopassJException {
		 
		 boolean ispesent = false;
		 
		 // All three classes must load, including the slf4j logger. Only ClassNotFoundException is
		 // caught; other linkage errors propagate.
		 try{
			 Class.forName("org.apache.hc.client5.http.classic.methods.HttpPost");
			 Class.forName("org.apache.hc.core5.http.config.RegistryBuilder");

			 //Check Required Dependent Classes.
			 Class.forName("org.slf4j.Logger");
			   ispesent = true;
			  LOG.info("isApacheHttpClientJarPresent","Using Apache HttpClient for communication.");
		 }catch(ClassNotFoundException argException) {
			 
			  LOG.debug("isApacheHttpClientJarPresent", argException.getMessage());
		 }
		 
		 return ispesent;
	 }
 }
