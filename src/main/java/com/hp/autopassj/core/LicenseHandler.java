/*
 * Runs the local license work of one autopass group: it sets the group up, installs, reports and
 * removes local licenses, books tracker capacity, records usage and hands license server work to
 * LicenseEnforcer. init must run first, because it registers the group's ConfigurationBean and
 * publishes the license store. Before that, getConfigurationBean throws 6000 and getLicenseStore
 * throws 5994. Local reads go through getLicenseStore, which also runs the clock tampering checks,
 * and keep only licenses that match a product definition feature (version "X" matches any) and
 * that LicenseUtility.validate accepts. Product definitions are looked up by path on every call in
 * the static ProductDefinitionStore that all groups share.
 */
package com.hp.autopassj.core;

import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;
import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.Constants;
import com.hp.autopassj.common.impl.ClientRequestImpl;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.core.autopasstracker.TrackerManager;
import com.hp.autopassj.core.common.impl.RequestImpl;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.enforce.Enforcer;
import com.hp.autopassj.core.enforce.LicenseEnforcer;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.core.license.ClockTamperingListener;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.LicenseListener;
import com.hp.autopassj.core.license.LicenseStore;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockUnit;
import com.hp.autopassj.core.license.LockedUnit;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.UnReportedLicenseType;
import com.hp.autopassj.core.license.client.ClientRequestResponseHandler;
import com.hp.autopassj.core.license.commuter.CommuterDataSource;
import com.hp.autopassj.core.license.concurrent.RemoteCommuterCheckOutBean;
import com.hp.autopassj.core.license.server.ExplicitImplicitStoreImpl;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.core.secretkey.SecretKeyAccessor;
import com.hp.autopassj.core.secretkey.SecretKeyDataSource;
import com.hp.autopassj.core.secretkey.SecretKeyScheduler;
import com.hp.autopassj.core.secretkey.SecretKeyTextDataSource;
import com.hp.autopassj.core.usage.FeatureUsageUtility;
import com.hp.autopassj.core.usage.providers.UsageProviderManager;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.LicenseDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.hplicense.LicenseList;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.cryptolib.services.crypto.UnMarshallerFactory;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.ls.ws.EnabledFeatureListResponse;
import com.hp.autopassj.ls.ws.LicenseSummaryResponse;
import com.hp.autopassj.ls.ws.PoolFeatureReservation;
import com.hp.autopassj.ls.ws.RequestPoolSearch;
import com.hp.autopassj.ls.ws.RequestPoolsForMap;
import com.hp.autopassj.ls.ws.ReservationPoolList;
import com.hp.autopassj.ls.ws.ReservationPoolRequest;
import com.hp.autopassj.ls.ws.ReservationPoolResponse;
import com.hp.autopassj.ls.ws.ResponsePoolFeatureReservation;
import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The license handler of one autopass group. AutopassJ creates it for a new group and keeps it in
 * the group's ConfigurationBean; every AutopassJ instance of the group shares it, passing its own
 * product definition path on each call.
 * <p>
 * Local licenses live in the group's LicenseStore. A license string is accepted only after
 * HPCrypto.decryptLicense has decoded it and verified its signature; when validation is asked
 * for, LicenseUtility.validate checks it against the product definition and the lock as well.
 * Calls that need a license server are handed to LicenseEnforcer.
 */
public class LicenseHandler {

	private static final Package PACKAGE = LicenseHandler.class.getPackage();

	private static final String CLASS = LicenseHandler.class.getName();

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	private static final Logger LOG = Logger.getLogger(CLASS);

	/**
	 * Used when the properties name no group, and as the copy group when the copy-group property
	 * is present but blank.
	 */
	private static final String DEFAULT_GROUP = "AUTOPASS_DEFAULT_GROUP";

	/** A feature version "X" matches any version. */
	private static final String VERSION_X = "X";

	/** The version sent to the license server, as LicenseEnforcer sends it. */
	private static final String CLIENT_VERSION = "AutopassJ Client";

	/**
	 * Property keys. init writes the resolved product definition mode, crypto type and path back
	 * into the caller's properties under these names.
	 */
	private static final String AUTOPASSJ_GROUP = "autopassj.group";
	private static final String AUTOPASSJ_COPY_GROUP = "autopassj.copy.group";
	private static final String AUTOPASSJ_PD_MODE = "autopassj.pd.datasource.type";
	private static final String AUTOPASSJ_PD_PATH = "autopassj.pd.file.path";
	private static final String AUTOPASSJ_PD_CRYPTO_TYPE = "autopassj.pd.crypto.type";
	private static final String AUTOPASSJ_LICENSE_FILE = "autopassj.license.file";
	private static final String AUTOPASSJ_BACKUP_FILE = "autopassj.backup.file";

	/** Entries of ProductFeature.getEnablingLicenseListForInternaUse(), "[featureId:featureVersion]". */
	private static final Pattern ENABLER_PATTERN = Pattern.compile("\\[([^:\\]]+):([^\\]]*)\\]");

	/** First element name of an XML document, after the declaration and comments. */
	private static final Pattern ROOT_ELEMENT_PATTERN = Pattern
			.compile("^(?:\\s*(?:<\\?.*?\\?>|<!--.*?-->))*\\s*<([A-Za-z_][\\w.\\-]*(?::[\\w.\\-]+)?)", Pattern.DOTALL);

	/**
	 * init replaces this with the trimmed group property. A handler that was never initialized
	 * keeps the default name.
	 */
	private String m_autopassGroup = DEFAULT_GROUP;

	/** Product definition context last loaded through init or setProductContext. */
	private String m_productDefinitionMode = null;
	/**
	 * Kept so createProductDefinitionStore can load the definition again, with the same mode and
	 * crypto type, when it is missing from the store.
	 */
	private String m_productDefinitionPath = null;
	private String m_productDefinitionCryptoType = null;

	/**
	 * Published at the end of a successful init. While it is null, every call through
	 * getLicenseStore fails with 5994.
	 */
	private LicenseStore m_licenseStore = null;

	/**
	 * Used by performCleanup to delete the group's secret keys. It stays null until init reaches
	 * the secret key step.
	 */
	private SecretKeyAccessor m_secretKeyAccessor = null;

	/** The group's clock tampering, when its product definition enables it; null otherwise. */
	private ClockTamper m_clockTamper = null;

	/**
	 * A copy-on-write list lets clockTamperingNotification iterate over a snapshot while other
	 * threads register or remove listeners, without a ConcurrentModificationException.
	 */
	private final List<ClockTamperingListener> m_clockTamperingListeners = new CopyOnWriteArrayList<ClockTamperingListener>();

	/**
	 * Capacity locked through acquireCapacity, by lock and implicit feature, so that
	 * releaseCapacity gives back exactly what was taken.
	 */
	private final Map<String, List<LockedPart>> m_lockedParts = new HashMap<String, List<LockedPart>>();

	/**
	 * Capacity of one license locked to an implicit feature.
	 */
	private static final class LockedPart {
		private final License m_license;
		private final Feature m_explicitFeature;
		/**
		 * Not final: releaseCapacity lowers it by what the tracker frees, and a part that reaches
		 * 0 is dropped from its list.
		 */
		private long m_capacity;

		LockedPart(License argLicense, Feature argExplicitFeature, long argCapacity) {
			m_license = argLicense;
			m_explicitFeature = argExplicitFeature;
			m_capacity = argCapacity;
		}
	}

	/**
	 * Does nothing by itself; the handler is usable only after init.
	 */
	public LicenseHandler() {
	}

	// ---------------------------------------------------------------------------------------
	// initialization
	// ---------------------------------------------------------------------------------------

	/**
	 * Initializes the handler for the group named in the properties: loads the configuration,
	 * registers the group's ConfigurationBean (configuration manager, this handler, license
	 * store), loads the product definition and runs the group's configuration steps.
	 * 
	 * @param argProperties
	 *            the AutopassJ properties.
	 * @param argLicenseDataSource
	 *            caller's license data source, or null for the license file.
	 * @param argLicenseDataSourceScheduler
	 *            caller's scheduler for the license data source, or null.
	 * @param argSecretKeyScheduler
	 *            caller's secret key scheduler, or null.
	 * @param argSecretKeyDataSource
	 *            caller's secret key data source, or null for the text data source in the data
	 *            directory.
	 * @param argProductDefinitionPath
	 *            the product definition path of the AutopassJ instance.
	 * @throws AutopassJException
	 */
	public void init(java.util.Properties argProperties, LicenseDataSource argLicenseDataSource,
			LicenseDataSourceScheduler argLicenseDataSourceScheduler, SecretKeyScheduler argSecretKeyScheduler,
			SecretKeyDataSource argSecretKeyDataSource, String argProductDefinitionPath) throws AutopassJException {
		final String methodName = "init";
		LOG.debug(methodName, "Start");

		String group = argProperties.getProperty(AUTOPASSJ_GROUP);
		// A missing or blank group property selects AUTOPASS_DEFAULT_GROUP. A given name is
		// trimmed, so " G1 " and "G1" share one group and one bean.
		m_autopassGroup = StringUtils.isNullOrWhitespace(group) ? DEFAULT_GROUP : group.trim();

		AutopassJConfigData configData = new AutopassJConfigData();
		configData.loadProperties(argProperties);

		// The group is registered before anything that reads its configuration runs. Its license
		// store is set last, so a failed init leaves a bean without a store and the next
		// AutopassJ of the group initializes again.
		ConfigurationManager configurationManager = new ConfigurationManager(m_autopassGroup);
		ConfigurationBean configurationBean = new ConfigurationBean();
		configurationBean.setConfigurationManager(configurationManager);
		configurationBean.setAutopassJConfigData(configData);
		configurationBean.setLicenseHandler(this);
		ConfigurationManager.getGroupInformation().put(m_autopassGroup, configurationBean);

		// product definition
		String copyGroup = getCopyGroup(argProperties);
		// Values not given directly come from the copy group's configuration, when one is named
		// and registered. Mode and crypto type then fall back to the DefaultValues defaults, so
		// they always resolve to a value.
		String mode = resolveValue(argProperties.getProperty(AUTOPASSJ_PD_MODE), copyGroup, AUTOPASSJ_PD_MODE,
				DefaultValues.getDefaultProductDefinitionMode());
		String cryptoType = resolveValue(argProperties.getProperty(AUTOPASSJ_PD_CRYPTO_TYPE), copyGroup,
				AUTOPASSJ_PD_CRYPTO_TYPE, DefaultValues.getDefaultProductDefinitionCryptoType());
		// The path comes from the AutopassJ instance, not from the properties. It falls back only
		// to the copy group's configured path, has no default, and may stay null.
		String pdPath = resolveValue(argProductDefinitionPath, copyGroup, AUTOPASSJ_PD_PATH, null);
		// Writing the resolved values back changes the caller's Properties object. The
		// configuration steps at the end of init receive that same object.
		argProperties.put(AUTOPASSJ_PD_MODE, mode);
		argProperties.put(AUTOPASSJ_PD_CRYPTO_TYPE, cryptoType);
		// A null path is not stored, because Properties, as a Hashtable, throws on null values.
		if (pdPath != null) {
			argProperties.put(AUTOPASSJ_PD_PATH, pdPath);
		}
		// A definition that fails to load throws from here. At that point the group is already
		// registered but has no license store yet.
		addProductDefinition(mode, pdPath, cryptoType, configurationManager, configData);
		// The context fields are set only after loading succeeded, so createProductDefinitionStore
		// always reloads a context that once worked.
		m_productDefinitionMode = mode;
		m_productDefinitionPath = pdPath;
		m_productDefinitionCryptoType = cryptoType;

		// license store on the license file, unless the caller gives a data source
		String licenseFile = resolveValue(configData.getValue(AUTOPASSJ_LICENSE_FILE), copyGroup,
				AUTOPASSJ_LICENSE_FILE, null);
		// The license file path resolves from the configuration data, then from the copy group,
		// and may be null. The caller's data source and scheduler, when given, are handed over
		// unchanged.
		LicenseStore licenseStore = new LicenseStore(m_autopassGroup, licenseFile, argLicenseDataSource,
				argLicenseDataSourceScheduler);

		// secret keys; the scheduler type offers no operation of its own here
		if (argSecretKeyScheduler != null) {
			LOG.debug(methodName, MESSAGES.getMessage("info.secret.key.scheduler.given"));
		}
		SecretKeyDataSource secretKeyDataSource = argSecretKeyDataSource;
		// Without a caller data source, the keys are kept in a text data source sized by the
		// group's file lock size.
		if (secretKeyDataSource == null) {
			secretKeyDataSource = new SecretKeyTextDataSource(configurationManager.getFileLockSize(),
					m_autopassGroup);
		}
		m_secretKeyAccessor = new SecretKeyAccessor(secretKeyDataSource, m_autopassGroup);

		// clock tampering
		ClockTamper clockTamper = new ClockTamper(m_autopassGroup, true);
		// Reads the definition that addProductDefinition just loaded. A null path gives null,
		// which leaves clock tampering off.
		ProductDefinition productDefinition = getProductDefinition(pdPath);
		if (productDefinition != null && clockTamper.isClockTamperingEanabled(productDefinition)) {
			clockTamper.createClockTamperingKeys();
			m_clockTamper = clockTamper;
		}
		// The bean always gets the ClockTamper object, whether or not the definition enables it.
		// Keys and m_clockTamper, which getLicenseStore checks, exist only in the enabled case.
		configurationBean.setClockTampering(clockTamper);

		// From this point on getLicenseStore works. Any step above that threw has left
		// m_licenseStore null.
		m_licenseStore = licenseStore;
		configurationBean.setLicenseStore(licenseStore);

		// the same configuration steps AutopassJ runs for a further product of the group
		configurationManager.performAutopassEventRelatedConfiguration(pdPath, configurationBean);
		// Each step receives the bean that now holds the license store and the clock tampering
		// object. An exception from any of these steps ends init with the store already published.
		configurationManager.generateProductDetectedEvent(configurationBean, pdPath);
		configurationManager.performSafeKeyConfiguration(argProperties, configurationBean);
		configurationManager.performVUDRelatedConfiguration(argProperties, configurationBean);
		configurationManager.performVUHRelatedConfiguration(argProperties, configurationBean);
		configurationManager.performTrackerRelatedConfiguration(argProperties, configurationBean);
		configurationManager.performConsumableRelatedConfiguration(argProperties, configurationBean);
		configurationManager.performCommuterRelatedConfiguration(argProperties, configurationBean);
		licenseStore.generateFeatureDetectedEvents(pdPath);
		configurationManager.performAutopassUsageRelatedConfiguration(argProperties, configurationBean, pdPath);

		LOG.debug(methodName, MESSAGES.getFormattedMessage("info.license.handler.initialized", m_autopassGroup));
	}

