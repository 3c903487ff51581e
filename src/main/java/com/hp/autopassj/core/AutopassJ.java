package com.hp.autopassj.core;

import com.hp.autopassj.audit.AuditFactory;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.blacklist.license.BlackListFilter;
import com.hp.autopassj.core.blacklist.license.BlackListFilterStore;
import com.hp.autopassj.core.blacklist.license.BlackListSignCallBack;
import com.hp.autopassj.core.common.cloud.CloudFactory;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.config.xml.XMLProductConfigurationPort;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventAccess;
import com.hp.autopassj.core.events.EventAccessor;
import com.hp.autopassj.core.events.EventListenerRegistrar;
import com.hp.autopassj.core.events.OverageCacheFactory;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.core.license.ClockTamperingListener;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.LicenseFactory;
import com.hp.autopassj.core.license.LicenseListener;
import com.hp.autopassj.core.license.LicenseStore;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.UnReportedLicenseType;
import com.hp.autopassj.core.net.HeartBeatManager;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.core.productdefinition.ProductDefinition;
import com.hp.autopassj.core.secretkey.SecretKeyDataSource;
import com.hp.autopassj.core.secretkey.SecretKeyScheduler;
import com.hp.autopassj.core.usage.AutopassUsageReporter;
import com.hp.autopassj.core.vud.VUDManager;
import com.hp.autopassj.core.vuh.VUHManager;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.cryptolib.services.crypto.PublicKeyCacheManager;
import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.ls.ws.FeatureInfo;
import com.hp.autopassj.ls.ws.FeatureUsage;
import com.hp.autopassj.ls.ws.Product;
import com.hp.autopassj.services.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Entry point for one product within an autopass group. Instances sharing a group share its
 * configuration, license handler, tracker and blacklist store. Every query passes the current
 * product definition path to the handler, and calls taking a Lock raise a lock detected event
 * first.
 */
public class AutopassJ {
	
	protected LicenseHandler m_licenseHandler = null;
	private Properties m_properties = null;
	private LicenseDataSource m_callBack = null;
	private SecretKeyDataSource m_secretKeyCallBack = null; 
	private LicenseDataSourceScheduler m_dataSourceScheduler = null;
	private SecretKeyScheduler m_secretkey_scheduler = null;
	public static final String DS_SECRET_KEY = "ds_secretkey";
	public static final String DS_LICENSE = "ds_license";
	public static final String SCH_SECRET_KEY = "sch_secretkey"; 
	public static final String SCH_LICENSE = "sch_license";
	private LicenseFactory m_licenseFactory = null;
	private BlackListFilter m_blackList = null;	
	private BlackListSignCallBack  m_blackListCallback = null;
	
	private ProductDefinition prod_definition = null;
	private String m_pdfPath = null;	

	private static final Package PACKAGE = AutopassJ.class.getPackage();
    private static final String CLASS = AutopassJ.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final Logger LOG = Logger.getLogger(CLASS);

	private AutopassJTracker m_autopassJTracker = null;
	private AutopassJVUD m_autopassJVUD=null;
	private AutopassJVUH m_autopassJVUH=null;
	private AutopassJConsumable m_autopassJConsumable=null;
	private String m_autopassGroup;
	private BlackListFilterStore m_blackListFilterStore=null;

	/**
	 * Tri-state cache for setLicenseModel: -1 not yet checked, 0 no floating features, 1 floating
	 * features present.
	 */
	private int FLOATING_FEATURES_PRESENCE_NOT_CHECKED = -1;
	private int FLOATING_FEATURES_NOT_PRESENT = 0;
	private int FLOATING_FEATURES_PRESENT = 1;
 		
	public String getAutopassGroup(){ return m_autopassGroup;}
	
	// whether Floating features are present in Product Definition or not.	 
	private int floatingFeaturesPresence = FLOATING_FEATURES_PRESENCE_NOT_CHECKED;
	/**
	 * Keyed by "featureId~featureVersion"; see setFeatureAttributes for the merge rule.
	 */
	private HashMap<String, FeatureInfo.AttributeList> m_featureAttributeHashMap = new HashMap<String, FeatureInfo.AttributeList>();
	private HashMap<String, FeatureUsage.AttributeList> m_featureUsageAttributeHashMap = new HashMap<String, FeatureUsage.AttributeList>();
	private boolean overwriteGroup = false;

    /**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @throws AutopassJException
	 */
    public AutopassJ ( Properties argAutopassJProperties ) throws AutopassJException {
		initAutopassJ ( argAutopassJProperties );
		if ( ConfigurationManager.getConfiguration ( m_autopassGroup )
				.getConfigurationManager ( ).getClientProperties () != null ) {
			com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager
					.getConfiguration ( m_autopassGroup )
					.getConfigurationManager ( ).getClientProperties ()
					.getProperties ();
			// The constructor fails with the IPv6 configuration message when the second entry of
			// the client property array is null.
			if ( prop.getProperty ( )[ 1 ] == null ) {

				throw new AutopassJException (
						MESSAGES
								.getMessage (
										"info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6" ) );
			}
		}
	}

