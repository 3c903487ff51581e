/*
 * Bootstraps a license daemon: it finds the daemon home directory, loads the daemon config and
 * usage mapping properties from it, configures logging, and rewrites the config file with the
 * license server passphrase encrypted. Afterwards a create method turns each client properties
 * file under the home directory's client_properties folder into a licensing instance. These
 * instances are indexed in shared maps by product code and version and by explicit feature
 * description. It then configures the license server on a background thread, decrypting the
 * passphrase again and attaching it to one instance from the product map. The constructor must run
 * before the create methods, since they need the resolved home directory and LOG.
 */
package com.solbevex.daemon;

import com.hp.autopassj.bean.Credential;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.usage.providers.FeatureUsageReporter;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AutoJInstance {

	/**
	 * Static and null until the constructor configures logging, so the initialize methods check it
	 * and fall back to standard output; encryptData and later methods call it without a check.
	 */
	static Logger LOG ;
	/**
	 * Keyed by product code and current version joined with a colon, e.g. code "P1" and version
	 * "2.0" give "P1:2.0"; a later client file with the same pair replaces the earlier instance.
	 */
	Map<String,AutopassJ> productMap = new HashMap<String, AutopassJ>();
	/**
	 * Maps each explicit feature description to the instance that declared it; when two client
	 * files declare the same description, the file listed later wins.
	 */
	Map<String,AutopassJ> productFeatureMap = new HashMap<String, AutopassJ>();
	//feature description -> feature id, version and name
	Map<String,ProductFeatureLock> featureDescFeatureIDFeatureVersionMap=new HashMap<String,ProductFeatureLock>();
	String apDaemonHomeDir;
	/**
	 * Null if the initialize step threw; after the constructor its passphrase entry holds the
	 * encrypted form that getDecryptedPassPhrase expects.
	 */
	Properties daemonConfProperties;
	Properties usageMappingProperties;

	/**
	 * Order matters: the properties must load first because the logging config path comes from
	 * them, and encryptData runs last because it logs through LOG without a null check.
	 */
	public AutoJInstance(boolean isWindowsEnv){

		if(isWindowsEnv){
			initializeWindowsProperties();
		}else{
			initializeLinuxProperties();
		}
		
		// Uses the configured log4j file only when the properties loaded and the key is non-blank;
		// otherwise it uses a log4j2.xml relative to the working directory.
		if(null != getDaemonConfigurationProperties() 
				&& !StringUtils.isNullOrWhitespace(getDaemonConfigurationProperties().getProperty(DaemonPropertykeys.AP_DAEMON_LOG4J_CONFIG))) {
			Logger.setLog4jConfigFile(getDaemonConfigurationProperties().getProperty(DaemonPropertykeys.AP_DAEMON_LOG4J_CONFIG));
		}else {
			Logger.setLog4jConfigFile("./log4j2.xml");
		}
		LOG = Logger.getLogger( AutoJInstance.class.getName());

		encryptData();
	}
	
	/**
	 * Initializes daemon home and configuration properties
	 */
	public void initializeWindowsProperties() {
		final String methodName = "initializeWindowsProperties";
		try {
			String apDaemonHome = System.getenv("AUTOPASS_DAEMON_HOME");
			// Lookup order is the environment variable, then a JVM system property of the same
			// name, then the fixed default below when both are null or empty.
			this.apDaemonHomeDir = (apDaemonHome != null && !apDaemonHome.isEmpty()) ? apDaemonHome :System.getProperty("AUTOPASS_DAEMON_HOME"); 
			if(null != LOG) {
				LOG.debug(methodName," AUTOPASS_DAEMON_HOME set to : "+apDaemonHomeDir);
			}else {
				System.out.println(methodName+" AUTOPASS_DAEMON_HOME set to : "+apDaemonHomeDir);
			}
			if(apDaemonHomeDir == null || apDaemonHomeDir.isEmpty()){
				if(null != LOG) {
					LOG.debug(methodName,"AUTOPASS_DAEMON_HOME is not set.Setting into C:\\Projects\\core\\AutoPass_Module_Demo\\...." );
				}else {
					System.out.println(methodName+"AUTOPASS_DAEMON_HOME is not set.Setting into C:\\Projects\\core\\AutoPass_Module_Demo\\...." );
				}
				apDaemonHomeDir = "C:\\Projects\\core\\AutoPass_Module_Demo\\";
			}
			File file = new File(apDaemonHomeDir);
			// The canonical form resolves relative segments; a missing path or a plain file ends
			// the whole JVM with status -1 instead of continuing with no configuration.
			file = file.getCanonicalFile();
			if(!file.exists() || !file.isDirectory() ){
				if(null != LOG) {
					LOG.debug(methodName,"Configued AUTOPASS_DAEMON_HOME does not exist or not a valid directory .." );
				}else {
					System.out.println(methodName+"Configued AUTOPASS_DAEMON_HOME does not exist or not a valid directory .." );
				}
				System.exit(-1);
			}
			if(null != LOG) {
				LOG.debug(methodName,"apDaemonHomeDir: "+ apDaemonHomeDir);
			}else {
				System.out.println(methodName+"apDaemonHomeDir: "+ apDaemonHomeDir);
			}

			File daemonConfigFile= new File(apDaemonHomeDir+"/AutoPassDaemonConfig.ini");
			// If either load throws, the catch only logs, so the remaining property fields stay
			// null.
			this.daemonConfProperties = Utility.getProperties(daemonConfigFile);
			this.usageMappingProperties = Utility.getProperties(new File(apDaemonHomeDir+ "/UsageMapping.properties"));

		} catch (Exception e) {
			if(null != LOG) {
				LOG.debug(methodName,"Error in API initializeWindowsProperties " + e.getMessage(), e);
			}else {
				System.out.println("Error in API initializeWindowsProperties " + e.getMessage());
			}
		}
	}

	/**
	 * Encrypts the license server passphrase in the daemon config file
	 */
	private void encryptData() {
		final String methodName = "encryptData";
		LOG.debug(methodName,"AUTOPASS_DAEMON_HOME set to : "+this.apDaemonHomeDir);

		//encryption of daemon configuration file
		File daemonConfigFile= new File(this.apDaemonHomeDir+"/AutoPassDaemonConfig.ini");
		// Passes the absolute path so the encrypted value is written back to the same ini file
		// that was loaded.
		encryptAndWriteSensitiveData(daemonConfProperties, daemonConfigFile.getAbsolutePath(), 
				DaemonPropertykeys.AP_DAEMON_LS_PASSPHRASE);
	}

	/** 
	 * @param properties
	 * @param filePath
	 * @param key
	 * encrypts sensitive data
	 */
	private void encryptAndWriteSensitiveData(Properties properties, String filePath, String key) {
		final String methodName = "encryptSensitiveData";
		String passPhrase = null;
		try{
			//get property value and encrypt it
			passPhrase = properties.getProperty(key);
			// The encrypted value replaces the plain one in memory and on disk only when the
			// crypto call returns a non-blank string; a null or blank result leaves both
			// untouched, and any exception is logged and swallowed.
			passPhrase = HPCrypto.encryptAndEnapsulateData(passPhrase);
			//write encrypted data to properties object
			if(!StringUtils.isNullOrWhitespace(passPhrase)){
				properties.put(key, passPhrase);
				//write encrypted data to file
				if(!writePropertiesToFile(filePath, properties)){
					LOG.debug(methodName, "Failed to write encrypted data back to " + filePath +" file");
				}
			}else{
				LOG.debug(methodName, "Data is already encrypted or is empty");
			}
		}catch(Exception e){
			LOG.debug(methodName, "Failed to encrypt passphrase");
		}
		finally{
			passPhrase = null;
		}
	}
	
	/**
	 * @param filePath
	 * @param props
	 * @return boolean
	 * writes properties into a file
	 */
	private boolean writePropertiesToFile(String filePath, Properties props) {
		boolean isSuccess = false;
		try (FileOutputStream os = new FileOutputStream(filePath)){
			// Properties.store rewrites the whole file with only a timestamp header, so comments
			// and key order from the original ini file are not kept.
			props.store(os, null);
			isSuccess = true;
		} catch (IOException e) {
			LOG.debug("writePropertiesToFile", "IO Error while writing to file - " + filePath, e);
		}
		// False only when opening or writing throws IOException; the caller just logs it.
		return isSuccess;
	}

	/**
	 * Initializes daemon home and configuration properties
	 */
	public void initializeLinuxProperties() {
		final String methodName = "initializeLinuxProperties";
		String apDaemonHome = null;
		try {
			// Unlike the Windows path, only this environment variable is read, with no system
			// property fallback.
			apDaemonHome = System.getenv("APDAEMON_HOME");
			this.apDaemonHomeDir = apDaemonHome;
			if(apDaemonHomeDir == null || apDaemonHomeDir.isEmpty()){
				if(null != LOG) {
					LOG.debug(methodName,"APDAEMON_HOME is not set.Setting into /opt/service/autopassdaemon...." );
				}else {
					System.out.println(methodName+"APDAEMON_HOME is not set.Setting into /opt/service/autopassdaemon...." );
				}
				apDaemonHomeDir = "/opt/service/autopassdaemon";
			}
			File file = new File(apDaemonHomeDir);
			file = file.getCanonicalFile();
			if(!file.exists() || !file.isDirectory() ){
				if(null != LOG) {
					LOG.debug(methodName,"Configued AUTOPASS_DAEMON_HOME does not exist or not a valid directory .." );
				}else {
					System.out.println(methodName+"Configued AUTOPASS_DAEMON_HOME does not exist or not a valid directory .." );
				}
				System.exit(-1);
			}
			this.daemonConfProperties = Utility.getProperties(new File(apDaemonHomeDir+"/AutoPassDaemonConfig.ini"));
			this.usageMappingProperties = Utility.getProperties(new File(apDaemonHomeDir+"/UsageMapping.properties"));
		} catch (Exception e) {
			if(null != LOG) {
				LOG.error(methodName,e.getMessage(),e);
			}else {
				System.out.println(methodName+" "+e.getMessage());
			}
		}
	}

	/**
	 * Same sequence as createAutoPassJ with less logging: a missing client_properties directory
	 * exits the JVM, otherwise the instances are built before the license server thread starts, so
	 * the product map is filled when that thread picks an instance.
	 */
	public void createAutoPassJLinux(){
		final String methodName = "createAutoPassJLinux";
		try{
			File file = new File(apDaemonHomeDir+"/clientdetails/client_properties/");
			if(!file.exists() || !file.isDirectory() ){
				LOG.debug(methodName,"Client properties does not exist or not a valid directory..");
				System.exit(-1);
			}
			doCreateAutoPassComponents(file);
			processLicenseServerDetails();
		}catch(Exception e){
			LOG.error(methodName,e.getMessage(),e);
		}
	}

	public void createAutoPassJ(){
		final String methodName = "createAutoPassJ";
		LOG.debug(methodName,"Starting........................");

		try{
			File file = new File(apDaemonHomeDir+"/clientdetails/client_properties/");
			if(!file.exists() || !file.isDirectory() ){
				LOG.debug(methodName,"Client properties does not exist or not a valid directory..");
				System.exit(-1);
			}
			doCreateAutoPassComponents(file);
			LOG.debug(methodName,"Calling method processLicenseServerDetails");
			processLicenseServerDetails();
		}catch(Exception e){
			LOG.error(methodName,e.getMessage(),e);
		}
	}

	/**
	 * @param file
	 * Creates components for each product from same class
	 */
	public void doCreateAutoPassComponents(File file){
		final String methodName = "doCreateAutoPassComponents";
		Properties prop = null;
		// Each file in the directory is read as one product's properties; a failure in one file is
		// logged and the loop moves on, so the maps hold only files that loaded. The callers'
		// directory check keeps listFiles from returning null.
		for(File clientFile : file.listFiles()){
			long start = System.currentTimeMillis();
			try {
				prop = Utilities.getProperties(clientFile);
				FeatureUsageReporter.verifyDirectoryExistance(prop.getProperty("autopassj.data.dir"));
				FeatureUsageReporter.verifyFileExistanceOrCreation(prop.getProperty("autopassj.license.file"));
				AutopassJ autopassJ = new AutopassJ(prop);
				List<Feature> listFeatures=autopassJ.getAllFeatures();
				for(Feature feature:listFeatures)
				{
					// Only explicit features are indexed by description; other features stay
					// reachable only through the product map entry below.
					if(feature.isExplicit()){
					
					ProductFeatureLock productFeatureLock=new ProductFeatureLock();
					productFeatureLock.setFeatureId(feature.getFeatureID());
					productFeatureLock.setFeatureVersion(feature.getFeatureVersion());
					productFeatureLock.setFeatureName(feature.getFeatureDescription());
					// Keyed by description, so a repeated description overwrites the earlier
					// feature's id and version.
					featureDescFeatureIDFeatureVersionMap.put(feature.getFeatureDescription(), productFeatureLock);

					productFeatureMap.put(feature.getFeatureDescription(), autopassJ);
					}
				}
				String key = autopassJ.getProductDefinition().getProductCode()+":"+autopassJ.getProductDefinition().getProductCurrentVersion();
				productMap.put(key, autopassJ);
			} catch (AutopassJException apje) {
				LOG.error(methodName,apje.getAutopassJErrorDetails().getErrorMessage(),apje);
			} catch (Exception e) {
				LOG.error(methodName,e.getMessage(),e);
			}
			// Logged for every file, failed or not, as milliseconds elapsed since that file was
			// picked up.
			LOG.debug(methodName,"Start Up Time - " + clientFile.getAbsolutePath() +"\t" + (System.currentTimeMillis() - start));
		}
		LOG.debug(methodName,"product count: "+productMap.size());
	}

	/**
	 * @return Map<String, AutopassJ>
	 */
	public Map<String, AutopassJ> getProductAutopassJMap() {
		// Returns the live map, not a copy, so callers see and can change the same entries this
		// class fills.
		return productMap;
	}
	public Map<String, AutopassJ> getProductFeatureMap() {
		return productFeatureMap;
	}
	public Map<String, ProductFeatureLock> getFeatureDescFeatureIDFeatureVersionMap() {
		return featureDescFeatureIDFeatureVersionMap;
	}

	public String getApDaemonHomeDir(){
		return this.apDaemonHomeDir;
	}

	public Properties getDaemonConfigurationProperties(){
		return this.daemonConfProperties;
	}
	public Properties getUsageMappingProperties(){
		return this.usageMappingProperties;
	}

	public void processLicenseServerDetails(){
		final String methodName = "processLicenseServerDetails";
		LOG.debug(methodName,"Inside method");
		// The work runs on a new thread, so this method returns at once and errors inside run are
		// only logged, never thrown to the caller.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				LOG.debug(methodName,"Starting..............");
				String passPhraseStr = null;
				try{

					String host = daemonConfProperties.getProperty(DaemonPropertykeys.AP_DAEMON_LS_HOST);
					int port = 0;
					try{
						// A missing, empty or non-numeric port leaves port at 0, e.g. "80a" logs
						// the parse error and the server is then built from the host alone.
						String portString = daemonConfProperties.getProperty(DaemonPropertykeys.AP_DAEMON_LS_PORT);
						if(portString != null && !portString.isEmpty())
							port = Integer.valueOf(portString);
					}
					catch(NumberFormatException e){
						LOG.error(methodName,e.getMessage(),e);
					}
					String protocol = daemonConfProperties.getProperty(DaemonPropertykeys.AP_DAEMON_LS_PROTOCOL);
					String user = daemonConfProperties.getProperty(DaemonPropertykeys.AP_DAEMON_LS_USER);
					passPhraseStr = getDecryptedPassPhrase();
					AutopassJ autopassJ = null;
					// HashMap order is unspecified, so with several products any one instance may
					// be chosen; an empty map leaves autopassJ null, which configureLicenseServer
					// needs to be non-null whenever a host is set.
					if(!productMap.isEmpty()){
						autopassJ = productMap.values().iterator().next();
					}
					configureLicenseServer(host, port, protocol, user, passPhraseStr, autopassJ);


				}catch (AutopassJException e) {
					LOG.error(methodName,e.getAutopassJErrorDetails().getErrorMessage(),e);
				} catch (Exception e) {
					LOG.error(methodName,e.getMessage(),e);
				}
				finally{
					passPhraseStr = null;
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * @return String
	 * decrypts the passphrase if encrypted
	 */
	private String getDecryptedPassPhrase(){
		final String methodName = "getDecryptedPassPhrase";
		LOG.debug(methodName,"Starting");
		// Reads the in-memory properties, which encryptData already updated to the encapsulated
		// form, and reverses that encapsulation.
		String passPhrase = this.daemonConfProperties.getProperty(DaemonPropertykeys.AP_DAEMON_LS_PASSPHRASE);
		//decapsulate and decrypt the stored passphrase
		passPhrase = HPCrypto.decapsulateAndDecryptData(passPhrase);
		LOG.debug(methodName,"Completed");
		return passPhrase;
	}

    /**
     * Returns null without contacting anything when the host is null or blank; otherwise autopassJ
     * must be non-null.
     */
    public List<LicenseServer> configureLicenseServer(String host, int port, String protocol, String user,
                                                      String passPhrase, AutopassJ autopassJ) throws AutopassJException {
        LicenseServer licenseServer = null;
        List<LicenseServer> failedLicenseServers = null;
        try {
            // Constructor choice: a port above 0 with a non-blank protocol uses all three values,
            // a port above 0 alone uses host and port, and a port of 0 or below uses only the
            // host, ignoring any protocol.
            if (host != null && !host.isBlank()) {
                if (port > 0) {
                    if (protocol != null && !protocol.isBlank()) {
                        licenseServer = new LicenseServer(host, port, protocol);
                    }
                    else {
                        licenseServer = new LicenseServer(host, port);
                    }
                }
                else {
                    licenseServer = new LicenseServer(host);
                }
                //add credential to license server object if username and password are specified
                if (user != null && !user.isBlank() && passPhrase != null && !passPhrase.isBlank()) {
                    Credential credential = new Credential();
                    credential.setUserName(user);
                    credential.setPassword(passPhrase);
                    licenseServer.setCredential(credential);
                }
                // Passes a one-element list to setLicenseServers on the instance's concurrent
                // handle and returns the list it gives back.
                failedLicenseServers = autopassJ.getAutopassJConcurrentInstance().setLicenseServers(Arrays.asList(licenseServer), true);
            }
        }
        finally {
            passPhrase = null;
        }
        return failedLicenseServers;
    }

}