	/**
	 * Loads the product definition of a further product of the group.
	 * 
	 * @param argMode
	 *            product definition mode.
	 * @param argPath
	 *            product definition path.
	 * @param argCryptoType
	 *            product definition crypto type.
	 * @throws AutopassJException
	 */
	public void setProductContext(String argMode, String argPath, String argCryptoType) throws AutopassJException {
		// Throws 6000 when the group is not registered. The loaded definition joins the shared
		// store next to the group's other products.
		ConfigurationBean configurationBean = getConfigurationBean();
		addProductDefinition(argMode, argPath, argCryptoType, configurationBean.getConfigurationManager(),
				configurationBean.getAutopassJConfigData());
		// The current context changes only after loading succeeded, so a failed load keeps the
		// previous product as current.
		m_productDefinitionMode = argMode;
		m_productDefinitionPath = argPath;
		m_productDefinitionCryptoType = argCryptoType;
	}

	/**
	 * Makes sure the product definition of the current product context is in the store and its
	 * cache is built. Loading failures are logged; they were already reported by init or
	 * setProductContext.
	 */
	public void createProductDefinitionStore() {
		final String methodName = "createProductDefinitionStore";
		// There is nothing to do before init or setProductContext has recorded a path.
		if (StringUtils.isNullOrWhitespace(m_productDefinitionPath)) {
			LOG.debug(methodName, MESSAGES.getMessage("info.pd.path.not.set"));
			return;
		}
		try {
			ProductDefinition productDefinition = getProductDefinition(m_productDefinitionPath);
			// A definition missing from the shared store is loaded again with the mode and crypto
			// type remembered from the last successful load.
			if (productDefinition == null) {
				ConfigurationBean configurationBean = getConfigurationBean();
				addProductDefinition(m_productDefinitionMode, m_productDefinitionPath,
						m_productDefinitionCryptoType, configurationBean.getConfigurationManager(),
						configurationBean.getAutopassJConfigData());
				productDefinition = getProductDefinition(m_productDefinitionPath);
			}
			if (productDefinition != null) {
				// Called for its effect: asking the factory for the definition's cache makes sure
				// it is built. The returned cache is not kept.
				ProductDefinitionCacheFactory.getInstance().getProductDefinitionCache(productDefinition);
			}
		} catch (AutopassJException argException) {
			// Failures are only logged, so callers of this method never see an exception from it.
			LOG.error(methodName, argException.getAutopassJErrorDetails().getErrorMessage());
		} catch (RuntimeException argException) {
			LOG.error(methodName, argException.toString());
		}
	}

	private void addProductDefinition(String argMode, String argPath, String argCryptoType,
			ConfigurationManager argConfigurationManager, AutopassJConfigData argConfigData) throws AutopassJException {
		// The store is static and shared by all groups. The group's file lock size and crypto
		// setting are handed to it together with the definition.
		ConfigurationManager.getProductDefinitionStore().addProductDefinition(argMode, argPath, argCryptoType,
				Long.valueOf(argConfigurationManager.getFileLockSize()), argConfigData.getEnableAutoPassCryptoType(),
				argConfigData);
	}

	private static String getCopyGroup(java.util.Properties argProperties) {
		String copyGroup = argProperties.getProperty(AUTOPASSJ_COPY_GROUP);
		// A property that is present but blank means the default group. An absent property returns
		// null, which turns copying off in resolveValue.
		if (copyGroup != null && copyGroup.trim().isEmpty()) {
			copyGroup = DEFAULT_GROUP;
		}
		return copyGroup;
	}

	/**
	 * The value itself when not blank, else the copy group's value when that group is configured,
	 * else the default.
	 */
	private static String resolveValue(String argValue, String argCopyGroup, String argKey, String argDefault) {
		// Example: argValue " /pd/app.xml " returns "/pd/app.xml". With argValue null and copy
		// group "G" registered with a value for argKey, that value is returned as stored,
		// untrimmed. Otherwise argDefault is returned, which may be null.
		if (!StringUtils.isNullOrWhitespace(argValue)) {
			return argValue.trim();
		}
		if (argCopyGroup != null) {
			ConfigurationBean copyBean = ConfigurationManager.getConfiguration(argCopyGroup);
			// A copy group that is not registered, or that has no configuration data, is skipped
			// without an error.
			if (copyBean != null && copyBean.getAutopassJConfigData() != null) {
				String copied = copyBean.getAutopassJConfigData().getValue(argKey);
				if (!StringUtils.isNullOrWhitespace(copied)) {
					return copied;
				}
			}
		}
		return argDefault;
	}

	// ---------------------------------------------------------------------------------------
	// product definition queries
	// ---------------------------------------------------------------------------------------

	/**
	 * All features of the product definition.
	 * 
	 * @param argProductDefinitionPath
	 * @return the features, empty when the product definition is not loaded.
	 */
	public List<com.hp.autopassj.core.pdf.helper.Feature> getAllFeatures(String argProductDefinitionPath) {
		// A new list on each call, so callers may change it without touching the product
		// definition's own feature list.
		List<com.hp.autopassj.core.pdf.helper.Feature> features = new ArrayList<com.hp.autopassj.core.pdf.helper.Feature>();
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		if (productDefinition != null && productDefinition.getFeatures() != null) {
			features.addAll(productDefinition.getFeatures());
		}
		return features;
	}

	/**
	 * Explicit features of the product definition, id to versions.
	 */
	public HashMap<Integer, ArrayList<String>> getExplicitFeaturesList(String argProductDefinitionPath) {
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		HashMap<Integer, ArrayList<String>> features = null;
		if (productDefinition != null) {
			features = ProductDefinitionUtility.getExplicitFeaturesList(productDefinition);
		}
		// Never null: a missing definition, or a null from ProductDefinitionUtility, becomes an
		// empty map.
		return features != null ? features : new HashMap<Integer, ArrayList<String>>();
	}

	/**
	 * Implicit features of the product definition, id to versions.
	 */
	public HashMap<Integer, ArrayList<String>> getImplicitFeaturesList(String argProductDefinitionPath) {
		HashMap<Integer, ArrayList<String>> features = new HashMap<Integer, ArrayList<String>>();
		// Example: implicit features (5, "1.0"), (5, "2.0") and (5, "1.0") give {5=["1.0",
		// "2.0"]}. Versions keep first-seen order and repeats are dropped.
		for (com.hp.autopassj.core.pdf.helper.Feature feature : getAllFeatures(argProductDefinitionPath)) {
			// Explicit features are skipped. A definition that is not loaded yields an empty map
			// through getAllFeatures.
			if (!feature.isExplicit()) {
				ArrayList<String> versions = features.get(feature.getFeatureID());
				if (versions == null) {
					versions = new ArrayList<String>();
					features.put(feature.getFeatureID(), versions);
				}
				if (!versions.contains(feature.getFeatureVersion())) {
					versions.add(feature.getFeatureVersion());
				}
			}
		}
		return features;
	}

	// ---------------------------------------------------------------------------------------
	// installing licenses
	// ---------------------------------------------------------------------------------------

	/**
	 * Installs the license strings, validating each against the product definition and the lock.
	 */
	public AddLicenseResult addLicenses(String argProductDefinitionPath, ArrayList<String> argLicenseList, Lock argLock)
			throws AutopassJException {
		// Validation is always on here. A null argLock is replaced by an empty Lock inside
		// installLicenses.
		return installLicenses(argProductDefinitionPath, argLicenseList, true, argLock);
	}

	/**
	 * Installs the license strings, validating each against the product definition.
	 */
	public AddLicenseResult addLicenses(String argProductDefinitionPath, ArrayList<String> argLicenseList)
			throws AutopassJException {
		return installLicenses(argProductDefinitionPath, argLicenseList, true, new Lock());
	}

	/**
	 * Installs the license strings, validating them only when asked. The signature is verified
	 * either way.
	 */
	public AddLicenseResult addLicenses(String argProductDefinitionPath, ArrayList<String> argLicenseList,
			boolean argValidation) throws AutopassJException {
		return installLicenses(argProductDefinitionPath, argLicenseList, argValidation, new Lock());
	}

	/**
	 * Installs the licenses of a license file, validating them only when asked.
	 */
	public AddLicenseResult addLicenses(String argProductDefinitionPath, String argLicenseFilePath,
			boolean argValidation) throws AutopassJException {
		// The whole file is read and split before anything is installed. A missing or unparsable
		// file therefore throws 1009 or 5978, and nothing is stored.
		return installLicenses(argProductDefinitionPath, readLicenseStrings(argLicenseFilePath), argValidation,
				new Lock());
	}

	/**
	 * Installs the licenses of a license file, validating them against the lock when asked.
	 */
	public AddLicenseResult addLicenses(String argProductDefinitionPath, String argLicenseFilePath,
			boolean argValidation, Lock argLock) throws AutopassJException {
		return installLicenses(argProductDefinitionPath, readLicenseStrings(argLicenseFilePath), argValidation,
				argLock);
	}

	/**
	 * Installs the licenses of a license file with validation against the lock.
	 * 
	 * @return the number of licenses added.
	 */
	public int addLicenseFromFile(String argProductDefinitionPath, String argLicenseFilePath, Lock argLock)
			throws AutopassJException {
		// Only the count survives. The reasons why licenses were refused are dropped together with
		// the AddLicenseResult.
		return addLicenses(argProductDefinitionPath, argLicenseFilePath, true, argLock).getNoOfLicensesAdded();
	}

	/**
	 * Installs the licenses of a license file.
	 * 
	 * @return the number of licenses added.
	 */
	public int addLicenseFromFile(String argProductDefinitionPath, String argLicenseFilePath, boolean argValidation)
			throws AutopassJException {
		return addLicenses(argProductDefinitionPath, argLicenseFilePath, argValidation).getNoOfLicensesAdded();
	}

	/**
	 * Decodes, optionally validates, and stores each license string on its own, so one bad
	 * license does not stop the others. A string HPCrypto.decryptLicense refuses is never stored.
	 */
	private AddLicenseResult installLicenses(String argProductDefinitionPath, List<String> argLicenseStrings,
			boolean argValidation, Lock argLock) throws AutopassJException {
		final String methodName = "installLicenses";
		AddLicenseResult addLicenseResult = new AddLicenseResult();
		// A null or empty list is an error (5997). A list of only blank strings passes this check
		// and returns a result with nothing added.
		if (argLicenseStrings == null || argLicenseStrings.isEmpty()) {
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.given"));
		}
		if (argValidation) {
			// With validation, a missing product definition fails the whole call with 7004 before
			// any license is tried.
			requireProductDefinition(argProductDefinitionPath);
		}
		Lock lock = argLock != null ? argLock : new Lock();
		// getLicenseStore runs the clock tampering checks once for the whole batch, and throws
		// 5994 before init.
		LicenseStore licenseStore = getLicenseStore();

		for (String licenseString : argLicenseStrings) {
			if (StringUtils.isNullOrWhitespace(licenseString)) {
				// Blank entries are skipped without being recorded as valid or invalid.
				continue;
			}
			String trimmedLicense = licenseString.trim();
			try {
				// Only AutopassJException is handled per license. Any other exception from
				// decoding, validation or the store ends the whole call, and the licenses already
				// stored stay stored.
				License license = HPCrypto.decryptLicense(trimmedLicense, 0);
				if (license == null) {
					throw new AutopassJException(5999, MESSAGES.getMessage("exception.license.not.decoded"));
				}
				// The input text becomes the raw license when the decoder left it blank. Later
				// lookups by license string (findStoredLicenses, isSameLicense) can then match it.
				if (StringUtils.isNullOrWhitespace(license.getRawLicense())) {
					license.setRawLicense(trimmedLicense);
				}
				// A license that validate rejects with false becomes 7036. If validate throws
				// instead, its own error is recorded for that string.
				if (argValidation && !LicenseUtility.validate(argProductDefinitionPath, license, lock,
						m_autopassGroup, true, false)) {
					throw new AutopassJException(7036, MESSAGES.getFormattedMessage(
							"info.license.not.belongs.to.product", license.getLicenseID()));
				}
				// Each license is stored on its own, so a refusal by the store affects only that
				// license and not the ones before it.
				List<License> licenses = new ArrayList<License>();
				licenses.add(license);
				licenseStore.addLicenses(licenses);
				addLicenseResult.addValidLicense(trimmedLicense);
				LOG.debug(methodName, MESSAGES.getFormattedMessage("info.license.added", license.getLicenseID()));
			} catch (AutopassJException argException) {
				LOG.debug(methodName, MESSAGES.getFormattedMessage("info.license.not.added",
						argException.getAutopassJErrorDetails().getErrorCode()));
				// The trimmed string is mapped to its exception, so the caller can see which input
				// failed and why.
				addLicenseResult.addInvalidLicense(trimmedLicense, argException);
			}
		}
		return addLicenseResult;
	}