	/**
	 * Validates the given properties and initializes this instance for its
	 * group, product definition and blacklist filter.
	 * 
	 * @param argAutopassJProperties
	 * @throws AutopassJException
	 */
	private void initAutopassJ(Properties argAutopassJProperties) throws AutopassJException {
        LOG.debug( "AutoPassJ", "Inside initAutopassJ method");
        
		// A null or empty Properties object is rejected with error code 36396 before anything is
		// initialized.
		if( argAutopassJProperties == null || argAutopassJProperties.isEmpty() ){
			ErrorDetails er = new ErrorDetails(); 
			er.setErrorCode(36396);
			er.setErrorMessage(MESSAGES.getFormattedMessage("error.properties.not.correct","Configuration file is null or empty"));
			er.setCustomMessage("Please pass the valid configuration file");			
			throw new AutopassJException (er);
		}		
		// The caller's Properties object is modified in place. This also covers the map-based
		// constructor, which sets m_callBack without setting the flag itself.
		if (m_callBack != null) // since if datasource has been set it should be treated as present
			argAutopassJProperties.setProperty("ds_license_present", "Y");
		
		// When the key is absent, both loggers are given an empty config path. When it is present
		// but null or empty, neither logger is touched.
		if(argAutopassJProperties.containsKey("autopassj.log4j2.config.file")) {
			if (argAutopassJProperties.get("autopassj.log4j2.config.file") != null
					&& !argAutopassJProperties.get("autopassj.log4j2.config.file").toString().isEmpty()) {
				Logger.setLog4jConfigFile(argAutopassJProperties.get("autopassj.log4j2.config.file").toString());
				CryptoLogger.setLog4jConfigFile(argAutopassJProperties.get("autopassj.log4j2.config.file").toString());
			}
		} else {
			Logger.setLog4jConfigFile("");
			CryptoLogger.setLog4jConfigFile("");
		}

		// Order matters here. m_properties must be set before init(), because init() reads the
		// group, overwrite flag and product definition path from it. init() also creates or reuses
		// m_licenseHandler, which createPDStore() needs. setLicenseModel(1) never throws, but its
		// first call caches whether floating features are present for the rest of this instance's
		// life.
		m_properties = argAutopassJProperties;
		init();
		setLicenseModel(1);
        createPDStore();
		ConfigurationBean configurationBean = null ; 
		// The blacklist filter is built only when quick initialization is off and a product
		// definition path is given. Otherwise m_blackList stays null,
		// getAllBlackListedLicenseKeys() returns an empty list and isBlackListFileTampered()
		// returns false.
		if(!ConfigurationManager.getConfiguration(m_autopassGroup)
				.getAutopassJConfigData().quickInitialization()
				&& argAutopassJProperties.getProperty("autopassj.pd.file.path")!=null 
				&& !argAutopassJProperties.getProperty("autopassj.pd.file.path").equals("")){
			m_licenseFactory = new LicenseFactory();
			m_blackListFilterStore = new BlackListFilterStore  ( m_autopassGroup );
			ConfigurationManager.getConfiguration ( m_autopassGroup ).setBlackListFilterStore ( m_blackListFilterStore );
			AutopassJConfigData configData = ConfigurationManager
					.getConfiguration ( m_autopassGroup )
					.getAutopassJConfigData ( );
			m_blackList = m_blackListFilterStore
					.createBlackListFilter ( m_licenseFactory, configData
							.getValue ( "autopassj.pd.file.path" ),
							m_blackListCallback );		

			LicenseStore licenseStore = ConfigurationManager
					.getConfiguration ( m_autopassGroup ).getConfigurationManager()
					.getLicenseStore ( );
			// Licenses already in the store are replayed to the new filter, so it also sees
			// licenses added before this instance existed.
			licenseStore.notifyListenersForExistingLicenses ( m_blackList );
		}
		 // The path is cached here. exit(), getEventListenerRegistrar() and getEventAccessor() use
		 // this cached value, not a later property value.
		 m_pdfPath = getProductDefinitionPath();
		 prod_definition = new ProductDefinition(m_pdfPath);		 
		 configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		 ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassJConfigData();
		 
		 if ( ConfigurationManager.getConfiguration ( m_autopassGroup )
				.getConfigurationManager ( ).getClientProperties () != null ) {
			com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager
					.getConfiguration ( m_autopassGroup )
					.getConfigurationManager ( ).getClientProperties ()
					.getProperties ();
			if ( prop.getProperty ( )[ 1 ] == null ) {

				throw new AutopassJException (
						MESSAGES
								.getMessage (
										"info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6" ) );
			}
		}
		 
		// The instance init event is raised only after every check above has passed; a constructor
		// that throws never produces it.
		configurationBean.getConfigurationManager ( )
				.generateAutopassInstanceInitEvent ( this,configurationBean, m_pdfPath );

        LOG.debug( "AutoPassJ", "Outside initAutopassJ method");
    }

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argCallbackObject
	 *            : Callback data source class ,to use push mechanism.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSource argCallbackObject) throws AutopassJException {
		// A null argument leaves the field at its default of null.
		if (argCallbackObject != null)
			m_callBack = argCallbackObject;
		argAutopassJProperties.setProperty("ds_license_present", "Y");
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
		
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argSchedulerObject
	 *            : LicenseDataSourceScheduler ,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSourceScheduler argSchedulerObject) throws AutopassJException {
		// All these assignments must happen before initAutopassJ, which reads the fields.
		if (argSchedulerObject != null)
			m_dataSourceScheduler = argSchedulerObject;
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
		
		
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argSecretKeyScheduler
	 *            : SecretKeyScheduler,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, SecretKeyScheduler argSecretKeyScheduler) throws AutopassJException {
		if (argSecretKeyScheduler != null)
			m_secretkey_scheduler = argSecretKeyScheduler;
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argCallbackObject
	 *            : LicenseDataSource , Callback data source class ,to use push
	 *            mechanism.
	 * @param argSchedulerObject
	 *            : LicenseDataSourceScheduler ,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSource argCallbackObject, LicenseDataSourceScheduler argSchedulerObject) throws AutopassJException {
		if (argCallbackObject != null)
			m_callBack = argCallbackObject;
		if (argSchedulerObject != null)
			m_dataSourceScheduler = argSchedulerObject;
		argAutopassJProperties.setProperty("ds_license_present", "Y");
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argCallbackObject
	 *            : LicenseDataSource , Callback data source class ,to use push
	 *            mechanism.
	 * @param argSecretKeyScheduler
	 *            : SecretKeyScheduler ,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSource argCallbackObject, SecretKeyScheduler argSecretKeyScheduler) throws AutopassJException {
		if (argCallbackObject != null)
			m_callBack = argCallbackObject;
		if (argSecretKeyScheduler != null)
			m_secretkey_scheduler = argSecretKeyScheduler;
		argAutopassJProperties.setProperty("ds_license_present", "Y");
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argSchedulerObject
	 *            : LicenseDataSourceScheduler ,for user defined time slot.
	 * 
	 * @param argSecretKeyScheduler
	 *            : SecretKeyScheduler ,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSourceScheduler argSchedulerObject, SecretKeyScheduler argSecretKeyScheduler) throws AutopassJException {

		if (argSchedulerObject != null)
			m_dataSourceScheduler = argSchedulerObject;
		if (argSecretKeyScheduler != null)
			m_secretkey_scheduler = argSecretKeyScheduler;

		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argCallbackObject
	 *            : LicenseDataSource , Callback data source class ,to use push
	 *            mechanism.
	 * @param argSchedulerObject
	 *            : LicenseDataSourceScheduler ,for user defined time slot.
	 * @param argSecretKeyScheduler
	 *            : SecretKeyScheduler ,for user defined time slot.
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties, LicenseDataSource argCallbackObject, LicenseDataSourceScheduler argSchedulerObject, SecretKeyScheduler argSecretKeyScheduler) throws AutopassJException {

		if (argCallbackObject != null)
			m_callBack = argCallbackObject;

		if (argSchedulerObject != null)
			m_dataSourceScheduler = argSchedulerObject;

		if (argSecretKeyScheduler != null)
			m_secretkey_scheduler = argSecretKeyScheduler;
		argAutopassJProperties.setProperty("ds_license_present", "Y");
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	/**
	 * Constructor for AutopassJ
	 * 
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argBlackListSign
	 *            : BlackListSignCallBack ,Callback data source class ,to
	 *            specify the location of black list signature file.
	 */
	public AutopassJ(Properties argAutopassJProperties, BlackListSignCallBack argBlackListSign) throws AutopassJException {
		// The callback must be set before initAutopassJ, which passes it to createBlackListFilter.
		this.m_blackListCallback = argBlackListSign;
		initAutopassJ(argAutopassJProperties);
	}
	
	/**
	 * Constructor for AutopassJ
	 * @param argAutopassJProperties
	 *            : Properties Object, which contains all property for
	 *            autopassj, specifially the product definition file, asset id
	 *            and activation id for pull/push license.
	 * @param argAutopassJParams
	 * 
	 * @throws AutopassJException
	 */
	public AutopassJ(Properties argAutopassJProperties,HashMap<String, Object> argAutopassJParams) throws AutopassJException{		
		// Values are cast to the expected type, so a wrong type throws ClassCastException. A key
		// present with a null value leaves the matching field null. The blacklist callback has no
		// constant and is read under "ds_blacklist".
		if (argAutopassJParams.containsKey(DS_SECRET_KEY)){
			m_secretKeyCallBack = (SecretKeyDataSource) argAutopassJParams.get(DS_SECRET_KEY);
		}	
		if (argAutopassJParams.containsKey(DS_LICENSE)){
			m_callBack = (LicenseDataSource) argAutopassJParams.get(DS_LICENSE);
		}	
		if(argAutopassJParams.containsKey(SCH_SECRET_KEY)){
			m_secretkey_scheduler = (SecretKeyScheduler) argAutopassJParams.get(SCH_SECRET_KEY);
		}
		if(argAutopassJParams.containsKey(SCH_LICENSE)){
			m_dataSourceScheduler = (LicenseDataSourceScheduler) argAutopassJParams.get(SCH_LICENSE);
		}		
		if(argAutopassJParams.containsKey("ds_blacklist")){
			m_blackListCallback = (BlackListSignCallBack) argAutopassJParams.get("ds_blacklist");
		}
		
		initAutopassJ(argAutopassJProperties);
		com.hp.autopassj.common.interfaces.Properties prop = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getClientProperties().getProperties();
		if(prop.getProperty()[1]==null){
			throw new AutopassJException(MESSAGES.getMessage("info.System.dont.have.IP6.Version.Please.configure.for.non.IPV6"));
		}
	}

	
	/**
	 * This method provides an instance of class AutopassJTracker using which apis of AutopassJTracker can be accessed
	 * @return AutopassJTracker
	 * @throws AutopassJException 
	 */
	public AutopassJTracker getAutopassJTracker() throws AutopassJException {
		// The tracker is shared per group. The first caller creates and registers it, and later
		// instances in the same group get that tracker, built around the first instance.
		if(ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassJTracker()==null){
			m_autopassJTracker = new AutopassJTracker(this);
			ConfigurationManager.getConfiguration(m_autopassGroup).setAutopassJTracker(m_autopassJTracker);
		}else{
			return ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassJTracker();
		}
		
		return m_autopassJTracker;
	}
	
	/**
	 * This method provides an instance of class AutopassJVUD using which apis of AutopassJVUD can be accessed
	 * @param  clearVUDCache ,to clear VUDCache before registering
	 * 		   it is an optional field.
	 * @return AutopassJVUD
	 * @throws AutopassJException 
	 */
	public AutopassJVUD getAutopassJVUD(boolean clearVUDCache) throws AutopassJException {
		// Unlike the tracker, the VUD object is cached per instance. Passing true clears the VUD
		// cache on every call, including the first.
		if(m_autopassJVUD==null){
			m_autopassJVUD = new AutopassJVUD(this);
		}
		if(clearVUDCache) {
			getLicenseHandlerInstance().clearVUDCache();
		}
		return m_autopassJVUD;
	}
	
	/**
	 * 
	 * This method provides an instance of class AutopassJVUH using which apis of AutopassJVUH can be accessed
	 * @param  clearVUHCache ,to clear VUHCache before registering
	 * 		   it is an optional field.
	 * @return AutopassJVUH
	 * @throws AutopassJException 
	 */
	public AutopassJVUH getAutopassJVUH(boolean clearVUHCache) throws AutopassJException {
		// Cached per instance; passing true clears the VUH cache on every call, including the
		// first.
		if(m_autopassJVUH==null){
			m_autopassJVUH = new AutopassJVUH(this);
		}
		if(clearVUHCache){
			getLicenseHandlerInstance().clearVUHCache(); 
		}
		return m_autopassJVUH;
	}
	
	
	/**
	 * 
	 * This method provides an instance of class AutopassJConsumable using which apis of AutopassJConsumable can be accessed
	 * @return AutopassJConsumable
	 * @throws AutopassJException 
	 */
	public AutopassJConsumable getAutopassJConsumable() throws AutopassJException {
		// Created on first use and then reused for this instance.
		if(m_autopassJConsumable==null){
			m_autopassJConsumable = new AutopassJConsumable(this);
		}
		return m_autopassJConsumable;
	}
	
	
	/**
	 * Get License Status, return the status of license
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @return License object, which contains license and status ,{Installed /
	 *         Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 *             {@code }
	 */
	public License getLicenseStatus (Lock argLock) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler
				.getLicenseStatus ( getProductDefinitionPath ( ), argLock );
	}

	/**
	 * Get license detail information for a specified explicit feature.
		
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureID
	 * @param argFeatureVersion
	 *            : FeatureVersion
	 * @return List of License object.
	 * @throws AutopassJException
	 */
	public ArrayList<License> getLicenseDetail(Lock argLock,int argFeatureID,String argFeatureVersion) throws AutopassJException{
				 
		 // The current time is used as the expiry date to match against.
		 Date expDate = new Date();
		 generateLockDetectedEvent( argLock );
		 return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, argFeatureID, argFeatureVersion, expDate);
		
	}
	
	
	/**
	 * Get list of licenses and status for a requested feature with activation date value which is different than current date.  
         * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureID
	 * @param argFeatureVersion
	 *            : Feature Version
	 * @param argExpDate 
	 * 		  : for which expiry date if multiple records exist. 
	 * @return List of License object, which contains license and status ,{Installed
	 *         / Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 */
	public ArrayList<License> getLicenseDetail(Lock argLock,int argFeatureID,String argFeatureVersion,Date argExpDate) throws AutopassJException{
		generateLockDetectedEvent(argLock);
		return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, argFeatureID,argFeatureVersion, argExpDate);		
	}
	
	/**
	 * Get list of licenses and status for a requested feature . 
	 * and default message
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureDetailsList
	 *           : list of features for which details need to be fetched 
	 * @return List of License object, which contains license and status ,{Installed
	 *         / Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 */
	public List<Result> getLicenseDetail(Lock argLock,List<FeatureDetails> argFeatureDetailsList)  throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, new Date(), argFeatureDetailsList,false,null);
	}	

	/**
	 * Get list of licenses and status for a requested feature . 
	 * 			For custom message
	 * @param customProperties 
	 * 			  : properties instance
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureDetailsList
	 *           : list of features for which details need to be fetched 
	 * @return List of License object, which contains license and status ,{Installed
	 *         / Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 */
	public List<Result> getLicenseDetail(Lock argLock,List<FeatureDetails> argFeatureDetailsList,com.hp.autopassj.common.interfaces.Properties customProperties)  throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, new Date(), argFeatureDetailsList,false,customProperties);
	}
	
	/**
	 * Get list of licenses and status for a requested feature . 
	 * and default message
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureDetailsList
	 *           : list of features for which details need to be fetched 
	 * @return List of License object, which contains license and status ,{Installed
	 *         / Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 */
	public List<Result> getLicenseDetail(Lock argLock,List<FeatureDetails> argFeatureDetailsList,boolean lockToLicenseFlag)  throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, new Date(), argFeatureDetailsList,lockToLicenseFlag,null);
	}

	/**
	 * Get list of licenses and status for a requested feature . 
	 * 			For custom message
	 * @param customProperties 
	 * 			  : properties instance
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureDetailsList
	 *           : list of features for which details need to be fetched 
	 * @return List of License object, which contains license and status ,{Installed
	 *         / Not Installed} in it.
	 * 
	 * @throws AutopassJException
	 */
	public List<Result> getLicenseDetail(Lock argLock,List<FeatureDetails> argFeatureDetailsList,boolean lockToLicenseFlag,com.hp.autopassj.common.interfaces.Properties customProperties)  throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getLicenseDetail(getProductDefinitionPath(), argLock, new Date(), argFeatureDetailsList,lockToLicenseFlag,customProperties);
	}			
	
	/**
	 * Get all licenses which are not expired and, which are installed/not
	 * installed
	 * 
	 * @param argExplicit
	 *            : Return only explicit features licenses.
	 * @param argLock
	 *            : Product lock object.
	 * @return ArrayList<License> List containing of licenses with its status
	 * @throws AutopassJException
	 *             {@code }
	 */
	public ArrayList<License> getLicenseDetailSet(Lock argLock, boolean argExplicit) throws AutopassJException {
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getLicenseDetailSet(getProductDefinitionPath(), argLock,argExplicit);
	}

	/**
	 * Report all licenses (valid and invalid) which were installed on the system in given lock.
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argIncludeExpiredPasswords
	 *            : Whether expired password should be included
	 * @return ArrayList<License> List containing of all licenses
	 * @throws AutopassJException
	 *             {@code }
	 */

	public ArrayList<License> reportLicense (Lock argLock,
			boolean argIncludeExpiredPasswords, int argFetaureID,
			String argFeatureVersion) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.reportLicense ( getProductDefinitionPath ( ),
				argLock, argIncludeExpiredPasswords, argFetaureID,
				argFeatureVersion );
	}

	/**
	 * Report all licenses (valid and invalid) which were installed on the system in given lock.
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argIncludeExpiredPasswords
	 *            : Whether expired password should be included
	 * @return ArrayList<License> List containing of all licenses
	 * @throws AutopassJException
	 *             {@code }
	 */
	public ArrayList<License> reportLicenseSet (Lock argLock,
			boolean argIncludeExpiredPasswords) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.reportLicenseSet ( getProductDefinitionPath ( ),
				argLock, argIncludeExpiredPasswords );
	}

	/**
	 * Apply Instant On license automatically.
	 * 
	 * @throws AutopassJException
	 *             {@code }
	 */
	public void installInstantOnLicense()throws AutopassJException{			
		m_licenseHandler.installInstantOnLicense(getProductDefinitionPath());
	}
	
	
	/**
	 * apply Instant On for Specified Feature Id
	 * @param argFeatureID
	 *           : Feature Id
	 * @param argFeatureVersion
	 *              : Feature Version
	 * @throws AutopassJException
	 */
	public void installInstantOnLicense(int argFeatureID,String argFeatureVersion)throws AutopassJException{
		m_licenseHandler.installInstantOnLicense(getProductDefinitionPath(), argFeatureID, argFeatureVersion);
	}
	
	/**
	 * Get all InstantOn Passwords
	 * @return List of License
	 * @throws AutopassJException
	 * {@code } 
	 */
	public List<License> getAllInstantOnPassword()throws AutopassJException{
		return m_licenseHandler.getAllInstantOnPassword(getProductDefinitionPath());
	}
	
	/**
	 * To get the list of Explicit Features from Product Definition
	 * @return HashMap<Integer , ArrayList<String>> 
	 * 
	 */
	public HashMap<Integer , ArrayList<String>> getExplicitFeaturesList(){		
	  return m_licenseHandler.getExplicitFeaturesList(getProductDefinitionPath());		
	}
	
	/**
	 * To get the list of Implicit Features from Product Definition
	 * @return HashMap<Integer , ArrayList<String>> 
	 * 
	 */
	public HashMap<Integer , ArrayList<String>> getImplicitFeaturesList(){
	    return m_licenseHandler.getImplicitFeaturesList(getProductDefinitionPath());
	}

	/**
	 * Get Implicit Feature List from the Autopass Product Definition File 
	 * @return List of implicit features
	 */
	public List<Feature> getImplicitFeaturesList(boolean argIncludeDummyFeature){
		return ProductDefinitionUtility.getImplicitFeaturesList(ConfigurationManager.getProductDefinitionStore().getProductDefinition(getProductDefinitionPath()),argIncludeDummyFeature);
	}

	/**
	 * Get Map of Feature and Overage Percentage for overage enabled features from the Autopass Product Definition File 
	 * @return Map of Feature and Overage Percentage
	 */
	public  Map<Feature, Integer> getOveragePercentageEnabledFeaturesMap(){
		return ProductDefinitionUtility.getOveragePercentageEnabledFeaturesMap(ConfigurationManager.getProductDefinitionStore().getProductDefinition(getProductDefinitionPath()));
	}
	
	/**
	 * Install the list of licenses, accept the license(s) as a list.
	 * 
	 * @param licenseList
	 *            : List of license strings
	 * @param argLock
	 *            : Product lock object.
	 * @return AddLicenseResult
	 * @throws AutopassJException
	 * 
	 */
	public AddLicenseResult addLicenses (ArrayList<String> licenseList,
			Lock argLock) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.addLicenses ( getProductDefinitionPath ( ),
				licenseList, argLock );
	}
	
	/**
	 * Install the list of licenses, accept the license(s) as a list.
	 * 
	 * @param licenseList
	 *            : List of license strings
	 * @return AddLicenseResult
	 * @throws AutopassJException
	 * 
	 */
	public AddLicenseResult addLicenses (ArrayList<String> licenseList) throws AutopassJException {
		return m_licenseHandler.addLicenses(getProductDefinitionPath ( ),licenseList);
	}

	/**
	 * Install the licenses from a file, accept the license as a file path.
	 * 
	 * @param argLicenseFilePath
	 *            : Path of the license file
	 * @param argLock
	 *            : Product lock object.
	 * @return int, number of license string added depend on success &
	 *         failure result.
	 * @throws AutopassJException
	 *             {@code }
	 */
	public int addLicenseFromFile (String argLicenseFilePath, Lock argLock)
			throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.addLicenseFromFile ( getProductDefinitionPath ( ),
				argLicenseFilePath, argLock );
	}

	/**
	 * Install the list of licenses, accept the license(s) as a list.
	 * 
	 * @param licenseList
	 *            : List of license strings
	 * @param argValidation
	 * @return AddLicenseResult
	 * @throws AutopassJException
	 * 
	 */
	public AddLicenseResult addLicenses (ArrayList<String> licenseList,
			boolean argValidation) throws AutopassJException {
		return m_licenseHandler.addLicenses ( getProductDefinitionPath ( ),
				licenseList, argValidation );
	}

	/**
	 * Install the licenses from a file, accept the license as a file path.
	 * 
	 * @param argLicenseFilePath
	 *            : Path of the license file
	 * @param argValidation
	 * @return int, number of license string added depend on success &
	 *         failure result.
	 * @throws AutopassJException
	 *             {@code }
	 */

	public int addLicenseFromFile ( String argLicenseFilePath,
			boolean argValidation ) throws AutopassJException {
		return m_licenseHandler.addLicenseFromFile (
				getProductDefinitionPath ( ), argLicenseFilePath, argValidation );
	}

	/**
	 * Install the license file, accept the file path as input,
	 * 
	 * @param argLicenseFilePath
	 *            : Path of the license file
	 * @param argValidation
	 * @return AddLicenseResult
	 * @throws AutopassJException
	 *             {@code }
	 */
	public AddLicenseResult addLicenses (String argLicenseFilePath,
			boolean argValidation) throws AutopassJException {
		return m_licenseHandler.addLicenses ( getProductDefinitionPath ( ),
				argLicenseFilePath, argValidation );
	}

	/**
	 * Install the license file with validation, accept the file path as input.
	 * 
	 * @param argLicenseFilePath
	 *            : Path of the license file
	 * @param argLock
	 *            : Product lock object.
	 * @return AddLicenseResult
	 * @throws AutopassJException
	 *             {@code }
	 */
	public AddLicenseResult addLicenses (String argLicenseFilePath,
			Lock argLock) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.addLicenses ( getProductDefinitionPath ( ),
				argLicenseFilePath, true, argLock );
	}

	/**
	 * Back up licence file in one shot to some file, licence can be restored
	 * from saved backed up file at later point in time.
	 * 
	 * @param argBackUpFile
	 *            : A String object storing the backup file for the choice for
	 *            which the label to be returned.
	 * @param argOverWrite
	 *            : A boolean stating whether to overwrite the file or not.
	 * @exception AutopassJException
	 */
	public void backUpLicenseFile (String argBackUpFile, boolean argOverWrite)
			throws AutopassJException {
		m_licenseHandler.backUpLicenseFile ( getProductDefinitionPath ( ),
				argBackUpFile, argOverWrite );
	}
	
	/**
	 * Remove matching license based on FeatureID,FeatureVersion.
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureID
	 * @param argFeatureVersion
	 * @return List of License object.
	 * @throws AutopassJException
	 */
	public ArrayList<License> removeLicense(Lock argLock, int argFeatureID, String argFeatureVersion) throws AutopassJException{		
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.removeLicense(getProductDefinitionPath(), argLock, argFeatureID, argFeatureVersion);
		
	}
	
	
	/**
	 * Remove set of licenses based on lock information.
	 * 
	 * @param argLock
	 *            : Product lock object.
	 * @return List of License object.
	 * @throws AutopassJException
	 *             {@code }
	 */
	public ArrayList<License> removeLicenseSet (Lock argLock)
			throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.removeLicenseSet ( getProductDefinitionPath ( ), argLock );
	}
	
	/**
	 * Remove matching license based on license string.
	 * 
	 * @param argLicenseString
	 * 
	 * @return List of License object.
	 * @throws AutopassJException
	 */
	public ArrayList<License> removeLicense(String argLicenseString) throws AutopassJException{		
		// A single license string is wrapped in a one-element list and removed through the list
		// path.
		ArrayList<String > licenseStringList = new ArrayList<String>();
		licenseStringList.add(argLicenseString);
		return removeLicenseList(licenseStringList);
	}
	
	/**
	 * Remove matching license based on list of license strings.
	 * 
	 * @param argLicenseStringList
	 *            : List of license strings.
	 * @return List of License object.
	 * @throws AutopassJException
	 *             {@code }
	 */
	public ArrayList<License> removeLicenseList (
			List<String> argLicenseStringList ) throws AutopassJException {
		return m_licenseHandler.removeLicenseList (
				getProductDefinitionPath ( ), argLicenseStringList );
	}

	/**
	 * Get ProductFeature with feature status which could be enable or disable.
	 * 
	 * @param argFeatureID
	 *            : Feature Id .
	 * @param argFeatureVersion
	 *            : FeatureVersion .
	 * @param argLock
	 *            : Product lock object.
	 * @return ProductFeature Object
	 * @throws AutopassJException
	 *             {@code } {@code }
	 */
	public ProductFeature getProductFeature (Lock argLock, int argFeatureID,
			String argFeatureVersion) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.getProductFeature ( getProductDefinitionPath ( ),
				argLock, argFeatureID, argFeatureVersion );
	}

	/**
	 * Get ProductFeature detail for a requested feature with status, date value.
	 * 
	 * @param argDate
	 *            : DateValue.
	 * @param argFeatureVersion
	 *            : FeatureVersion.
	 * @param argLock
	 *            : Product lock object.
	 * @param argFeatureID
	 *            : FeatureID
	 * @return ProductFeature
	 * @throws AutopassJException
	 *             {@code }
	 */
	public ProductFeature getProductFeature (Lock argLock, int argFeatureID,
			String argFeatureVersion, Date argDate) throws AutopassJException {
		generateLockDetectedEvent ( argLock );
		return m_licenseHandler.getProductFeature ( getProductDefinitionPath ( ),
				argLock, argFeatureID, argFeatureVersion, argDate );
	}
	
	/**
	 * initialize the Object based on properties
	 * 
	 * @throws AutopassJException
	 *             {@code }
	 */
	private void init() throws AutopassJException{

	
			m_autopassGroup = m_properties.getProperty (
					"autopassj.group" );
			// Boolean.valueOf is true only for "true" in any letter case; a missing property or
			// any other text gives false.
			overwriteGroup = Boolean.valueOf (
					m_properties.getProperty (
							"autopassj.overwrite.group" ) ).booleanValue ( );
			LOG.debug ( "AutopassJ init()",
					"Value for overwriteGroup" + overwriteGroup );
			// A missing or empty "autopassj.group" falls back to the default group, the same one
			// exitAutoPass() disposes.
			if ( m_autopassGroup == null || m_autopassGroup.isEmpty ( ) ) {
				m_autopassGroup = "AUTOPASS_DEFAULT_GROUP";
			}

			// A new LicenseHandler is built in three cases: the group is unknown, its stored
			// configuration has no license store, or "autopassj.overwrite.group" is true.
			// Otherwise the group's existing handler is reused and only the per-product
			// configuration is re-run against it.
			if (!ConfigurationManager.getGroupInformation ( ).containsKey ( m_autopassGroup ) ||
					((ConfigurationBean) ConfigurationManager.getGroupInformation ( ).get ( m_autopassGroup)).getLicenseStore ( )==null
					||overwriteGroup )  {
				// initialize licensehandler without group, only when there are
				// no configuration for that group
				// else across module each group will get its own configuration.

				LOG.debug ( "AutopassJ init()", "inside m_licenseHandler.init" );
				// The handler is initialized with the path from the properties as given, since
				// setProductContext is not run on this branch.
				m_licenseHandler = new LicenseHandler ( );
				// The data source, schedulers and secret key callback are read from fields here,
				// so every constructor must assign them before calling initAutopassJ.
				m_licenseHandler.init ( m_properties, m_callBack,
						m_dataSourceScheduler, m_secretkey_scheduler,
						m_secretKeyCallBack, getProductDefinitionPath ( ) );

			} else {
				// reuse the group's instance.
				m_licenseHandler = ConfigurationManager.getConfiguration (
						m_autopassGroup ).getLicenseHandler ( );
				// setProductContext() must run before the perform... calls below. It writes the
				// resolved product definition mode, path and crypto type back into m_properties,
				// and those calls and the following getProductDefinitionPath() calls read them
				// from there.
				setProductContext ( );
				ConfigurationBean m_configBean = ConfigurationManager
						.getConfiguration ( m_autopassGroup );
				m_configBean.getConfigurationManager (
				 
		).performAutopassEventRelatedConfiguration ( getProductDefinitionPath ( ), m_configBean );
			m_configBean.getConfigurationManager ( ).generateProductDetectedEvent(
						m_configBean, getProductDefinitionPath ( ) );
				m_configBean.getConfigurationManager ( )
						.performSafeKeyConfiguration ( m_properties, m_configBean );
				
				m_configBean.getConfigurationManager ( )
				.performVUDRelatedConfiguration ( m_properties, m_configBean );
		m_configBean.getConfigurationManager ( )
				.performVUHRelatedConfiguration ( m_properties, m_configBean );
				 
				m_configBean.getConfigurationManager ( )
				.performTrackerRelatedConfiguration ( m_properties, m_configBean );
				
				m_configBean.getConfigurationManager ( )
				.performConsumableRelatedConfiguration ( m_properties, m_configBean );
				
				m_configBean.getConfigurationManager ( )
				.performCommuterRelatedConfiguration ( m_properties, m_configBean );
				LicenseStore licenseStore = m_configBean.getLicenseStore ( );
				if(licenseStore!=null){
					licenseStore
					.generateFeatureDetectedEvents ( getProductDefinitionPath ( ) );
				}
				
				m_configBean.getConfigurationManager ( )
				.performAutopassUsageRelatedConfiguration ( m_properties, m_configBean,
						getProductDefinitionPath ( ) );
 
		}

	}
	
	/**
	 * Get current license handler instance
	 * 
	 * @return LicenseHandler
	 */
	protected LicenseHandler getLicenseHandlerInstance(){
		// Null only until init() has run.
		return m_licenseHandler;
	}

	/**
	 * * set the product context across module by setting datasource type,
	 * path and PDCrypto type.
	 * 
	 * @throws AutopassJException
	 
	 */
	private void setProductContext () throws AutopassJException {
		String m_autopassCopyGroup = m_properties.getProperty (
				"autopassj.copy.group" );

		// Only an empty copy group becomes the default group; a null one is kept and looked up as
		// given.
		if ( m_autopassCopyGroup != null && m_autopassCopyGroup.isEmpty ( ) ) {// if empty, consider default.
			m_autopassCopyGroup = "AUTOPASS_DEFAULT_GROUP";
		}
		// Each value comes from this instance's properties first. If that is blank, it comes from
		// the copy group's configuration when that group and its config data exist. Mode and
		// crypto type otherwise fall back to the defaults, but the path has no default.
		String pdfMode = getProductDefinitionMode ( );

		if ( StringUtils.isNullOrWhitespace ( pdfMode ) ) {
			if ( ConfigurationManager.getConfiguration ( m_autopassCopyGroup ) != null
					&& ConfigurationManager
							.getConfiguration ( m_autopassCopyGroup )
							.getAutopassJConfigData ( ) != null ) {
				pdfMode = ConfigurationManager
						.getConfiguration ( m_autopassCopyGroup )
						.getAutopassJConfigData ( )
						.getValue (
								"autopassj.pd.datasource.type" );
			} else {
				pdfMode = DefaultValues.getDefaultProductDefinitionMode ( );
			}
		}
		String pdfPath = getProductDefinitionPath ( );
		if ( StringUtils.isNullOrWhitespace ( pdfPath ) ) {
			if ( ConfigurationManager.getConfiguration ( m_autopassCopyGroup ) != null
					&& ConfigurationManager
							.getConfiguration ( m_autopassCopyGroup )
							.getAutopassJConfigData ( ) != null ) {
				pdfPath = ConfigurationManager
						.getConfiguration ( m_autopassCopyGroup )
						.getAutopassJConfigData ( )
						.getValue (
								"autopassj.pd.file.path" );
			}
		}

		String pdfCryptoType = getProductDefinitionCryptoType ( );
		if ( StringUtils.isNullOrWhitespace ( pdfCryptoType ) ) {
			if ( ConfigurationManager.getConfiguration ( m_autopassCopyGroup ) != null
					&& ConfigurationManager
							.getConfiguration ( m_autopassCopyGroup )
							.getAutopassJConfigData ( ) != null ) {
				pdfCryptoType = ConfigurationManager
						.getConfiguration ( m_autopassCopyGroup )
						.getAutopassJConfigData ( )
						.getValue (
								"autopassj.pd.crypto.type" );
			} else {
				pdfCryptoType = DefaultValues.getDefaultProductDefinitionCryptoType ( );
			}
		}
		// The resolved values are written back with Properties.put, which rejects null. Each of
		// the three must therefore resolve to a non-null string.
		m_licenseHandler.setProductContext ( pdfMode, pdfPath, pdfCryptoType );
		m_properties.put ( "autopassj.pd.datasource.type",
				pdfMode );
		m_properties.put ( "autopassj.pd.file.path",
				pdfPath );
		m_properties.put ( "autopassj.pd.crypto.type",
				pdfCryptoType );
	}

	/**
	 * To get Product Definition mode 
	 * 	 
	 */
	public String getProductDefinitionMode(){
		// Null until set; setProductContext() fills it when an existing group is reused.
		return m_properties.getProperty("autopassj.pd.datasource.type");
	}
	
	/**
	 * To get Product Definition Path
	 * 	 
	 */
	public String getProductDefinitionPath(){
		// A null or empty path is returned unchanged; only a non-empty path is trimmed.
		String pdfPath = m_properties.getProperty("autopassj.pd.file.path");
		if(pdfPath!=null && !pdfPath.isEmpty()) {
			return StringUtils.trimText(pdfPath);
		}
		return pdfPath;
	}
	
	/**
	 * To get Product Definition CryptoType 
	 * 
	 */
	public String getProductDefinitionCryptoType(){
		// Null until set; setProductContext() fills it when an existing group is reused.
		return m_properties.getProperty("autopassj.pd.crypto.type");
	}
	
	/**
	 * Clean up all the resources for the default group. Use this call during
	 * shutdown of the product; once resources have been disposed, it is
	 * forbidden to use same object for any AutopassJ api access, if required
	 * create a new instance for it. Generally call this, before JVM exit
	 * 
	 */
	public static void exitAutoPass() {
		// Only ever tears down the default group; instances built with a custom "autopassj.group"
		// must call the instance exit() instead.
		String autopassGroup = "AUTOPASS_DEFAULT_GROUP";
		ConfigurationBean configurationBean = ConfigurationManager
				.getConfiguration(autopassGroup);
		if(configurationBean!=null) {
			configurationBean.getConfigurationManager ( )
					.generateAutopassExitEvent ( configurationBean, autopassGroup );
		}
		 exit ( autopassGroup);
	
	}

	/**
	 * Clean up all the resources for the given group. Once resources have
	 * been disposed, it is forbidden to use same object for any AutopassJ api
	 * access, if required create a new instance for it.
	 * 
	 */
	private static void exit(String argAutopassGroup)  {	
		// Teardown for one group runs in a fixed order. Background tasks stop first: the feature
		// event listener, then the VUD and VUH tasks. Next come the overage cache, the blacklist
		// store and the license handler. The heartbeat, configuration manager and group entry
		// follow, and the audit and crypto layers come last. The overage cache, audit and crypto
		// calls are static and not scoped to the group, so they affect every group in the JVM.
		if (ConfigurationManager.getConfiguration ( argAutopassGroup ) != null) {
			ConfigurationBean configurationBean = ConfigurationManager
					.getConfiguration ( argAutopassGroup );
			String pdfPath = configurationBean.getAutopassJConfigData ( ).getAutopassJProperties ( )
					.getProperty ( "autopassj.pd.file.path");	
			if(!StringUtils.isNullOrWhitespace ( pdfPath )) {
				AutopassEventManager eventManager = configurationBean.getAutopassEventManager ( pdfPath );
				if(eventManager!= null)
				eventManager.stopAutopassFeatureEventListenerTask ();
			}
			
			VUDManager vudManager = configurationBean.getVUDManager ( );
			if (vudManager != null )
			{
				vudManager.stopVUDTask();				
			}
			VUHManager vuhManager = configurationBean.getVUHManager ( );
			if (vuhManager != null )
			{
				vuhManager.stopVUHTask();				
			}
			LOG.debug ( "AutoPassJ ", "Inside exit" );
			OverageCacheFactory.clear ( );
			clearBlackListStore ( argAutopassGroup );
			configurationBean.getLicenseHandler ( ).exit ( );
			HeartBeatManager heartBeatManager = configurationBean
					.getConfigurationManager ( ).getHeartBeatManager ( );
			if ( heartBeatManager != null ) {
				heartBeatManager.stop ( );
			}
			
			LOG.debug ( "AutoPassJ ", "Inside exit after heart beat manager" );
			configurationBean.getConfigurationManager ( ).shutdown ( );
			// Once the group entry is removed, the next AutopassJ built for this group takes the
			// branch in init() that creates a fresh LicenseHandler instead of reusing one.
			ConfigurationManager.getGroupInformation ( )
					.remove ( argAutopassGroup );
			LOG.debug ( "AutoPassJ ", "Inside exit" );
			AuditFactory.stopAudit ( );
			HPCrypto.cleanUP ();
		}
	
	}
	
	/**
	 * Clears the blacklist filter store of this instance's group.
	 */
	public void clearBlackListStore() {
		clearBlackListStore(m_autopassGroup);
	}
	
	/**
	 * Clears the blacklist filter store of the given group, if any.
	 * @param argGroupName
	 */
	private static void clearBlackListStore(String argGroupName) {
		// Clears the group's blacklist filter store when one was registered; a group built with
		// quick initialization or without a product definition path has none.
		if ( ConfigurationManager.getConfiguration ( argGroupName ).getBlackListFilterStore ( ) != null )
			ConfigurationManager.getConfiguration ( argGroupName ).getBlackListFilterStore ( )
					.clearAll ( );
	}	
		
	/**
	 * Set License Model.
	 * 
	 * @param 
	 * 			argLicenseModel
	 *            : 1 for the Local License model; any other model requires
	 *            floating features in the Product Definition.
	 */
	public void setLicenseModel(int argLicenseModel) {
		
		// Floating-feature presence is checked once per instance and cached; a null or empty set
		// of explicit floating features counts as not present.
		if (floatingFeaturesPresence == FLOATING_FEATURES_PRESENCE_NOT_CHECKED) {
			com.hp.autopassj.core.pdf.ProductDefinition productDefinition = ConfigurationManager
					.getProductDefinitionStore().getProductDefinition(getProductDefinitionPath());
			HashSet<com.hp.autopassj.cryptolib.core.Feature> floatingFeatures = ProductDefinitionUtility
					.getExplicitFloatingFeature(productDefinition);
			if (floatingFeatures == null || floatingFeatures.size() == 0) {
				floatingFeaturesPresence = FLOATING_FEATURES_NOT_PRESENT;
			} else {
				floatingFeaturesPresence = FLOATING_FEATURES_PRESENT;
			}
		} 
		// Model 1 (local) is always accepted. Any other model needs floating features in the
		// product definition. On failure, error 13003 is wrapped in an unchecked RuntimeException,
		// and the model is not stored.
		if (argLicenseModel != 1 && floatingFeaturesPresence == FLOATING_FEATURES_NOT_PRESENT) 
		{ 			
			ErrorDetails err = new ErrorDetails(); 
			err.setErrorCode(13003);
			err.setErrorMessage(MESSAGES.getMessage("exception.floating.features.not.present"));			
			AutopassJException apj = new AutopassJException(err);
			// Thrown as unchecked because setLicenseModel declares no checked exceptions.
			throw new RuntimeException(apj);
		}
	 
		ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().setLicenseModel(argLicenseModel);
	}
	
	/**
	 * Get License Model, 1 (Local) when none is set.
	 
	 * @return  
	 * 			argLicenceModel
	 *         
	 */
	
	public int getLicenseModel() 
	{
		// No model stored yet for the group means the local model, 1.
		Integer integer = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getLicenseModel();
		if (integer == null)
		{
			integer = 1;
		}
		return integer;
	}

	/**
	 * Set tamper grace period time(in seconds) [Long.MIN_VALUE and Long.MAX_VALUE ]
	 * @param argGracePeriod
	 *            : Time in seconds
	 */
	public void setClockTamperGracePeriod(long argGracePeriod){
		ClockTamper clockTamper =ConfigurationManager.getConfiguration(m_autopassGroup).getClockTampering();
		com.hp.autopassj.core.pdf.ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore().getProductDefinition(getProductDefinitionPath());
		// Nothing happens unless clock tampering is enabled in the product definition. Seconds are
		// converted to milliseconds, so 30 becomes 30000. The product wraps for magnitudes above
		// Long.MAX_VALUE / 1000.
		if(clockTamper.isClockTamperingEanabled(productDefinition) && (argGracePeriod>=Long.MIN_VALUE && argGracePeriod<=Long.MAX_VALUE)){
			long lngGracePeriod = argGracePeriod*1000L;
			clockTamper.setGracePeriod(lngGracePeriod);
		}
	}
	
	/**
	 *  Returns AutopassJConcurrent instance
	 * @return AutopassJConcurrent
	 */

	public AutopassJConcurrent getAutopassJConcurrentInstance(){
		// A new AutopassJConcurrent is created on every call.
		return new AutopassJConcurrent(this);
	}
	
	/**
	 * Get enabled explicit licensed Features for the given parameter
	 * 
	 * @param argFeatureId : int
	 * @param argFeatureVersion  : String
	 * 
	 * @return List of com.hp.autopassj.cryptolib.core.Feature
	 * @throws AutopassJException
	 */
	public List<com.hp.autopassj.cryptolib.core.Feature> getEnabledExplicitLicenses(int argFeatureId,String argFeatureVersion) throws AutopassJException{
		// A default Lock is used when the caller supplies none.
		Lock argLock =new Lock();		
		return getEnabledExplicitLicensesWithLock(argFeatureId, argFeatureVersion, argLock);
	}
	
	
	/**
	 * Get enabled explicit licensed Features for the given parameter
	 * 
	 * @param argFeatureId : int
	 * @param argFeatureVersion  : String
	 * @param argLock  : Product lock object
 	 * 
	 * @return List of com.hp.autopassj.cryptolib.core.Feature
	 * @throws AutopassJException
	 */
	public List<com.hp.autopassj.cryptolib.core.Feature> getEnabledExplicitLicensesWithLock(int argFeatureId,String argFeatureVersion,Lock argLock)throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getEnabledExplicitLicenses(getProductDefinitionPath(), argLock, argFeatureId, argFeatureVersion);
	}
	
	/**
	 * Get list of all explicitily licensed Features for the given parameter
	 * 
	 * @param argFeatureId : int
	 * @param argFeatureVersion  : String
 
	 * @return List of com.hp.autopassj.cryptolib.core.Feature
	 * @throws AutopassJException
	 */
	public List<com.hp.autopassj.cryptolib.core.Feature> getAllExplicitFeature(int argFeatureId,String argFeatureVersion) throws AutopassJException{
		// A default Lock is used when the caller supplies none.
		Lock argLock =new Lock();
		 
		return getAllExplicitFeature(argFeatureId, argFeatureVersion, argLock);		
	}	
		
	/**
	 * Get list of all explicitily licensed Features for the given parameter
	 * 
	 * @param argFeatureId : int
	 * @param argFeatureVersion  : String
	 * @param argLock  : Product lock object
 
	 * @return List of com.hp.autopassj.cryptolib.core.Feature 
	 * @throws AutopassJException
	 */
	public List<com.hp.autopassj.cryptolib.core.Feature> getAllExplicitFeature(int argFeatureId,String argFeatureVersion,Lock argLock)throws AutopassJException{
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getAllExplicitFeature(getProductDefinitionPath(), argLock, argFeatureId,argFeatureVersion);
	}
	
	
	/**
	 * Get list of com.hp.autopassj.cryptolib.core.Feature list of all explicitily licensed Features details as per the request 
	 * feature 
	 * @param argFeature  : com.hp.autopassj.cryptolib.core.Feature
 
	 * @return com.hp.autopassj.cryptolib.core.Feature hierarchical List
	 * @throws AutopassJException
	 */
	public List<ArrayList<com.hp.autopassj.cryptolib.core.Feature>> getAllExplicitFeature(com.hp.autopassj.cryptolib.core.Feature argFeature) throws AutopassJException{
				
		return m_licenseHandler.getAllExplicitFeature(getProductDefinitionPath(),argFeature);
	}	
		
	/**
	 * Get License Type of the List of License
	 * 
	 * @param argLicenses
	 * @return HashMap<String,ArrayList<License>>
	 */
	public HashMap<String,ArrayList<License>> reportLicenseType(List<License> argLicenses) throws AutopassJException {		
			return m_licenseHandler.getLicenseType(getProductDefinitionPath(),argLicenses);		
	}
	
	/**
	 * 
	 * @param argLicenseListener
	 * @throws AutopassJException
	 */	
	public void registerListener(LicenseListener argLicenseListener) throws AutopassJException{
		 m_licenseHandler.registerListener(argLicenseListener);
	}
	
	/**
	 * 
	 * @param argLicenseListener
	 * @throws AutopassJException
	 */
	public void removeListener(LicenseListener argLicenseListener) throws AutopassJException{		
		m_licenseHandler.removeListener(argLicenseListener);
	}
	
	
	/**
	 * Returns list of all black listed license keys
	 * @return List of blacklisted License keys
	 **/

	public List<String> getAllBlackListedLicenseKeys(){
		List<String> blLicenseKeys =new ArrayList<String>();
		// With no blacklist filter, the result is an empty list.
		if(m_blackList!=null && !m_blackList.equals(""))
		 blLicenseKeys = m_blackList.getAllBlackListedLicenseKeys();
		return blLicenseKeys;
	}
	
	public void unRegisterBlackListFilter(){		
		BlackListFilterStore store= ConfigurationManager.getConfiguration ( m_autopassGroup )
				.getBlackListFilterStore ( );
		// The listener is removed by the raw "autopassj.pd.file.path" property, not the trimmed
		// value from getProductDefinitionPath().
		store.removeBlacklistListener(m_properties.getProperty("autopassj.pd.file.path"));		
	}

	/**
	 * Returns true if blacklist file contents are tampered
	 * @return   Boolean
	 **/
	public boolean isBlackListFileTampered(){
		boolean isBlFileTampered = false;
		// With no blacklist filter, the result is false.
		if(m_blackList!=null && !m_blackList.equals(""))
		isBlFileTampered =  m_blackList.isBlackListTempered();
		return isBlFileTampered;		
	}
	
	
	/**
	 * 
	 * @param argClockTamperListener
	 */
	public void registerClockTamperingListener(ClockTamperingListener argClockTamperListener) {		
		m_licenseHandler.registerClockTamperingListener(argClockTamperListener);
	}
	
	/**
	 * 
	 * @param argClockTamperListener
	 */
	public void removeClockTamperingListener(ClockTamperingListener argClockTamperListener) {		
		m_licenseHandler.removeClockTamperingListener(argClockTamperListener);
	}
	
	/**
	 * Returns list of clock tampered license keys
	 * @param argLock 
	 * @return List ClockTamperedLicenseKeys
	 * @throws AutopassJException
	 **/
	public List<License> getAllClockTamperedLicenseKeys(Lock argLock) throws AutopassJException{		
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getAllClockTamperedLicenseKeys(getProductDefinitionPath(), argLock);		
	}
	
	/**
	 * Performs cleanup for the given license key. 
	 * 
	 * @param argLicenseKey
	 *            : "any_LicenseString" or null
	 * @throws AutopassJException
	 */
	public String performCleanup(String argLicenseKey) throws AutopassJException{
		return m_licenseHandler.performCleanup(argLicenseKey);
	}
	
	/**
	 * 
	 * @param argLock
	 * @param argFeature
	 * @return List<ProductFeature>
	 * @throws AutopassJException
	 */
	public List<ProductFeature> getProductFeatureList(Lock argLock, List<com.hp.autopassj.cryptolib.core.Feature>argFeature) throws AutopassJException {
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getProductFeatureList(getProductDefinitionPath(), argLock, argFeature);			
	  }	

	/**
	 * 
	 * @param argLock
	 * @param argFeature
	 * @param argDate
	 * @return List<ProductFeature>
	 * @throws AutopassJException
	 */
	public List<ProductFeature> getProductFeatureList(Lock argLock, List<com.hp.autopassj.cryptolib.core.Feature>argFeature,Date argDate) throws AutopassJException {
		generateLockDetectedEvent( argLock );
		return m_licenseHandler.getProductFeatureList(getProductDefinitionPath(), argLock, argFeature,argDate);			
	  }	
	
	/**
	 * 
	 * @return List<Feature>
	 */
	public List<Feature> getAllFeatures() {			
		return m_licenseHandler.getAllFeatures(getProductDefinitionPath());			
	  }	
	
	/**
	 * This method returns List of all implicit licenses present in License store at given time for a given lock.
	 * This method accept date as an input to fetch the expired implicit licenses at a given time.
	 * @param argExDate: date at which all implicit licenses has to be fetched irrespective of its expired at given time or not.
	 * @return List of all implicit licenses at given date
	 * @exception AutopassJException
	 */

	public ArrayList<License> getAllImplicitLicenses(Date argExDate,Lock argLock) throws AutopassJException{
		// The "Expired" flag with explicit set to false asks for implicit licenses as of
		// argExDate, whether or not they have expired by then.
		String flag ="Expired";	
		generateLockDetectedEvent(argLock );
		return m_licenseHandler.getLicenseDetailSet(getProductDefinitionPath(), argLock, false, flag, argExDate) ;

	}
	
	/**
	 *  
	 * @return String Autopass version
	 */
	public static String getVersion() {
		String version = null;
		String buildNumber = null;
		ClassLoader cl = AutopassJ.class.getClassLoader();

		// fall back to the system classloader when the class has none
		if (cl == null)
			cl = ClassLoader.getSystemClassLoader();

		InputStream is = cl.getResourceAsStream("com/hp/autopassj/core/version.properties");
		Properties prop = new Properties();
		try {
			prop.load(is);
		}catch (IOException e) {
			LOG.error("getVersion", e.toString());
		}finally{
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				LOG.debug( "getVersion:finally", e.getMessage() );
			}
		} 
		
		version = prop.getProperty("app.version");
		buildNumber = prop.getProperty("app.buildNumber");
		// The result has the form version_build; app.version=9.0 and app.buildNumber=120 give
		// "9.0_120". Both properties are required, and a missing one makes this line throw.
		return version.concat("_").concat(buildNumber);
	}
	
	/**
	 * 
	 * @return product definition of this instance
	 */	
	public ProductDefinition getProductDefinition(){
		return prod_definition;
	}
	
	/**
	 * Creates the product definition store for this instance.
	 */
	
	private void createPDStore(){
		// Needs m_licenseHandler, so it can only run after init().
		m_licenseHandler.createProductDefinitionStore();
	}
	
	/**
	 * Refreshes the cloud data explicitly.
	 * 
	 * @throws AutopassJException
	 */	
	
	public static void refreshCloud() throws AutopassJException{
		// Passing true forces the cloud data to be fetched again instead of reused.
		CloudFactory.getCloud(true);
	}
	
	
	/**
	 * Raises the instance exit event for this instance's cached product definition path. It then
	 * disposes the whole group, so every other AutopassJ sharing the same group is left unusable
	 * too.
	 */
	public void exit(){
		String autopassGroup = getAutopassGroup();
		ConfigurationBean configurationBean = ConfigurationManager
				.getConfiguration(autopassGroup);
		if (configurationBean != null) {
			
				configurationBean.getConfigurationManager ( ).generateAutopassInstanceExitEvent ( this, configurationBean,
						m_pdfPath );
		 
		

		}
		exit(autopassGroup);
		
	}
	
	public EventListenerRegistrar getEventListenerRegistrar(){
		 return ConfigurationManager.getConfiguration ( m_autopassGroup ).getAutopassEventManager ( m_pdfPath );
	}
	
	public EventAccess getEventAccessor(){		
		EventAccessor  eventAccessor = ConfigurationManager.getConfiguration(m_autopassGroup).getEventAccessor ( m_pdfPath );
		// The accessor is looked up by group and cached path, and is bound to this instance before
		// being returned.
		eventAccessor.setAutopass ( this );
		return eventAccessor;
	}
	
	public XMLProductConfigurationPort getXMLProductConfigurationPort(){
		return ConfigurationManager.getConfiguration(m_autopassGroup).getXMLProductConfigurationManager();
	}
	
	/**
	 * This method provides an instance of class AutopassJProductActivation using which apis of AutopassJProductActivation can be accessed
	 * @return AutopassJProductActivation
	 */
	public AutopassJProductActivation getProductActivationtInstance(){
		// A new AutopassJProductActivation is created on every call.
		return new AutopassJProductActivation(this);
	}
	
	/*
	 * 
	 * Initializes the cloud with the given properties.
	 * 
	 * */
	
	public static void initializeCloud(Properties argProperties) throws AutopassJException
	{
		CloudFactory.initializeCloud (argProperties);
	}
	
	
	/**
	 * 
	 * @param unReportedLicenseType
	 * @return
	 * @throws AutopassJException
	 * 
	 * @see com.hp.autopassj.core.license.UnReportedLicenseType
	 */
	public Map<UnReportedLicenseType, List<License>> getUnReportedLicenses(UnReportedLicenseType unReportedLicenseType) throws AutopassJException{
		return m_licenseHandler.getUnReportedLicenses(unReportedLicenseType);
	}
	
	public PublicKey getPublicKey(){
		PublicKey publickey =null;
		String commonName =ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassJConfigData().getValue("autopassj.comman.name");		
		// Key selection follows a fixed priority: a non-blank configured "autopassj.comman.name"
		// first, then the APSC key when the group allows it, and the PRODUCTION key otherwise.
		if(commonName !=null && !commonName.trim().equals("")){
			publickey = PublicKeyCacheManager.getPublicKeyWithCN(commonName);	
		}else if(ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().allowAPSCLickeys()){
			publickey = PublicKeyCacheManager.getPublicKeyWithCN(HPCrypto.DefaultKeyID.APSC.getKeyId().toString());			
		}else{
			publickey =  PublicKeyCacheManager.getPublicKeyWithCN(HPCrypto.DefaultKeyID.PRODUCTION.getKeyId().toString());
		}
		return publickey;
	}
	
	/**
	 * Generates the lock detected event for the given lock.
	 * @param argLock
	 */
	public void generateLockDetectedEvent(Lock argLock){		
		// Requires the group configuration to exist, so it fails after the group has been disposed
		// by exit().
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		configurationBean.getConfigurationManager ( ).generateLockDetectedEvent ( this, configurationBean,
				getProductDefinitionPath(), argLock );
 
	}	
	
	public void setProductAttributes(Product.AttributeList argAttributeList)
	{
		LOG.debug( "setProductAttributes", "Setting Product Attributes");
		ConfigurationBean m_configBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		m_configBean.getConfigurationManager ( ).generateProductDetectedEvent (m_configBean, getProductDefinitionPath ( ), argAttributeList);			
	}
	
	
	
	public void setFeatureAttributes(String featureId, String featureVersion, FeatureInfo.AttributeList argAttributeList)
	{
		LOG.debug( "setFeatureAttributes", "Setting Feature Attributes");
		// Attributes are keyed by "id~version" with outer spaces trimmed: "100" and "1.0" give
		// "100~1.0", and a null version gives "100~null". For a repeated key, the new optional
		// attributes are appended to the list stored by the first call, and the rest of the new
		// list is dropped.
		String key = featureId + "~" + featureVersion;
		if(m_featureAttributeHashMap.containsKey(key.trim())){
			FeatureInfo.AttributeList oldAttributeList = m_featureAttributeHashMap.get(key.trim());
			oldAttributeList.getOptionalAttributes().addAll(argAttributeList.getOptionalAttributes());
		}
		else
		{	
			m_featureAttributeHashMap.put(key.trim(), argAttributeList);
		}
		
	}
	
	
	
	/**
	 * Returns the live map, so callers see and can change later merges.
	 */
	public HashMap<String, com.hp.autopassj.ls.ws.FeatureInfo.AttributeList> getFeatureAttributes()
	{
		return m_featureAttributeHashMap;
	}
	
	public void setFeatureUsageAttributes(String featureId, String featureVersion, FeatureUsage.AttributeList argAttributeList)
	{
		LOG.debug( "setFeatureUsageAttributes", "Setting FeatureUsage Attributes");
		
		// Uses the same "id~version" key and merge rule as setFeatureAttributes.
		String key = featureId + "~" + featureVersion;
		if(m_featureUsageAttributeHashMap.containsKey(key.trim())){
			FeatureUsage.AttributeList oldAttributeList = m_featureUsageAttributeHashMap.get(key.trim());
			oldAttributeList.getOptionalAttributes().addAll(argAttributeList.getOptionalAttributes());
		}
		else
		{	
			m_featureUsageAttributeHashMap.put(key.trim(), argAttributeList);
		}
	}
	
	/**
	 * Returns the live map, so callers see and can change later merges.
	 */
	public HashMap<String, com.hp.autopassj.ls.ws.FeatureUsage.AttributeList> getFeatureUsageAttributes()
	{
		return m_featureUsageAttributeHashMap;
	}
	
	
	public AutopassUsageReporter getUsageReporter(){
		return ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassUsageReporter();		
	}
	
	/**
	 * Gets the featuregroup of a given feature.
	 *
	 * @param featureID the feature id
	 * @param featureVersion the feature version
	 * @return the feature group
	 * @throws AutopassJException 
	 */	
	public String getFeatureGroup(int featureID, String featureVersion) throws AutopassJException {
		String featgrp = null;
		// The feature id must be positive (error 7066), and the version must not be null or blank
		// (error 7067).
		if (featureID <= 0) {			
            throw new AutopassJException(7066,  MESSAGES.getFormattedMessage("info.featureid.invalid", featureID));
		}
		if (StringUtils.isNullOrWhitespace(featureVersion)) {			
            throw new AutopassJException(7067,  MESSAGES.getFormattedMessage("info.featureversion.invalid.featureid", featureID));
		}
		featgrp = ProductDefinitionUtility.getFeatureGroup(ConfigurationManager.getProductDefinitionStore ( ).getProductDefinition ( getProductDefinitionPath ( ) ),
				featureID, featureVersion);
		
		return featgrp;
	}

}