	/**
	 * Splits a license file into license strings: a LicenseList document gives one string per
	 * license element, a single HPLicense, APLicense or RawLicense document is one license, and any
	 * other content gives one license per line, skipping blank lines and comment lines.
	 */
	private ArrayList<String> readLicenseStrings(String argLicenseFilePath) throws AutopassJException {
		final String methodName = "readLicenseStrings";
		// A blank path gets the same 1009 error as an unreadable file.
		if (StringUtils.isNullOrWhitespace(argLicenseFilePath)) {
			throw new AutopassJException(1009, MESSAGES.getFormattedMessage("exception.license.file.not.readable",
					argLicenseFilePath));
		}
		File licenseFile = new File(argLicenseFilePath.trim());
		String content;
		try {
			// A directory or a missing path is turned into an IOException, so every unreadable
			// case ends in the same 1009 handling.
			if (!licenseFile.isFile()) {
				throw new IOException(licenseFile.getAbsolutePath());
			}
			// Always decoded as UTF-8, whatever the platform charset is.
			content = new String(Files.readAllBytes(licenseFile.toPath()), StandardCharsets.UTF_8);
		} catch (IOException argException) {
			LOG.debug(methodName, argException.toString());
			throw new AutopassJException(1009, MESSAGES.getFormattedMessage("exception.license.file.not.readable",
					argLicenseFilePath));
		}
		// A leading byte order mark is dropped. Otherwise it would hide the '<' that separates XML
		// content from line-per-license content.
		if (!content.isEmpty() && content.charAt(0) == '\uFEFF') {
			content = content.substring(1);
		}
		String trimmedContent = content.trim();

		ArrayList<String> licenseStrings = new ArrayList<String>();
		String rootElement = getRootElementName(trimmedContent);
		// Example: content starting <?xml ...?><LicenseList> gives one string per child license,
		// and content starting <HPLicense> gives one string. Plain text of three lines, one blank
		// and one starting with Constants.COMMENT_CHAR, gives one license.
		if (Constants.LICENSELIST.equals(rootElement)) {
			try {
				LicenseList licenseList = (LicenseList) UnMarshallerFactory.getLicenseListUnMarshaller()
						.unmarshal(new StringReader(trimmedContent));
				for (Object licenseElement : licenseList.getAPLicenseOrHPLicenseOrRawLicense()) {
					licenseStrings.add(toLicenseString(licenseElement));
				}
			} catch (JAXBException | ClassCastException argException) {
				// The ClassCastException case covers an unmarshaller result that is not a
				// LicenseList. Either error becomes 5978 for the whole file.
				LOG.debug(methodName, argException.toString());
				throw new AutopassJException(5978, MESSAGES.getFormattedMessage("exception.license.file.not.parsed",
						argLicenseFilePath));
			}
		} else if (Constants.HPLICENSE.equals(rootElement) || Constants.APLICENSE.equals(rootElement)
				|| Constants.RAWLICENSE.equals(rootElement)) {
			// The whole document, declaration included, is one license string; no XML parsing
			// happens at this point.
			licenseStrings.add(trimmedContent);
		} else {
			// Splits on \r\n, \n or a lone \r, so line endings from any platform give the same
			// lines.
			for (String line : trimmedContent.split("\\r?\\n|\\r")) {
				String licenseLine = line.trim();
				if (licenseLine.isEmpty() || licenseLine.charAt(0) == Constants.COMMENT_CHAR) {
					continue;
				}
				licenseStrings.add(licenseLine);
			}
		}
		return licenseStrings;
	}

	private static String getRootElementName(String argContent) {
		// Content that does not start with '<' is treated as non-XML at once, which sends it to
		// line splitting.
		if (!argContent.startsWith("<")) {
			return null;
		}
		// Example: <?xml version="1.0"?><!-- c --><ns2:LicenseList> skips the declaration and the
		// comment and captures "ns2:LicenseList".
		Matcher matcher = ROOT_ELEMENT_PATTERN.matcher(argContent);
		if (!matcher.find()) {
			// No match, for example when the first tag starts with a digit, also means line
			// splitting.
			return null;
		}
		String name = matcher.group(1);
		int prefix = name.indexOf(':');
		// The namespace prefix is cut, so "ns2:HPLicense" and "HPLicense" both compare equal to
		// the Constants name.
		return prefix >= 0 ? name.substring(prefix + 1) : name;
	}

	/**
	 * Writes one element of a LicenseList back as a license document of its own, with the
	 * default JAXB settings (HPCrypto.decryptLicense reads it back).
	 */
	private static String toLicenseString(Object argLicenseElement) throws JAXBException {
		// The JAXB context is chosen by the element's own class, so each license kind is written
		// by a context that knows that kind.
		Marshaller marshaller = APJAXBContextFactory.getInstance().getJaxBContext(argLicenseElement.getClass())
				.createMarshaller();
		StringWriter writer = new StringWriter();
		marshaller.marshal(argLicenseElement, writer);
		return writer.toString();
	}

	/**
	 * Copies the license file to the backup file.
	 * 
	 * @param argProductDefinitionPath
	 * @param argBackUpFile
	 *            the backup file; blank for the group's backup file in the data directory.
	 * @param argOverWrite
	 *            whether an existing, non-empty backup file may be replaced.
	 * @throws AutopassJException
	 *             5983 when the license file cannot be read or the backup cannot be written.
	 */
	public void backUpLicenseFile(String argProductDefinitionPath, String argBackUpFile, boolean argOverWrite)
			throws AutopassJException {
		final String methodName = "backUpLicenseFile";
		AutopassJConfigData configData = getConfigurationBean().getAutopassJConfigData();
		// The source is always the license file named in the configuration. A blank path, or a
		// path that is not a file, fails with 5983.
		String licenseFilePath = configData.getValue(AUTOPASSJ_LICENSE_FILE);
		if (StringUtils.isNullOrWhitespace(licenseFilePath) || !new File(licenseFilePath).isFile()) {
			throw new AutopassJException(5983, MESSAGES.getFormattedMessage("exception.backup.license.file.missing",
					licenseFilePath));
		}
		// A blank argument falls back to the configured backup file. If that is blank too, the
		// backup fails with 5983.
		String backupFilePath = StringUtils.isNullOrWhitespace(argBackUpFile) ? configData
				.getValue(AUTOPASSJ_BACKUP_FILE) : argBackUpFile.trim();
		if (StringUtils.isNullOrWhitespace(backupFilePath)) {
			throw new AutopassJException(5983, MESSAGES.getFormattedMessage("exception.backup.failed", backupFilePath));
		}
		File backupFile = new File(backupFilePath);
		// An existing empty file may always be replaced; a non-empty one may be replaced only when
		// argOverWrite is true.
		if (backupFile.isFile() && backupFile.length() > 0 && !argOverWrite) {
			throw new AutopassJException(5983, MESSAGES.getFormattedMessage("exception.backup.file.exists",
					backupFilePath));
		}
		try {
			// REPLACE_EXISTING lets the copy go over a file that passed the check above. Any I/O
			// or runtime failure becomes 5983.
			Files.copy(new File(licenseFilePath).toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException | RuntimeException argException) {
			LOG.error(methodName, argException.toString());
			throw new AutopassJException(5983, MESSAGES.getFormattedMessage("exception.backup.failed", backupFilePath));
		}
		LOG.debug(methodName, MESSAGES.getFormattedMessage("info.backup.done", backupFilePath));
	}

	// ---------------------------------------------------------------------------------------
	// reporting licenses
	// ---------------------------------------------------------------------------------------

	/**
	 * The licenses of this product definition installed for the lock.
	 * 
	 * @param argProductDefinitionPath
	 * @param argLock
	 * @param argIncludeExpiredLicenses
	 *            true to report expired licenses as well.
	 * @return the licenses, with the feature description of the product definition.
	 */
	public ArrayList<License> reportLicenseSet(String argProductDefinitionPath, Lock argLock,
			boolean argIncludeExpiredLicenses) throws AutopassJException {
		// The product definition must be loaded (7004). An empty store simply gives an empty list.
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		ArrayList<License> licenses = new ArrayList<License>();
		for (License license : getLicenseStore().getAllLicenses()) {
			// A license must match a feature of this definition and pass LicenseUtility.validate
			// for the lock. Expired licenses pass only when argIncludeExpiredLicenses is true.
			if (belongsToProduct(productDefinition, license)
					&& isValid(argProductDefinitionPath, license, argLock, argIncludeExpiredLicenses)) {
				licenses.add(license);
			}
		}
		if (!licenses.isEmpty()) {
			ClockTamper.removeClockTamperLicense(licenses, m_autopassGroup);
		}
		// Descriptions are written onto the returned License objects themselves, so every holder
		// of those objects sees them.
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * The licenses of one feature of this product definition installed for the lock.
	 */
	public ArrayList<License> reportLicense(String argProductDefinitionPath, Lock argLock,
			boolean argIncludeExpiredLicenses, int argFeatureID, String argFeatureVersion) throws AutopassJException {
		ArrayList<License> licenses = new ArrayList<License>();
		for (License license : reportLicenseSet(argProductDefinitionPath, argLock, argIncludeExpiredLicenses)) {
			// The filter runs after the full report, so the validity rules are those of
			// reportLicenseSet. "X" on either side matches any version.
			if (matchesFeature(license, argFeatureID, argFeatureVersion)) {
				licenses.add(license);
			}
		}
		return licenses;
	}

	/**
	 * Concurrent licenses of this product definition.
	 * 
	 * @param argLicenseType
	 *            2 live (floating store), 3 commuter, 4 both.
	 */
	public List<License> reportLicenseSet(int argLicenseType, String argProductDefinitionPath, Lock argLock,
			boolean argIncludeExpiredLicenses) throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		// The type check comes after the definition check, so a missing definition reports 7004
		// even when the type is also wrong. Example: 4 reads both stores, while 1 or 5 throws
		// -20013.
		if (argLicenseType < 2 || argLicenseType > 4) {
			throw new AutopassJException(-20013, MESSAGES.getFormattedMessage("exception.invalid.license.type",
					argLicenseType));
		}
		ConfigurationBean configurationBean = getConfigurationBean();
		List<License> candidates = new ArrayList<License>();
		// A store that the group has not configured contributes nothing instead of causing an
		// error.
		if ((argLicenseType == 2 || argLicenseType == 4) && configurationBean.getFloatingLicenseStore() != null) {
			candidates.addAll(configurationBean.getFloatingLicenseStore().getAllLicenses(productDefinition));
		}
		if ((argLicenseType == 3 || argLicenseType == 4) && configurationBean.getCommuterLicenseStore() != null) {
			candidates.addAll(configurationBean.getCommuterLicenseStore().getAllLicenses(productDefinition));
		}
		List<License> licenses = new ArrayList<License>();
		for (License license : candidates) {
			// There is no belongsToProduct filter here; each store is asked for this definition's
			// licenses directly.
			if (isValid(argProductDefinitionPath, license, argLock, argIncludeExpiredLicenses)) {
				licenses.add(license);
			}
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * Concurrent licenses of one feature of this product definition.
	 * 
	 * @param argLicenseType
	 *            2 live (floating store), 3 commuter, 4 both.
	 */
	public List<License> reportLicense(int argLicenseType, String argProductDefinitionPath, Lock argLock,
			boolean argIncludeExpiredLicenses, int argFeatureID, String argFeatureVersion) throws AutopassJException {
		List<License> licenses = new ArrayList<License>();
		for (License license : reportLicenseSet(argLicenseType, argProductDefinitionPath, argLock,
				argIncludeExpiredLicenses)) {
			if (matchesFeature(license, argFeatureID, argFeatureVersion)) {
				licenses.add(license);
			}
		}
		return licenses;
	}

	/**
	 * Commuter licenses of one checkout, named by its description or its unique id.
	 */
	public List<License> reportCommuterLicense(String argProductDefinitionPath, boolean argIncludeExpiredLicenses,
			Lock argLock, String argValue, boolean argIsDescription) throws AutopassJException {
		final String methodName = "reportCommuterLicense";
		// Type 3 limits the candidates to the commuter store. A blank argValue returns all of them
		// without touching the commuter data source.
		List<License> commuterLicenses = reportLicenseSet(3, argProductDefinitionPath, argLock,
				argIncludeExpiredLicenses);
		if (StringUtils.isNullOrWhitespace(argValue)) {
			return commuterLicenses;
		}
		CommuterDataSource commuterDataSource = getConfigurationBean().getAutopassJConfigData()
				.getCommuterDataSourceImpl();
		if (commuterDataSource == null) {
			throw new AutopassJException(5805, MESSAGES.getMessage("exception.commuter.datasource.missing"));
		}
		// the stored details of the checkout hold its license strings
		List<String> details = commuterDataSource.getAllCheckedOutDetails(false, argValue.trim());
		LOG.debug(methodName, (argIsDescription ? "description " : "unique id ") + argValue);
		List<License> licenses = new ArrayList<License>();
		if (details != null) {
			for (License license : commuterLicenses) {
				String rawLicense = license.getRawLicense();
				if (StringUtils.isNullOrWhitespace(rawLicense)) {
					continue;
				}
				for (String detail : details) {
					// A license belongs to the checkout when its trimmed raw text occurs anywhere
					// inside one of the details. A license without raw text can never match.
					if (detail != null && detail.contains(rawLicense.trim())) {
						licenses.add(license);
						break;
					}
				}
			}
		}
		return licenses;
	}

	/**
	 * The first valid license of this product definition for the lock.
	 * 
	 * @throws AutopassJException
	 *             5997 when there is none.
	 */
	public License getLicenseStatus(String argProductDefinitionPath, Lock argLock) throws AutopassJException {
		ArrayList<License> licenses = reportLicenseSet(argProductDefinitionPath, argLock, false);
		if (licenses.isEmpty()) {
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found"));
		}
		// This is the first license in store order among the valid, non-expired ones; no ordering
		// by date or feature is applied.
		return licenses.get(0);
	}

	/**
	 * Aggregated licenses of one feature valid at the given date.
	 */
	public ArrayList<License> getLicenseDetail(String argProductDefinitionPath, Lock argLock, int argFeatureID,
			String argFeatureVersion, Date argExpDate) throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		// Enforcer aggregates the licenses valid at argExpDate. matchesFeature then filters the
		// result again, so aggregated entries for other features are dropped.
		List<License> aggregatedLicenses = new Enforcer(m_autopassGroup).getAllAggregatedLicenses(argFeatureID,
				argFeatureVersion, argProductDefinitionPath, false, argLock, argExpDate);
		ArrayList<License> licenses = new ArrayList<License>();
		if (aggregatedLicenses != null) {
			for (License license : aggregatedLicenses) {
				if (matchesFeature(license, argFeatureID, argFeatureVersion)) {
					licenses.add(license);
				}
			}
		}
		// No match is an error (7003) instead of an empty list, unlike the report methods.
		if (licenses.isEmpty()) {
			throw new AutopassJException(7003, MESSAGES.getFormattedMessage("exception.no.license.for.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * Results for the requested features, taken from the local licenses first (see
	 * LicenseEnforcer.checkOutWithValidation).
	 */
	public List<Result> getLicenseDetail(String argProductDefinitionPath, Lock argLock, Date argExpDate,
			List<FeatureDetails> argFeatureDetailsList, boolean argLockToLicenseFlag, Properties argCustomProperties)
			throws AutopassJException {
		requireProductDefinition(argProductDefinitionPath);
		// The definition is checked here so that a missing one fails with 7004 before the enforcer
		// is built.
		return new LicenseEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, m_autopassGroup)
				.checkOutWithValidation(argExpDate, argLockToLicenseFlag, argCustomProperties);
	}

	/**
	 * Aggregated licenses valid now.
	 * 
	 * @param argExplicit
	 *            true for the explicit feature licenses only; false adds the implicit ones they
	 *            enable.
	 */
	public ArrayList<License> getLicenseDetailSet(String argProductDefinitionPath, Lock argLock, boolean argExplicit)
			throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		Enforcer enforcer = new Enforcer(m_autopassGroup);
		// The explicit licenses are aggregated as of the current time.
		ArrayList<License> explicitLicenses = enforcer.getAllExplicitAggregatedLicenses(productDefinition, null,
				argLock, new Date());
		ArrayList<License> licenses = new ArrayList<License>();
		if (explicitLicenses != null) {
			licenses.addAll(explicitLicenses);
			// Implicit licenses are derived from the explicit aggregate. With no explicit licenses
			// there are no implicit ones either.
			if (!argExplicit) {
				licenses.addAll(getImplicitLicenses(enforcer, productDefinition, explicitLicenses,
						argProductDefinitionPath, argLock));
			}
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * Aggregated licenses at the given date, expired or not.
	 * 
	 * @param argExplicit
	 *            true for the explicit feature licenses, false for the implicit ones.
	 * @param argFlag
	 *            "Expired" to include licenses expired by that date.
	 */
	public ArrayList<License> getLicenseDetailSet(String argProductDefinitionPath, Lock argLock, boolean argExplicit,
			String argFlag, Date argExpDate) throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		// A null date means now.
		Date date = argExpDate != null ? argExpDate : new Date();
		LOG.debug("getLicenseDetailSet", "flag " + argFlag + " date " + date);
		Enforcer enforcer = new Enforcer(m_autopassGroup);
		ArrayList<License> explicitLicenses = enforcer.getAllExplicitAggregatedLicenses(productDefinition, null,
				argLock, date);
		ArrayList<License> licenses = new ArrayList<License>();
		if (explicitLicenses != null) {
			// Unlike the three-argument form, this returns either the explicit or the implicit
			// licenses, never both.
			if (argExplicit) {
				licenses.addAll(explicitLicenses);
			} else {
				licenses.addAll(getImplicitLicenses(enforcer, productDefinition, explicitLicenses,
						argProductDefinitionPath, argLock));
			}
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * Implicit licenses enabled by the explicit ones, as LicenseEnforcer builds them.
	 */
	private List<License> getImplicitLicenses(Enforcer argEnforcer, ProductDefinition argProductDefinition,
			ArrayList<License> argExplicitLicenses, String argProductDefinitionPath, Lock argLock)
			throws AutopassJException {
		// The rule engine runs over the explicit aggregate first. Its output is then aggregated
		// again with the lock.
		ArrayList<License> ruledLicenses = argEnforcer.applyRuleEngine(argProductDefinition, argExplicitLicenses);
		List<License> implicitLicenses = argEnforcer.getAggregatedLicenses(argProductDefinition, ruledLicenses, false,
				argLock, argProductDefinitionPath);
		// A null from the enforcer becomes an empty list, so callers can pass the result straight
		// to addAll.
		return implicitLicenses != null ? implicitLicenses : new ArrayList<License>();
	}

	/**
	 * Licenses of the floating store for the feature of the given floating license.
	 */
	public List<License> getLicenseDetailSet(String argProductDefinitionPath, FloatingLicense argFloatingLicense)
			throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		List<License> licenses = new ArrayList<License>();
		com.hp.autopassj.core.license.server.LicenseStore floatingLicenseStore = getConfigurationBean()
				.getFloatingLicenseStore();
		// A null floating license, or a group without a floating store, gives an empty list
		// instead of an error.
		if (argFloatingLicense != null && floatingLicenseStore != null) {
			// A throwaway pdf Feature carries only the id and version, as the lookup key into the
			// floating store.
			com.hp.autopassj.core.pdf.helper.Feature feature = new com.hp.autopassj.core.pdf.helper.Feature();
			feature.setFeatureID(argFloatingLicense.getFeatureID());
			feature.setFeatureVersion(argFloatingLicense.getFeatureVersion());
			licenses.addAll(floatingLicenseStore.getLicense(feature));
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	/**
	 * Licenses grouped by their kind (the license class, e.g. License, TrackerLicense,
	 * ConsumableLicense).
	 */
	public HashMap<String, ArrayList<License>> getLicenseType(String argProductDefinitionPath,
			List<License> argLicenses) throws AutopassJException {
		// The definition is optional here. Without it the grouping still happens, and only the
		// descriptions are skipped.
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		HashMap<String, ArrayList<License>> licenseTypes = new HashMap<String, ArrayList<License>>();
		if (argLicenses == null) {
			return licenseTypes;
		}
		for (License license : argLicenses) {
			if (license == null) {
				continue;
			}
			// Licenses are grouped by runtime class, so a subclass instance goes under its own
			// simple name. A TrackerLicense, for example, goes under "TrackerLicense", never under
			// "License".
			String type = license.getClass().getSimpleName();
			ArrayList<License> licenses = licenseTypes.get(type);
			if (licenses == null) {
				licenses = new ArrayList<License>();
				licenseTypes.put(type, licenses);
			}
			licenses.add(license);
		}
		if (productDefinition != null) {
			for (ArrayList<License> licenses : licenseTypes.values()) {
				setFeatureDescriptions(productDefinition, licenses);
			}
		}
		return licenseTypes;
	}

	/**
	 * Stored licenses of the group that a license report leaves out.
	 * 
	 * @param argUnReportedLicenseType
	 *            EXPIRED, BLACKLISTED, or ALL (null too) for both.
	 * @return the licenses by kind; each kind asked for is a key, with an empty list when there
	 *         are none.
	 */
	public Map<UnReportedLicenseType, List<License>> getUnReportedLicenses(UnReportedLicenseType argUnReportedLicenseType)
			throws AutopassJException {
		boolean all = argUnReportedLicenseType == null || argUnReportedLicenseType == UnReportedLicenseType.ALL;
		// getLicenseStore runs the clock checks, and throws 5994 before init.
		List<License> storedLicenses = getLicenseStore().getAllLicenses();
		if (!storedLicenses.isEmpty()) {
			ClockTamper.removeClockTamperLicense(storedLicenses, m_autopassGroup);
		}
		Date now = new Date();
		List<License> expired = new ArrayList<License>();
		List<License> blackListed = new ArrayList<License>();
		// The two checks are independent, so a license that is both expired now and blacklisted
		// appears in both lists.
		for (License license : storedLicenses) {
			if (LicenseUtility.isExpired(license, now)) {
				expired.add(license);
			}
			if (LicenseUtility.isBlackListed(m_autopassGroup, license)) {
				blackListed.add(license);
			}
		}
		// Insertion order keeps EXPIRED before BLACKLISTED when both are asked for.
		Map<UnReportedLicenseType, List<License>> result = new LinkedHashMap<UnReportedLicenseType, List<License>>();
		if (all || argUnReportedLicenseType == UnReportedLicenseType.EXPIRED) {
			result.put(UnReportedLicenseType.EXPIRED, expired);
		}
		if (all || argUnReportedLicenseType == UnReportedLicenseType.BLACKLISTED) {
			result.put(UnReportedLicenseType.BLACKLISTED, blackListed);
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------
	// removing licenses
	// ---------------------------------------------------------------------------------------

	/**
	 * Removes the licenses of one feature installed for the lock, expired ones included.
	 */
	public ArrayList<License> removeLicense(String argProductDefinitionPath, Lock argLock, int argFeatureID,
			String argFeatureVersion) throws AutopassJException {
		// The report includes expired licenses, so expired licenses of the feature are removed
		// too. Only licenses that pass validation for the lock are removed.
		return removeFromStore(reportLicense(argProductDefinitionPath, argLock, true, argFeatureID, argFeatureVersion));
	}

	/**
	 * Removes all licenses of this product definition installed for the lock.
	 */
	public ArrayList<License> removeLicenseSet(String argProductDefinitionPath, Lock argLock)
			throws AutopassJException {
		// Every license of the definition that validates for the lock, expired or not, is removed
		// in one store call.
		return removeFromStore(reportLicenseSet(argProductDefinitionPath, argLock, true));
	}

	/**
	 * Removes the stored licenses given by their license strings.
	 * 
	 * @return the removed licenses; empty when none matched.
	 */
	public ArrayList<License> removeLicenseList(String argProductDefinitionPath, List<String> argLicenseStringList)
			throws AutopassJException {
		ArrayList<License> matching = new ArrayList<License>();
		if (argLicenseStringList == null || argLicenseStringList.isEmpty()) {
			// When nothing is given, nothing is removed, and no product definition is needed.
			return matching;
		}
		List<License> storedLicenses = getLicenseStore().getAllLicenses();
		for (String licenseString : argLicenseStringList) {
			if (StringUtils.isNullOrWhitespace(licenseString)) {
				continue;
			}
			for (License license : findStoredLicenses(storedLicenses, licenseString.trim())) {
				// One stored license can match several input strings; it is queued only once.
				if (!matching.contains(license)) {
					matching.add(license);
				}
			}
		}
		ArrayList<License> removed = removeFromStore(matching);
		// The definition is used only for descriptions, so removal works even when the definition
		// is not loaded.
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		if (productDefinition != null) {
			setFeatureDescriptions(productDefinition, removed);
		}
		return removed;
	}

	/**
	 * Stored licenses with this license string; when none has it as its raw text, the string is
	 * decoded and compared license by license.
	 */
	private List<License> findStoredLicenses(List<License> argStoredLicenses, String argLicenseString) {
		List<License> found = new ArrayList<License>();
		for (License license : argStoredLicenses) {
			// A plain text comparison comes first. Decoding is attempted only when no raw text
			// matched.
			if (license.getRawLicense() != null && license.getRawLicense().trim().equals(argLicenseString)) {
				found.add(license);
			}
		}
		if (found.isEmpty()) {
			try {
				// Decoding also verifies the signature. A string that does not decode is logged,
				// and the result stays empty.
				License decoded = HPCrypto.decryptLicense(argLicenseString, 0);
				for (License license : argStoredLicenses) {
					// isDuplicateLicense decides sameness, so a stored license whose raw text is
					// written differently can still be found.
					if (LicenseUtility.isDuplicateLicense(license, decoded)) {
						found.add(license);
					}
				}
			} catch (Exception argException) {
				LOG.debug("findStoredLicenses", argException.toString());
			}
		}
		return found;
	}

	/**
	 * Removes the licenses from the store (which rewrites its data source and tells the
	 * listeners) and clears their tracking.
	 */
	private ArrayList<License> removeFromStore(List<License> argLicenses) throws AutopassJException {
		ArrayList<License> removed = new ArrayList<License>();
		if (argLicenses == null || argLicenses.isEmpty()) {
			return removed;
		}
		// The result is what the store reports as removed, which can be fewer licenses than were
		// asked for.
		List<License> removedLicenses = getLicenseStore().removeLicenses(argLicenses);
		if (removedLicenses != null) {
			removed.addAll(removedLicenses);
		}
		// Tracker mappings are cleared only for licenses that were actually removed, and only when
		// the group has a tracking manager.
		if (!removed.isEmpty() && getConfigurationBean().getTrackingManager() != null) {
			// A new explicit-implicit store is initialized for the group on each call instead of
			// being kept.
			ExplicitImplicitStoreImpl explicitImplicitStore = new ExplicitImplicitStoreImpl();
			explicitImplicitStore.init(m_autopassGroup);
			for (License license : removed) {
				explicitImplicitStore.removeExplicitFeature(license);
			}
		}
		LOG.debug("removeFromStore", MESSAGES.getFormattedMessage("info.licenses.removed", removed.size()));
		return removed;
	}

	/**
	 * Cleans up after a product: with no license string, its secret keys are deleted; with one,
	 * the stored licenses of that string are removed.
	 * 
	 * @return a message telling what was done.
	 */
	public String performCleanup(String argLicenseKey) throws AutopassJException {
		if (StringUtils.isNullOrWhitespace(argLicenseKey)) {
			// Deleting secret keys needs the accessor that init builds; without it the call fails
			// with 7015.
			if (m_secretKeyAccessor == null) {
				throw new AutopassJException(7015, MESSAGES.getMessage("exception.secret.keys.not.initialized"));
			}
			m_secretKeyAccessor.deleteSecretKeys();
			return MESSAGES.getMessage("info.cleanup.secret.keys.removed");
		}
		// The lookup works as in removeLicenseList: by raw text, then by decoding. A string that
		// matches nothing is an error (5997), not a no-op.
		List<License> found = findStoredLicenses(getLicenseStore().getAllLicenses(), argLicenseKey.trim());
		if (found.isEmpty()) {
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.found"));
		}
		ArrayList<License> removed = removeFromStore(found);
		return MESSAGES.getFormattedMessage("info.cleanup.licenses.removed", removed.size());
	}

	// ---------------------------------------------------------------------------------------
	// features
	// ---------------------------------------------------------------------------------------

	/**
	 * The product feature with its status for the lock, now.
	 */
	public ProductFeature getProductFeature(String argProductDefinitionPath, Lock argLock, int argFeatureID,
			String argFeatureVersion) throws AutopassJException {
		// Always evaluated at the current time.
		return getProductFeature(argProductDefinitionPath, argLock, argFeatureID, argFeatureVersion, new Date());
	}

	/**
	 * The product feature with its status for the lock at the given date.
	 * 
	 * @throws AutopassJException
	 *             7064 for a feature the product definition does not have, 5997 when no license
	 *             enables the feature.
	 */
	public ProductFeature getProductFeature(String argProductDefinitionPath, Lock argLock, int argFeatureID,
			String argFeatureVersion, Date argDate) throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		// An unknown feature id or version fails at once with 7064, before the enforcer runs.
		if (ProductDefinitionUtility.getFeature(productDefinition, argFeatureID, argFeatureVersion) == null) {
			throw new AutopassJException(7064, MESSAGES.getFormattedMessage("exception.invalid.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		// The enforcer works on the product definition context that LicenseUtility derives for
		// this group. A null date means now.
		ProductFeature productFeature = new Enforcer(m_autopassGroup).getProductFeature(
				LicenseUtility.getProductDefinitionContext(productDefinition, m_autopassGroup), argFeatureID,
				argFeatureVersion, argLock, argDate != null ? argDate : new Date());
		// A feature that is in the definition but enabled by no license is reported as 5997. A
		// returned ProductFeature therefore always has at least one enabler.
		if (productFeature == null || productFeature.getEnablingLicenseListForInternaUse() == null
				|| productFeature.getEnablingLicenseListForInternaUse().isEmpty()) {
			throw new AutopassJException(5997, MESSAGES.getFormattedMessage("exception.no.license.for.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		return productFeature;
	}

	/**
	 * Product features of the given features, now. Features without a license are left out.
	 */
	public List<ProductFeature> getProductFeatureList(String argProductDefinitionPath, Lock argLock,
			List<Feature> argFeatures) throws AutopassJException {
		return getProductFeatureList(argProductDefinitionPath, argLock, argFeatures, new Date());
	}

	/**
	 * Product features of the given features at the given date. Features without a license are
	 * left out.
	 */
	public List<ProductFeature> getProductFeatureList(String argProductDefinitionPath, Lock argLock,
			List<Feature> argFeatures, Date argDate) throws AutopassJException {
		// A missing definition fails the whole call with 7004. After that check, a single feature
		// never fails the call.
		requireProductDefinition(argProductDefinitionPath);
		List<ProductFeature> productFeatures = new ArrayList<ProductFeature>();
		if (argFeatures == null) {
			return productFeatures;
		}
		for (Feature feature : argFeatures) {
			// Per-feature errors, such as 7064 or 5997 from getProductFeature, are logged and the
			// feature is left out. The result can therefore be shorter than the input.
			try {
				productFeatures.add(getProductFeature(argProductDefinitionPath, argLock, feature.getFeatureID(),
						feature.getFeatureVersion(), argDate));
			} catch (AutopassJException argException) {
				LOG.debug("getProductFeatureList", feature.getFeatureID() + ":" + feature.getFeatureVersion() + " "
						+ argException.getAutopassJErrorDetails().getErrorMessage());
			}
		}
		return productFeatures;
	}

	/**
	 * Explicit features with a valid (not expired) license for the lock.
	 */
	public List<Feature> getEnabledExplicitLicenses(String argProductDefinitionPath, Lock argLock, int argFeatureId,
			String argFeatureVersion) throws AutopassJException {
		// Built from the license report, so only features with a non-expired license that
		// validates for the lock appear.
		return getLicensedFeatures(reportLicenseSet(argProductDefinitionPath, argLock, false), argFeatureId,
				argFeatureVersion);
	}

	/**
	 * Explicit features with any license for the lock, expired ones included.
	 */
	public List<Feature> getAllExplicitFeature(String argProductDefinitionPath, Lock argLock, int argFeatureId,
			String argFeatureVersion) throws AutopassJException {
		// The same as getEnabledExplicitLicenses, except that expired licenses count as well.
		return getLicensedFeatures(reportLicenseSet(argProductDefinitionPath, argLock, true), argFeatureId,
				argFeatureVersion);
	}

	/**
	 * The groups of explicit features whose licenses enable the feature, one list per enabling
	 * license entry.
	 */
	public List<ArrayList<Feature>> getAllExplicitFeature(String argProductDefinitionPath, Feature argFeature)
			throws AutopassJException {
		List<ArrayList<Feature>> explicitFeatures = new ArrayList<ArrayList<Feature>>();
		if (argFeature == null) {
			return explicitFeatures;
		}
		// The feature is looked up with an empty Lock at the current time. A feature with no
		// enabling license throws 5997 out of this method.
		ProductFeature productFeature = getProductFeature(argProductDefinitionPath, new Lock(),
				argFeature.getFeatureID(), argFeature.getFeatureVersion(), new Date());
		// Example: the enabler "[100:1.0][200:X]" yields one group, [(100, "1.0"), (200, "X")].
		// Each enabler string gives a group of its own.
		for (String enabler : productFeature.getEnablingLicenseListForInternaUse()) {
			ArrayList<Feature> features = new ArrayList<Feature>();
			Matcher matcher = ENABLER_PATTERN.matcher(enabler);
			while (matcher.find()) {
				try {
					// A non-numeric id is logged and skipped; the other entries of the same
					// enabler are still read.
					Feature feature = new Feature(Integer.parseInt(matcher.group(1).trim()), matcher.group(2).trim());
					if (!features.contains(feature)) {
						features.add(feature);
					}
				} catch (NumberFormatException argException) {
					LOG.debug("getAllExplicitFeature", enabler);
				}
			}
			// An enabler with no parsable entry adds no empty group.
			if (!features.isEmpty()) {
				explicitFeatures.add(features);
			}
		}
		return explicitFeatures;
	}

	/**
	 * Distinct features of the licenses; an id of 0 or less and a blank version match any.
	 */
	private static List<Feature> getLicensedFeatures(List<License> argLicenses, int argFeatureId,
			String argFeatureVersion) {
		List<Feature> features = new ArrayList<Feature>();
		for (License license : argLicenses) {
			// Example: argFeatureId 0 with version "" collects every distinct feature of the
			// licenses. Id 7 with "x" collects every version of feature 7, since "X" matches any
			// version.
			boolean idMatches = argFeatureId <= 0 || license.getFeatureID() == argFeatureId;
			boolean versionMatches = StringUtils.isNullOrWhitespace(argFeatureVersion)
					|| versionMatches(license.getFeatureVersion(), argFeatureVersion);
			if (idMatches && versionMatches) {
				Feature feature = new Feature(license.getFeatureID(), license.getFeatureVersion());
				// Duplicates are judged by Feature equality, so two licenses for one feature give
				// one entry.
				if (!features.contains(feature)) {
					features.add(feature);
				}
			}
		}
		return features;
	}

	// ---------------------------------------------------------------------------------------
	// instant on
	// ---------------------------------------------------------------------------------------

	/**
	 * Installs every instant-on password of the product definition.
	 * 
	 * @throws AutopassJException
	 *             when instant on is not allowed or no password could be installed.
	 */
	public void installInstantOnLicense(String argProductDefinitionPath) throws AutopassJException {
		// Fails with 7004 or 5907, before any password is read, when the definition is missing or
		// does not allow instant on.
		ProductDefinition productDefinition = requireInstantOn(argProductDefinitionPath);
		installInstantOnPasswords(argProductDefinitionPath, getInstantOnPasswords(productDefinition));
	}

	/**
	 * Installs the instant-on passwords of one feature.
	 */
	public void installInstantOnLicense(String argProductDefinitionPath, int argFeatureID, String argFeatureVersion)
			throws AutopassJException {
		ProductDefinition productDefinition = requireInstantOn(argProductDefinitionPath);
		ArrayList<String> passwords = new ArrayList<String>();
		for (String password : getInstantOnPasswords(productDefinition)) {
			try {
				// Each password is decoded here only to find its feature; the install below
				// decodes it again. Undecodable passwords are logged and skipped.
				License license = HPCrypto.decryptLicense(password, 0);
				if (license != null && matchesFeature(license, argFeatureID, argFeatureVersion)) {
					passwords.add(password);
				}
			} catch (AutopassJException argException) {
				LOG.debug("installInstantOnLicense", argException.getAutopassJErrorDetails().getErrorMessage());
			}
		}
		// No password for this feature is an error (5907), even when other features have
		// instant-on passwords.
		if (passwords.isEmpty()) {
			throw new AutopassJException(5907, MESSAGES.getFormattedMessage("exception.no.instant.on.for.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		installInstantOnPasswords(argProductDefinitionPath, passwords);
	}

	/**
	 * The instant-on passwords of the product definition that decode as licenses.
	 */
	public List<License> getAllInstantOnPassword(String argProductDefinitionPath) throws AutopassJException {
		// Listing the passwords does not require instant on to be allowed; only the definition
		// must be loaded.
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		List<License> licenses = new ArrayList<License>();
		for (String password : getInstantOnPasswords(productDefinition)) {
			try {
				// Decoded licenses are returned as read and are not installed.
				License license = HPCrypto.decryptLicense(password, 0);
				if (license != null) {
					licenses.add(license);
				}
			} catch (AutopassJException argException) {
				LOG.debug("getAllInstantOnPassword", argException.getAutopassJErrorDetails().getErrorMessage());
			}
		}
		setFeatureDescriptions(productDefinition, licenses);
		return licenses;
	}

	private ProductDefinition requireInstantOn(String argProductDefinitionPath) throws AutopassJException {
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		if (!productDefinition.isIOAllowed()) {
			throw new AutopassJException(5907, MESSAGES.getMessage("exception.instant.on.not.allowed"));
		}
		return productDefinition;
	}

	private static ArrayList<String> getInstantOnPasswords(ProductDefinition argProductDefinition) {
		ArrayList<String> passwords = new ArrayList<String>();
		// Blank passwords are dropped and the others are trimmed. A null list gives an empty one,
		// which installInstantOnPasswords turns into 5907.
		List<String> ioPasswords = argProductDefinition.getIOPasswords();
		if (ioPasswords != null) {
			for (String password : ioPasswords) {
				if (!StringUtils.isNullOrWhitespace(password)) {
					passwords.add(password.trim());
				}
			}
		}
		return passwords;
	}

	private void installInstantOnPasswords(String argProductDefinitionPath, ArrayList<String> argPasswords)
			throws AutopassJException {
		if (argPasswords.isEmpty()) {
			throw new AutopassJException(5907, MESSAGES.getMessage("exception.no.instant.on.password"));
		}
		// Always validated, with an empty Lock.
		AddLicenseResult result = installLicenses(argProductDefinitionPath, argPasswords, true, new Lock());
		HashMap<String, AutopassJException> notAdded = result.getNotAddedLicenseList();
		// Partial success is silent. An error is thrown only when no password was added, and it is
		// one of the recorded failures, picked in HashMap iteration order rather than input order.
		if (result.getNoOfLicensesAdded() == 0 && notAdded != null && !notAdded.isEmpty()) {
			throw notAdded.values().iterator().next();
		}
	}

	// ---------------------------------------------------------------------------------------
	// listeners, clock tampering, caches, exit
	// ---------------------------------------------------------------------------------------

	public void registerListener(LicenseListener argLicenseListener) throws AutopassJException {
		// A null listener is refused with -20013; removeListener below ignores null instead.
		if (argLicenseListener == null) {
			throw new AutopassJException(-20013, MESSAGES.getMessage("exception.listener.null"));
		}
		// Listeners are kept by the license store, not by this handler.
		getLicenseStore().addListener(argLicenseListener);
	}

	public void removeListener(LicenseListener argLicenseListener) throws AutopassJException {
		if (argLicenseListener != null) {
			getLicenseStore().removeListener(argLicenseListener);
		}
	}

	public void registerClockTamperingListener(ClockTamperingListener argClockTamperingListener) {
		// Adding the same listener twice keeps one entry, so that listener is told once per event.
		if (argClockTamperingListener != null && !m_clockTamperingListeners.contains(argClockTamperingListener)) {
			m_clockTamperingListeners.add(argClockTamperingListener);
		}
	}

	public void removeClockTamperingListener(ClockTamperingListener argClockTamperingListener) {
		m_clockTamperingListeners.remove(argClockTamperingListener);
	}

	/**
	 * Called by ClockTamper when the clock was set back beyond the grace period; tells the
	 * registered clock tampering listeners.
	 */
	public void clockTamperingNotification(Date argLastAccessTime, Date argCurrentTime) {
		LOG.info("clockTamperingNotification", MESSAGES.getFormattedMessage("info.clock.tampering.detected",
				argLastAccessTime, argCurrentTime));
		// A failing listener is logged, and the remaining listeners are still told.
		for (ClockTamperingListener listener : m_clockTamperingListeners) {
			try {
				listener.clockTamperingDetected(argLastAccessTime, argCurrentTime);
			} catch (RuntimeException argException) {
				LOG.error("clockTamperingNotification", argException.toString());
			}
		}
	}

	/**
	 * Licenses of clock tampering enabled features that are affected because the clock was set
	 * back.
	 */
	public List<License> getAllClockTamperedLicenseKeys(String argProductDefinitionPath, Lock argLock)
			throws AutopassJException {
		requireProductDefinition(argProductDefinitionPath);
		// Read from the group's bean, not from m_clockTamper. A null there gives an empty list.
		ClockTamper clockTamper = getConfigurationBean().getClockTampering();
		if (clockTamper == null) {
			return new ArrayList<License>();
		}
		return clockTamper.getClockTamperedLicenseKeys(argProductDefinitionPath, argLock);
	}

	public void clearVUDCache() {
		// Does nothing, and never throws, when the group or its VUD manager is missing.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean != null && configurationBean.getVUDManager() != null) {
			configurationBean.getVUDManager().clearVUDCache();
		}
	}

	public void clearVUHCache() {
		// Does nothing, and never throws, when the group or its VUH manager is missing.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean != null && configurationBean.getVUHManager() != null) {
			configurationBean.getVUHManager().clearVUHCache();
		}
	}

	/**
	 * Releases what the handler holds for the group; AutopassJ disposes the group afterwards.
	 */
	public void exit() {
		// Only in-memory state is cleared. Capacity records are forgotten without calling the
		// tracker, and the license store is not touched.
		m_clockTamperingListeners.clear();
		synchronized (m_lockedParts) {
			m_lockedParts.clear();
		}
		LOG.debug("exit", MESSAGES.getFormattedMessage("info.license.handler.exit", m_autopassGroup));
	}

	// ---------------------------------------------------------------------------------------
	// capacity
	// ---------------------------------------------------------------------------------------

	/**
	 * Locks capacity of the unit's explicit licenses to its implicit feature for its lock.
	 * 
	 * @throws AutopassJException
	 *             7003 when the valid licenses do not hold enough capacity; nothing stays locked
	 *             then.
	 */
	public LockedUnit acquireCapacity(String argProductDefinitionPath, LockUnit argLockUnit) throws AutopassJException {
		// A null unit fails with -20013. A group without a tracking manager fails with 6000 before
		// any license is read.
		if (argLockUnit == null) {
			throw new AutopassJException(-20013, MESSAGES.getMessage("exception.lock.unit.null"));
		}
		TrackerManager trackerManager = requireTrackerManager();
		Lock lock = argLockUnit.getLock();
		// The implicit feature description carries the full requested amount, which the explicit
		// licenses below supply piece by piece.
		long required = argLockUnit.getCapacityLong();
		FeatureDetails implicitFeature = new FeatureDetails();
		implicitFeature.setFeatureID(argLockUnit.getFeatureId());
		implicitFeature.setFeatureVersion(argLockUnit.getFeatureVersion());
		implicitFeature.setCapacity(required);

		// Only non-expired licenses that validate for the unit's lock can give capacity.
		List<License> licenses = reportLicenseSet(argProductDefinitionPath, lock, false);
		List<LockedPart> parts = new ArrayList<LockedPart>();
		Map<Feature, Long> lockMap = new LinkedHashMap<Feature, Long>();
		long remaining = required;
		List<Feature> explicitFeatures = argLockUnit.getExplicitFeatureList();
		if (explicitFeatures != null) {
			// Explicit features are tried in the unit's order and licenses in report order, so
			// earlier ones are drained first.
			for (Feature explicitFeature : explicitFeatures) {
				for (License license : licenses) {
					if (remaining <= 0) {
						break;
					}
					if (!matchesFeature(license, explicitFeature.getFeatureID(), explicitFeature.getFeatureVersion())) {
						continue;
					}
					// This is what a license can still give: its capacity, less capacity locked by
					// earlier acquisitions, less what this call already took from it. A license
					// can match two explicit features, for example with version "X". Example:
					// capacity 6 with 2 held elsewhere gives 4.
					long available = license.getCapacityLong() - getLockedCapacity(license) - getLockedCapacity(parts, license);
					// Example: with 10 required and licenses offering 4 and 8, the call takes 4
					// and then 6, leaving remaining at 0.
					long take = Math.min(available, remaining);
					if (take <= 0) {
						continue;
					}
					// The capacity is locked at the tracker right away. The record in parts lets
					// the code undo the lock if the total falls short.
					trackerManager.lockToLicense(license, implicitFeature, explicitFeature, (int) take, lock);
					parts.add(new LockedPart(license, explicitFeature, take));
					Long locked = lockMap.get(explicitFeature);
					// lockMap sums per explicit feature, so two licenses of one feature show as
					// one entry in the LockedUnit.
					lockMap.put(explicitFeature, (locked == null ? 0L : locked.longValue()) + take);
					remaining -= take;
				}
			}
		}
		// All or nothing: when the licenses cannot cover the request, every piece this call locked
		// is unlocked before 7003 is thrown.
		if (remaining > 0) {
			for (LockedPart part : parts) {
				trackerManager.unlockFromLicense(part.m_license, implicitFeature, part.m_explicitFeature,
						part.m_capacity, lock);
			}
			throw new AutopassJException(7003, MESSAGES.getFormattedMessage("exception.insufficient.capacity",
					argLockUnit.getFeatureId() + ":" + argLockUnit.getFeatureVersion(), required));
		}
		// Recorded only after success, keyed by lock and implicit feature, so releaseCapacity with
		// the same lock and feature finds it. A second acquisition for the same key appends to the
		// existing list.
		String key = getLockKey(lock, argLockUnit.getFeatureId(), argLockUnit.getFeatureVersion());
		synchronized (m_lockedParts) {
			List<LockedPart> existing = m_lockedParts.get(key);
			if (existing == null) {
				m_lockedParts.put(key, parts);
			} else {
				existing.addAll(parts);
			}
		}
		// The LockedUnit reports the requested total and the per-feature split, stamped with the
		// current time.
		return new LockedUnit(lockMap, required, System.currentTimeMillis());
	}

	/**
	 * Gives back capacity locked by acquireCapacity for the lock.
	 * 
	 * @param argFeatureDetailsList
	 *            implicit features and the capacity to release (0 or less: all of it).
	 */
	public List<ReleasedUnit> releaseCapacity(String argProductDefinitionPath, List<FeatureDetails> argFeatureDetailsList,
			Lock argLock) throws AutopassJException {
		List<ReleasedUnit> releasedUnits = new ArrayList<ReleasedUnit>();
		// No features means nothing is released and no tracker is needed.
		if (argFeatureDetailsList == null || argFeatureDetailsList.isEmpty()) {
			return releasedUnits;
		}
		TrackerManager trackerManager = requireTrackerManager();
		for (FeatureDetails featureDetails : argFeatureDetailsList) {
			// The key must be built from the same lock and implicit feature as at acquisition.
			// Otherwise nothing is found, and a release of 0 is reported.
			String key = getLockKey(argLock, featureDetails.getFeatureID(), featureDetails.getFeatureVersion());
			long toRelease = featureDetails.getCapacityLong();
			long released = 0;
			Map<Feature, Long> releaseMap = new LinkedHashMap<Feature, Long>();
			synchronized (m_lockedParts) {
				List<LockedPart> parts = m_lockedParts.get(key);
				if (parts != null) {
					Iterator<LockedPart> iterator = parts.iterator();
					// Parts are freed in the order they were locked until the requested amount is
					// reached. A request of 0 or less frees every part.
					while (iterator.hasNext() && (toRelease <= 0 || released < toRelease)) {
						LockedPart part = iterator.next();
						// Example: parts of 4 and 6 with toRelease 5 free 4 from the first part,
						// which is then removed, and 1 from the second, which keeps 5.
						long take = toRelease <= 0 ? part.m_capacity : Math.min(part.m_capacity, toRelease - released);
						// The tracker reports how much it actually freed, and only that amount is
						// subtracted and counted.
						long freed = trackerManager.unlockFromLicense(part.m_license, featureDetails,
								part.m_explicitFeature, take, argLock);
						part.m_capacity -= freed;
						released += freed;
						Long before = releaseMap.get(part.m_explicitFeature);
						releaseMap.put(part.m_explicitFeature, (before == null ? 0L : before.longValue()) + freed);
						// A part the tracker freed nothing from is dropped as well. Its capacity
						// then no longer counts against the license in getLockedCapacity.
						if (part.m_capacity <= 0 || freed <= 0) {
							iterator.remove();
						}
					}
					// Keys with no parts left are removed, so the map holds only locks that still
					// hold capacity.
					if (parts.isEmpty()) {
						m_lockedParts.remove(key);
					}
				}
			}
			// There is one ReleasedUnit per requested feature, even when nothing was found to
			// release.
			releasedUnits.add(new ReleasedUnit(releaseMap, released, System.currentTimeMillis()));
		}
		return releasedUnits;
	}

	/**
	 * Capacity of the license locked through acquireCapacity and not released yet.
	 */
	private long getLockedCapacity(License argLicense) {
		long locked = 0;
		synchronized (m_lockedParts) {
			// Sums over every lock and implicit feature, because capacity locked anywhere reduces
			// what the license can still give.
			for (List<LockedPart> parts : m_lockedParts.values()) {
				locked += getLockedCapacity(parts, argLicense);
			}
		}
		return locked;
	}

	private static long getLockedCapacity(List<LockedPart> argParts, License argLicense) {
		long locked = 0;
		for (LockedPart part : argParts) {
			if (isSameLicense(part.m_license, argLicense)) {
				locked += part.m_capacity;
			}
		}
		return locked;
	}

	private static boolean isSameLicense(License argLicense1, License argLicense2) {
		if (argLicense1 == argLicense2) {
			return true;
		}
		// Two distinct License objects count as the same license when their trimmed raw texts are
		// equal. Without raw text, only identity matches.
		String raw1 = argLicense1.getRawLicense();
		String raw2 = argLicense2.getRawLicense();
		return raw1 != null && raw2 != null && raw1.trim().equals(raw2.trim());
	}

	private static String getLockKey(Lock argLock, int argFeatureId, String argFeatureVersion) {
		// Example: feature 7 with version "1.0" gives the lock's String.valueOf text followed by
		// "|7:1.0". A null lock gives "null|7:1.0".
		return String.valueOf(argLock) + "|" + argFeatureId + ":" + argFeatureVersion;
	}

	private TrackerManager requireTrackerManager() throws AutopassJException {
		// Also throws 6000, through getConfigurationBean, when the group itself is not registered.
		TrackerManager trackerManager = getConfigurationBean().getTrackingManager();
		if (trackerManager == null) {
			throw new AutopassJException(6000, MESSAGES.getMessage("exception.tracker.not.configured"));
		}
		return trackerManager;
	}

	// ---------------------------------------------------------------------------------------
	// usage
	// ---------------------------------------------------------------------------------------

	/**
	 * Records one usage in the local usage store; the usage scheduler sends it later.
	 * 
	 * @param argFeatureId
	 *            feature id, or -1 for a custom metric named by argMetricName.
	 * @throws AutopassJException
	 *             -20013 for missing parameters, 7064 for a feature not in the product
	 *             definition, 18100 when the usage cannot be stored.
	 */
	public void use(int argFeatureId, String argFeatureVersion, String argMetricName, double argMetricValue,
			String argMetricUOM, long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute)
			throws AutopassJException {
		// -1 marks a custom metric: only the name and the value are checked, and no product
		// definition is consulted.
		if (argFeatureId == -1) {
			FeatureUsageUtility.validateMandatoryCustomUsageParameters(argMetricName, argMetricValue);
		} else {
			FeatureUsageUtility.validateMandatoryFeatureUsageParameters(argFeatureId, argFeatureVersion,
					argMetricValue);
			// The feature is checked against the definition at the path held in the group's
			// configuration data, not against a path from the caller.
			String pdPath = getConfigurationBean().getAutopassJConfigData().getValue(AUTOPASSJ_PD_PATH);
			ProductDefinition productDefinition = getProductDefinition(pdPath);
			if (productDefinition == null
					|| ProductDefinitionUtility.getFeature(productDefinition, argFeatureId, argFeatureVersion) == null) {
				throw new AutopassJException(7064, MESSAGES.getFormattedMessage("exception.invalid.feature",
						argFeatureId + ":" + argFeatureVersion));
			}
		}
		new UsageProviderManager(m_autopassGroup, argFeatureId, argFeatureVersion, argMetricName, argMetricValue,
				argMetricUOM, argUsageTime, argTenant, argClientAttribute).persistUsage();
	}

	/**
	 * Sends custom usage properties to the license server.
	 */
	public Response customUsage(String argProductContext, Properties[] argProperties, Request.Action argAction,
			LicenseServer argLicenseServer) throws AutopassJException {
		// The product context is a product definition path; 7004 when it is not loaded.
		ProductDefinition productDefinition = requireProductDefinition(argProductContext);
		Request request = new RequestImpl();
		request.setVersion(CLIENT_VERSION);
		request.setPdfID(productDefinition.getPdfId());
		// The request's identity fields come from the loaded definition, so the server sees the
		// product as that definition describes it.
		request.setPdfCurrentVersion(Float.toString(productDefinition.getPdfCurrentVersion()));
		request.setProductCode(productDefinition.getProductCode());
		request.setProductVersion(productDefinition.getProductCurrentVersionStr());
		request.setClientRequest(new ClientRequestImpl());
		// A null action falls back to CUSTOM_USAGE.
		request.setAction(argAction != null ? argAction.toString() : Request.Action.CUSTOM_USAGE.toString());
		request.setCustomProperties(argProperties);
		request.setRequestProperties(new Properties[] { new ClientProperties().getDefaultClientProperties() });
		ClientRequestResponseHandler handler = new ClientRequestResponseHandler(request, productDefinition,
				m_autopassGroup);
		// Without a server argument, the handler is left with its own choice of server.
		if (argLicenseServer != null) {
			handler.setLicenseServer(argLicenseServer);
		}
		return handler.processClientRequest();
	}

	// ---------------------------------------------------------------------------------------
	// license servers
	// ---------------------------------------------------------------------------------------

	/**
	 * Asks each server for its version. A server fails when it cannot be asked, has no host,
	 * answers without a version or with one below the compatible version; each server gets its
	 * status (and version when it answered).
	 * 
	 * @return the servers that failed; empty when all passed.
	 */
	public List<LicenseServer> validateLicenseServers(String argProductDefinitionPath,
			List<LicenseServer> argLicenseServers) {
		final String methodName = "validateLicenseServers";
		List<LicenseServer> failed = new ArrayList<LicenseServer>();
		// Null input gives an empty list, which reports nothing as failed.
		if (argLicenseServers == null) {
			return failed;
		}
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		// When no compatible version is configured, any non-blank version passes.
		String compatibleVersion = configurationBean != null && configurationBean.getAutopassJConfigData() != null
				? configurationBean.getAutopassJConfigData().getCompatibleAplsVersion() : null;
		// Looked up once. Without a loaded definition no server is queried, and every well-formed
		// server is marked UNKNOWN.
		boolean productDefinitionLoaded = getProductDefinition(argProductDefinitionPath) != null;

		for (LicenseServer licenseServer : argLicenseServers) {
			// Malformed entries get no status and go into the result as given, null included.
			if (licenseServer == null || StringUtils.isNullOrWhitespace(licenseServer.getHostName())) {
				LOG.debug(methodName, MESSAGES.getMessage("info.license.server.malformed"));
				failed.add(licenseServer);
				continue;
			}
			if (!productDefinitionLoaded) {
				licenseServer.setStatus(AutopassServer.Status.UNKNOWN);
				failed.add(licenseServer);
				continue;
			}
			try {
				// A new enforcer with an empty Lock is built for each server; only the answer is
				// kept.
				String version = new LicenseEnforcer(new Lock(), argProductDefinitionPath, m_autopassGroup)
						.getAutopassLicenseServerVersion(licenseServer);
				if (StringUtils.isNullOrWhitespace(version)) {
					licenseServer.setStatus(AutopassServer.Status.UNSUPPORTED);
					failed.add(licenseServer);
				} else {
					// The version is set before the compatibility check, so a server rejected as
					// incompatible still carries its version.
					licenseServer.setVersion(new Version(version.trim()));
					if (!StringUtils.isNullOrWhitespace(compatibleVersion)
							&& compareVersions(version.trim(), compatibleVersion.trim()) < 0) {
						licenseServer.setStatus(AutopassServer.Status.INCOMPATIBLE_APLS_VERSION);
						failed.add(licenseServer);
					} else {
						licenseServer.setStatus(AutopassServer.Status.ACTIVE);
					}
				}
			} catch (AutopassJException argException) {
				// Any failure to ask a server, checked or unchecked, marks that server DOWN
				// instead of ending the loop.
				LOG.debug(methodName, licenseServer.getHostName() + " "
						+ argException.getAutopassJErrorDetails().getErrorCode());
				licenseServer.setStatus(AutopassServer.Status.DOWN);
				failed.add(licenseServer);
			} catch (RuntimeException argException) {
				LOG.debug(methodName, licenseServer.getHostName() + " " + argException);
				licenseServer.setStatus(AutopassServer.Status.DOWN);
				failed.add(licenseServer);
			}
		}
		return failed;
	}

	/**
	 * Compares dotted version texts number by number ("10.1.1" &gt; "9.3"); a part without digits
	 * counts as 0.
	 */
	private static int compareVersions(String argVersion, String argOtherVersion) {
		// Splitting on runs of non-digits keeps only the numbers, so "10.1-rc2" gives [10, 1, 2].
		String[] parts = argVersion.split("[^0-9]+");
		String[] otherParts = argOtherVersion.split("[^0-9]+");
		// Missing parts count as 0, so "2" and "2.0.0" compare as equal.
		int length = Math.max(parts.length, otherParts.length);
		for (int i = 0; i < length; i++) {
			long part = i < parts.length ? toNumber(parts[i]) : 0;
			long otherPart = i < otherParts.length ? toNumber(otherParts[i]) : 0;
			if (part != otherPart) {
				return part < otherPart ? -1 : 1;
			}
		}
		return 0;
	}

	private static long toNumber(String argText) {
		if (argText == null || argText.isEmpty()) {
			return 0;
		}
		try {
			// A digit run too long for a long throws NumberFormatException and counts as 0.
			return Long.parseLong(argText);
		} catch (NumberFormatException argException) {
			return 0;
		}
	}

	public String getAutopassLicenseServerVersion(String argProductDefinitionPath, LicenseServer argLicenseServer)
			throws AutopassJException {
		// Unlike validateLicenseServers, errors reach the caller and no status is set on the
		// server.
		return getServerEnforcer(argProductDefinitionPath).getAutopassLicenseServerVersion(argLicenseServer);
	}

	/**
	 * Sends the product definition to the configured license servers.
	 * 
	 * @return true when a server took it.
	 */
	public boolean sendPDFile(String argProductDefinitionPath) throws AutopassJException {
		LicenseEnforcer licenseEnforcer = getServerEnforcer(argProductDefinitionPath);
		// Servers are tried in the configured order; 6002 when the group has none.
		List<LicenseServer> licenseServers = getConfigurationBean().getConfigurationManager()
				.getOrderedLicenseServers();
		if (licenseServers == null || licenseServers.isEmpty()) {
			throw new AutopassJException(6002, MESSAGES.getMessage("exception.no.license.server.configured"));
		}
		AutopassJException lastException = null;
		for (LicenseServer licenseServer : licenseServers) {
			try {
				// The first server that returns any response ends the loop with true, and later
				// servers are not contacted.
				Response response = licenseEnforcer.sendProductDefinitionToServer(
						LicenseServer.getServerurl(licenseServer), argProductDefinitionPath, true);
				if (response != null) {
					return true;
				}
			} catch (AutopassJException argException) {
				lastException = argException;
			}
		}
		// Only the last error is rethrown when no server answered. If every server returned null
		// without an error, the result is false.
		if (lastException != null) {
			throw lastException;
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------
	// concurrent licenses, delegated to LicenseEnforcer
	// ---------------------------------------------------------------------------------------

	public List<Result> checkOut(boolean argIsExplicit, Lock argLock, List<FeatureDetails> argFeatureDetailsList,
			String argProductDefinitionPath, LicenseServer argLicenseServer, boolean argLockForImplicit,
			Properties argCustomProperties) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, null).checkOut(argIsExplicit,
				argLicenseServer, argLockForImplicit, argCustomProperties);
	}

	public Result peekCheckOut(FeatureDetails argFeatureDetail, Lock argLock, Properties argCustomProperties,
			LicenseServer argLicenseServer, String argProductDefinitionPath) throws AutopassJException {
		if (argFeatureDetail == null) {
			throw new AutopassJException(-20013, MESSAGES.getMessage("exception.feature.details.missing"));
		}
		// The single feature is wrapped in a list because the enforcer is built from a list.
		List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
		featureDetailsList.add(argFeatureDetail);
		return getEnforcer(argLock, argProductDefinitionPath, featureDetailsList, null).peekCheckOut(
				argCustomProperties, argLicenseServer);
	}

	public List<Result> checkOutCommuter(String argDescription, boolean argIsExplicit, Lock argLock,
			List<FeatureDetails> argFeatureDetailsList, String argProductDefinitionPath, LicenseServer argLicenseServer,
			boolean argLockForImplicit, Properties argCustomProperties) throws AutopassJException {
		// The description selects the commuter form of the enforcer in getEnforcer.
		return getEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, argDescription).checkOutCommuter(
				argIsExplicit, argLicenseServer, argLockForImplicit, argCustomProperties);
	}

	/**
	 * Writes the key for a remote commuter checkout to the file.
	 */
	public File getKeyToCheckOutRemoteCommuter(boolean argIsExplicit, String argCheckOutDescription, Lock argLock,
			List<FeatureDetails> argFeatureDetailsList, String argProductDefinitionPath, String argFileName,
			Properties argCustomProperties) throws AutopassJException {
		String key = getEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, argCheckOutDescription)
				.getKeyToRemoteCheckOut(argIsExplicit, argCustomProperties);
		// A null key is reported as 7004, the error for a product definition that is not loaded.
		if (key == null) {
			throw new AutopassJException(7004, MESSAGES.getMessage("exception.pdf.not.loaded"));
		}
		List<String> lines = new ArrayList<String>();
		lines.add(key);
		// The file holds the key on a single line, and an existing file is overwritten.
		return writeLines(argFileName, lines);
	}

	/**
	 * Installs commuter license tokens (from a file, one per line, or the string itself) into the
	 * commuter store.
	 */
	public AddLicenseResult installCommuterLicense(String argLicenseSource, boolean argValidation,
			boolean argIsFromFile, String argProductDefinitionPath) throws AutopassJException {
		requireProductDefinition(argProductDefinitionPath);
		List<String> tokens = new ArrayList<String>();
		// From a file, the same splitting applies as for local licenses (LicenseList, a single
		// license document, or lines). Otherwise the trimmed string is the only token.
		if (argIsFromFile) {
			tokens.addAll(readLicenseStrings(argLicenseSource));
		} else if (!StringUtils.isNullOrWhitespace(argLicenseSource)) {
			tokens.add(argLicenseSource.trim());
		}
		if (tokens.isEmpty()) {
			throw new AutopassJException(5997, MESSAGES.getMessage("exception.no.license.given"));
		}
		// Every token is decoded and checked against the product's floating features, whatever
		// the validation flag says: the license check is not optional.
		LOG.debug("installCommuterLicense", "validation " + argValidation);
		// Tokens are stored through an enforcer built with an empty Lock, under the CHECKOUT
		// action.
		return new LicenseEnforcer(new Lock(), argProductDefinitionPath, m_autopassGroup).persistLicenseTokensInStore(
				false, tokens, null, FloatingLicenseStatusManager.LicenseAction.CHECKOUT);
	}

	public List<Result> commuterCheckIn(Lock argLock, String argProductDefinitionPath, boolean argIsCheckInOnDescription,
			String argValue) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, null, null).commuterCheckIn(argIsCheckInOnDescription,
				argValue, argLock);
	}

	public List<Result> checkIn(Lock argLock, List<FloatingLicense> argFloatingLicenseList,
			String argProductDefinitionPath) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, null, null).checkIn(argFloatingLicenseList);
	}

	public List<Result> checkIn(boolean argIsSimpleCheckIn, boolean argIsExplicit, Lock argLock,
			List<Feature> argFeatureList, boolean argIsForceCheckIn, String argProductDefinitionPath)
			throws AutopassJException {
		// toFeatureDetails turns a null list into an empty one, so this call always uses the
		// feature-list form of the enforcer.
		return getEnforcer(argLock, argProductDefinitionPath, toFeatureDetails(argFeatureList), null).checkIn(
				argIsSimpleCheckIn, argIsExplicit, argIsForceCheckIn, argLock);
	}

	/**
	 * Checks in remote commuter licenses and writes the checked in licenses to the file, one per
	 * line.
	 */
	public File remoteCheckin(Lock argLock, String argProductDefinitionPath, boolean argIsCheckInOnDescription,
			String argValue, String argFileName) throws AutopassJException {
		List<String> licenses = getEnforcer(argLock, argProductDefinitionPath, null, null).remoteCommuterCheckIn(
				argIsCheckInOnDescription, argValue, argLock);
		// A null result still writes the file, empty, so the caller always gets a file back.
		return writeLines(argFileName, licenses != null ? licenses : new ArrayList<String>());
	}

	public List<Result> renew(boolean argIsSimpleCheckIn, boolean argIsExplicit, Lock argLock,
			List<Feature> argFeatureList, String argProductDefinitionPath) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, toFeatureDetails(argFeatureList), null).renew(
				argIsSimpleCheckIn, argIsExplicit, argLock);
	}

	public List<Result> renew(boolean argIsSimpleCheckIn, Lock argLock, List<FloatingLicense> argFloatingLicenseList,
			String argProductDefinitionPath) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, null, null).renew(argIsSimpleCheckIn,
				argFloatingLicenseList);
	}

	public List<Result> renew(String argProductDefinitionPath, boolean argIsSimpleCheckIn, boolean argIsExplicit,
			Lock argLock, List<FeatureDetails> argFeatureDetailsList) throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, null).renew(argIsSimpleCheckIn,
				argIsExplicit, argLock);
	}

	public List<Result> renew(Lock argLock, List<LicenseDetails> argLicenseDetailsList, String argProductDefinitionPath)
			throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, null, null).renew(argLicenseDetailsList);
	}

	public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(String argProductDefinitionPath,
			String argRemoteCheckInSigningContentFile, String argOutputFileName, LicenseServer argLicenseServer)
			throws AutopassJException {
		// No lock from the caller is involved; an empty Lock is used.
		return getEnforcer(new Lock(), argProductDefinitionPath, null, null).remoteCommuterCheckOutForOtherClient(
				argRemoteCheckInSigningContentFile, argOutputFileName, argLicenseServer);
	}

	public List<Result> remoteCommuterCheckInForOtherClient(String argProductDefinitionPath,
			String argRemoteCheckInSigningContentFile) throws AutopassJException {
		return getEnforcer(new Lock(), argProductDefinitionPath, null, null).remoteCommuterCheckInForOtherClient(
				argRemoteCheckInSigningContentFile);
	}

	public List<Result> reIssueLicenses(String argProductDefinitionPath, Lock argLock, LicenseServer argLicenseServer)
			throws AutopassJException {
		return getEnforcer(argLock, argProductDefinitionPath, null, null).reIssueLicenses(argLicenseServer);
	}

	public boolean isFeatureSupported(boolean argIsExplicit, int argFeatureId, String argFeatureVersion,
			LicenseServer argLicenseServer, String argProductDefinitionPath) throws AutopassJException {
		List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
		// Only the id and version are set; the capacity keeps the FeatureDetails default.
		FeatureDetails featureDetails = new FeatureDetails();
		featureDetails.setFeatureID(argFeatureId);
		featureDetails.setFeatureVersion(argFeatureVersion);
		featureDetailsList.add(featureDetails);
		return getEnforcer(new Lock(), argProductDefinitionPath, featureDetailsList, null).isFeatureSupported(
				argIsExplicit, argLicenseServer);
	}

	public List<Result> releaseAll(String argProductDefinitionPath) throws AutopassJException {
		return getEnforcer(new Lock(), argProductDefinitionPath, null, null).releaseAll();
	}

	public List<Result> releaseAllByProperties(String argProductDefinitionPath, Properties argProperties,
			Request.Action argAction) throws AutopassJException {
		return getEnforcer(new Lock(), argProductDefinitionPath, null, null).releaseAllByProperties(argProperties,
				argAction);
	}

	/**
	 * The product's features as the license server knows them; null when the server cannot be
	 * asked (logged, as LicenseEnforcer does).
	 */
	public com.hp.autopassj.ls.ws.ProductFeature getProductFeatureDetails(String argProductDefinitionPath,
			LicenseServer argLicenseServer) {
		// Unlike the other server calls, a missing definition is logged and null is returned
		// instead of throwing 7004.
		if (getProductDefinition(argProductDefinitionPath) == null) {
			LOG.error("getProductFeatureDetails", MESSAGES.getFormattedMessage("exception.pdf.not.loaded",
					argProductDefinitionPath));
			return null;
		}
		return new LicenseEnforcer(new Lock(), argProductDefinitionPath, m_autopassGroup)
				.getProductFeatureDetails(argLicenseServer);
	}

	public ProductProperties getProductProperties(String argProductDefinitionPath, LicenseServer argLicenseServer)
			throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getProductProperties(argLicenseServer);
	}

	public List<com.hp.autopassj.core.pdf.helper.Feature> getProductFeatures(String argProductDefinitionPath,
			LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getProductFeatures(argLicenseServer);
	}

	public List<String> getLicenseServerProductActivationCodes(String argProductDefinitionPath,
			LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getLicenseServerProductActivationCodes(argLicenseServer);
	}

	public ReservationPoolResponse addReservationPool(String argProductDefinitionPath, ReservationPoolRequest argRequest,
			LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).addReservationPool(argRequest, argLicenseServer);
	}

	public ReservationPoolResponse removeReservationPool(String argProductDefinitionPath,
			ReservationPoolRequest argRequest, LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).removeReservationPool(argRequest, argLicenseServer);
	}

	public ResponsePoolFeatureReservation getPoolList(String argProductDefinitionPath, RequestPoolsForMap argRequest,
			LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getPoolList(argRequest, argLicenseServer);
	}

	public ReservationPoolList searchPool(String argProductDefinitionPath, RequestPoolSearch argRequest,
			LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).searchPool(argRequest, argLicenseServer);
	}

	public ResponsePoolFeatureReservation disassociatePoolToFeature(String argProductDefinitionPath,
			PoolFeatureReservation argRequest, LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).disassociatePoolToFeature(argRequest, argLicenseServer);
	}

	public ResponsePoolFeatureReservation associatePoolToFeature(String argProductDefinitionPath,
			PoolFeatureReservation argRequest, LicenseServer argLicenseServer) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).associatePoolToFeature(argRequest, argLicenseServer);
	}

	public ResponsePoolFeatureReservation getReservationPoolDetails(String argPoolName, String argFeatureId,
			String argFeatureVersion, String argUniqueProductDefinitionKey, LicenseServer argLicenseServer,
			String argProductDefinitionPath) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getReservationPoolDetails(argPoolName, argFeatureId,
				argFeatureVersion, argUniqueProductDefinitionKey, argLicenseServer);
	}

	public ResponsePoolFeatureReservation getReservationPoolDetails(String argPoolName, String argFeatureId,
			String argFeatureVersion, LicenseServer argLicenseServer, String argProductDefinitionPath)
			throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getReservationPoolDetails(argPoolName, argFeatureId,
				argFeatureVersion, argLicenseServer);
	}

	public EnabledFeatureListResponse getProductLicenseDetails(LicenseServer argLicenseServer,
			String argProductDefinitionPath) throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getProductLicenseDetails(argLicenseServer);
	}

	public LicenseSummaryResponse getLicenseSummary(String argProductDefinitionPath, LicenseServer argLicenseServer)
			throws AutopassJException {
		return getServerEnforcer(argProductDefinitionPath).getLicenseSummary(argLicenseServer);
	}

	// ---------------------------------------------------------------------------------------
	// helpers
	// ---------------------------------------------------------------------------------------

	/**
	 * A LicenseEnforcer for the group; the product definition must be loaded, as the enforcer
	 * reads it on construction.
	 */
	private LicenseEnforcer getEnforcer(Lock argLock, String argProductDefinitionPath,
			List<FeatureDetails> argFeatureDetailsList, String argDescription) throws AutopassJException {
		requireProductDefinition(argProductDefinitionPath);
		// Constructor choice: a description gives the commuter form; otherwise a feature list
		// gives the feature form; otherwise the plain form is used. A description wins even when
		// features are also given.
		if (argDescription != null) {
			return new LicenseEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, argDescription,
					m_autopassGroup);
		}
		if (argFeatureDetailsList != null) {
			return new LicenseEnforcer(argLock, argProductDefinitionPath, argFeatureDetailsList, m_autopassGroup);
		}
		return new LicenseEnforcer(argLock, argProductDefinitionPath, m_autopassGroup);
	}

	/**
	 * A LicenseEnforcer for license server calls that take no lock.
	 */
	private LicenseEnforcer getServerEnforcer(String argProductDefinitionPath) throws AutopassJException {
		return getEnforcer(new Lock(), argProductDefinitionPath, null, null);
	}

	private static List<FeatureDetails> toFeatureDetails(List<Feature> argFeatures) {
		List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
		// Null gives an empty list. Only the id and version are copied, and the capacity keeps its
		// default.
		if (argFeatures != null) {
			for (Feature feature : argFeatures) {
				FeatureDetails featureDetails = new FeatureDetails();
				featureDetails.setFeatureID(feature.getFeatureID());
				featureDetails.setFeatureVersion(feature.getFeatureVersion());
				featureDetailsList.add(featureDetails);
			}
		}
		return featureDetailsList;
	}

	private File writeLines(String argFileName, List<String> argLines) throws AutopassJException {
		// A blank name fails with 1008 before any file is touched.
		if (StringUtils.isNullOrWhitespace(argFileName)) {
			throw new AutopassJException(1008, MESSAGES.getFormattedMessage("exception.unable.to.write.key.into.file",
					argFileName));
		}
		File file = new File(argFileName.trim());
		// newBufferedWriter creates the file or truncates an existing one. Each line ends with the
		// platform line separator, so an empty list gives an empty file.
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			for (String line : argLines) {
				writer.write(line);
				writer.write(System.lineSeparator());
			}
		} catch (IOException | RuntimeException argException) {
			// Any failure, whether I/O or runtime, becomes 1008 with the absolute path.
			LOG.error("writeLines", argException.toString());
			throw new AutopassJException(1008, MESSAGES.getFormattedMessage("exception.unable.to.write.key.into.file",
					file.getAbsolutePath()));
		}
		return file;
	}

	private ConfigurationBean getConfigurationBean() throws AutopassJException {
		// 6000 when the group has no registered bean, as before init.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean == null) {
			throw new AutopassJException(6000, MESSAGES.getFormattedMessage("exception.group.not.configured",
					m_autopassGroup));
		}
		return configurationBean;
	}

	private LicenseStore getLicenseStore() throws AutopassJException {
		// Null before init finishes or after a failed init; every local license call then ends
		// here with 5994.
		if (m_licenseStore == null) {
			throw new AutopassJException(5994, MESSAGES.getFormattedMessage("exception.license.store.not.initialized",
					m_autopassGroup));
		}
		// each read of the local licences checks the clock and, when it was not set back, moves the last access time on
		if (m_clockTamper != null) {
			m_clockTamper.checkIfExceedsGracePeriod(true);
			if (!m_clockTamper.checkIfMachineIsClockTampered()) {
				m_clockTamper.updateLicenseStoreLastAccessTime();
			}
		}
		return m_licenseStore;
	}

	private static ProductDefinition getProductDefinition(String argProductDefinitionPath) {
		// A blank path gives null without touching the store. Callers decide whether that is an
		// error (requireProductDefinition) or an empty result.
		if (StringUtils.isNullOrWhitespace(argProductDefinitionPath)) {
			return null;
		}
		ProductDefinitionStore productDefinitionStore = ConfigurationManager.getProductDefinitionStore();
		return productDefinitionStore != null ? productDefinitionStore.getProductDefinition(argProductDefinitionPath)
				: null;
	}

	private static ProductDefinition requireProductDefinition(String argProductDefinitionPath) throws AutopassJException {
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		if (productDefinition == null) {
			throw new AutopassJException(7004, MESSAGES.getFormattedMessage("exception.pdf.not.loaded",
					argProductDefinitionPath));
		}
		return productDefinition;
	}

	/**
	 * LicenseUtility.validate as a yes/no answer; a refusal with a reason counts as invalid.
	 */
	private boolean isValid(String argProductDefinitionPath, License argLicense, Lock argLock,
			boolean argIncludeExpired) {
		try {
			// A null lock becomes an empty Lock. A thrown error only leaves the license out of the
			// report; the debug log records its id and error code.
			return LicenseUtility.validate(argProductDefinitionPath, argLicense, argLock != null ? argLock : new Lock(),
					m_autopassGroup, false, argIncludeExpired);
		} catch (AutopassJException argException) {
			LOG.debug("isValid", argLicense.getLicenseID() + " "
					+ argException.getAutopassJErrorDetails().getErrorCode());
			return false;
		}
	}

	/**
	 * Whether the license is for a feature of the product definition ("X" matches any version).
	 */
	private static boolean belongsToProduct(ProductDefinition argProductDefinition, License argLicense) {
		// A definition without features owns no license.
		if (argProductDefinition.getFeatures() == null) {
			return false;
		}
		for (com.hp.autopassj.core.pdf.helper.Feature feature : argProductDefinition.getFeatures()) {
			if (matchesFeature(argLicense, feature.getFeatureID(), feature.getFeatureVersion())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same id, and versions equal or either one "X" (ignoring case).
	 */
	private static boolean matchesFeature(License argLicense, int argFeatureID, String argFeatureVersion) {
		// Example: a license for (7, "2.0") matches (7, "x") and (7, "2.0") but not (7, "2.00"),
		// because versions are compared as text.
		return argLicense.getFeatureID() == argFeatureID
				&& versionMatches(argLicense.getFeatureVersion(), argFeatureVersion);
	}

	private static boolean versionMatches(String argLicenseVersion, String argFeatureVersion) {
		if (argLicenseVersion == null || argFeatureVersion == null) {
			// Two null versions match each other. A null version against any text, even "X", does
			// not match.
			return argLicenseVersion == argFeatureVersion;
		}
		return VERSION_X.equalsIgnoreCase(argLicenseVersion) || VERSION_X.equalsIgnoreCase(argFeatureVersion)
				|| argLicenseVersion.equals(argFeatureVersion);
	}

	/**
	 * Sets the description of each license from its feature in the product definition.
	 */
	private static void setFeatureDescriptions(ProductDefinition argProductDefinition, List<License> argLicenses) {
		for (License license : argLicenses) {
			com.hp.autopassj.core.pdf.helper.Feature feature = ProductDefinitionUtility.getFeature(
					argProductDefinition, license.getFeatureID(), license.getFeatureVersion());
			// A license whose feature is not in the definition keeps its current description.
			if (feature != null) {
				license.setFeatureDescription(feature.getFeatureDescription());
			}
		}
	}
}
