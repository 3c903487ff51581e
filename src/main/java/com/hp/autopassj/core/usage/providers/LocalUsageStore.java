/*
 * Stores usage records in one file and reads, counts and removes them in batches. Construction
 * first resolves the base directory from configuration (the configured usage directory if it is an
 * existing directory, otherwise the data directory), then ensures the Usage subdirectory exists
 * and reads the history period. persistUsage builds a Usage bean from the fields, serializes it to
 * XML, encrypts it and hands it to FeatureUsageReporter for the file at base/Usage/Usage.txt.
 * getUsage, getUsageRecordsCount and removeUsage all work on that same path. The one-argument
 * constructor leaves every usage field at its Java default (0 or null), so it only suits reading,
 * counting and removing.
 */
package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.common.Constants;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.usage.FeatureUsageUtility;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;
import com.cytalia.autopass.pas.core.client.beans.ClientAttributes;
import com.cytalia.autopass.pas.core.client.beans.Usage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Stream;

public class LocalUsageStore
{
	private static final Package PACKAGE = LocalUsageStore.class.getPackage ();
	private static final String CLASS = LocalUsageStore.class.getName ();
	
	/**
	 * Message source for this package, used only for the text of the persistence failure.
	 */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource (PACKAGE);
	
	private static final Logger LOG = Logger.getLogger (CLASS);
	
    /**
     * Key passed to ConfigurationManager.getConfiguration for every configuration lookup, so it
     * must be set before setRequiredParameters runs.
     */
    private String m_autopassGroup;
    
	/**
	 * With featureVersion, a positive value marks a feature usage; zero or less falls back to
	 * metricName in getUsageType and leaves featureId unset in the Usage bean.
	 */
	private int featureID;
    
	private String featureVersion;
    
	private String metricName;
    
	private double metricValue;
    
	private String metricUOM;
    
	private long usageTime;
    
	private String tenant;
    
	private List<ClientAttribute> clientAttribute;

	/**
	 * Base directory only; the record file itself is base + separator + USAGE_FILE_PATH.
	 */
	private String usageDirectory;
	
	/**
	 * Raw configured months; zero or negative values are mapped to the default by
	 * getUsageHistoryTimePeriod.
	 */
	private int usageHistoryTimePeriod;
	
	private static final String USAGEFILEINITIAL = "Usage_";
	
	private static final String USAGE_DIRECTORY_NAME = "Usage";
	
	private static final String USAGE_FILE_PATH = USAGE_DIRECTORY_NAME + Constants.FILE_SEPERATOR + "Usage.txt" ;
	
	/**
	 * Same key used for every FeatureUsageReporter lookup, so write, read and remove all request
	 * the reporter under one name.
	 */
	private static final String DUMMY_FEATURE_STRING = "DummyFeatureString";
	
	private static final int DEFAULT_USAGE_HISTORY_TIME_PERIOD_IN_MONTHS = 6;
	
    private ReentrantReadWriteLock readWriteLock;
    
	private ReentrantReadWriteLock.WriteLock writeLock;

	
    public LocalUsageStore(String argAutopassGroup, int argFeatureID,  String argFeatureVersion, String argMetricName, double argMetricValue, String argMetricUOM
    ,long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute) {
    	 
    	// The true argument makes the lock fair, so waiting threads acquire it roughly in arrival
    	// order.
    	this.readWriteLock = new ReentrantReadWriteLock(true);
      	 this.writeLock = this.readWriteLock.writeLock();
    	 m_autopassGroup = argAutopassGroup;
    	 this.featureID = argFeatureID;
    	 this.featureVersion = argFeatureVersion;
    	 this.metricName = argMetricName;
    	 this.metricValue = argMetricValue;
    	 this.metricUOM = argMetricUOM;
    	 this.usageTime = argUsageTime;
    	 this.tenant = argTenant;
    	 this.clientAttribute = argClientAttribute;
    	 // Runs last because it reads configuration keyed by m_autopassGroup.
    	 setRequiredParameters();    	 
    }
    
    /**
     * Used for reading, counting and removing stored records; usage fields stay 0 or null here.
     */
    public LocalUsageStore(String argAutopassGroup) {
		super();
		this.readWriteLock = new ReentrantReadWriteLock(true);
      	 this.writeLock = this.readWriteLock.writeLock();
      	 m_autopassGroup = argAutopassGroup;
		setRequiredParameters();
	}

	private void setRequiredParameters(){
    	 
    	 // The directory must be resolved before the Usage subdirectory under it can be checked.
    	 setUsageDirectory(getUsageStoreDirectory()); 
    	 FeatureUsageReporter.verifyDirectoryExistance(getUsageDirectory() + File.separator + USAGE_DIRECTORY_NAME);
    	 // checkHistoryTimeperiod yields 0 when the value is absent or unparsable, which the
    	 // getter turns into 6.
    	 setUsageHistoryTimePeriod(checkHistoryTimeperiod());
     }
	
	public String getUsageDirectory(){
		return this.usageDirectory;
	}
	
	public void setUsageDirectory(String argUsageDirectory){
		this.usageDirectory = argUsageDirectory;
	}
	
	/**
	 * Example: configured "3" returns 3; "-2" is stored as -2 and returns 6; "abc" is stored as 0
	 * and returns 6.
	 */
	public int getUsageHistoryTimePeriod(){
		if(usageHistoryTimePeriod >0){
			return usageHistoryTimePeriod;
		}
		return DEFAULT_USAGE_HISTORY_TIME_PERIOD_IN_MONTHS;
	}
	
	public void setUsageHistoryTimePeriod(int argUsageHistoryTimePeriod){
		this.usageHistoryTimePeriod = argUsageHistoryTimePeriod;
	}
	 
	/**
	 * Any failure surfaces as AutopassJException 18100 from persistUsageInFile.
	 */
	public void persistUsage() throws AutopassJException {
			  persistUsageInFile(getUsageDirectory());	
	}
	
	/**
	 * Retrieves the usage data to be published.
	 * @return List<String> contains the usage data records.
	 */
	public List<String> getUsage(long recordCount)
	{
		final String methodName = "getUsage()";

		// Stays null when the lookup or the read throws, because the exception is only logged;
		// callers must handle a null list.
		List<String> usageRecordsList = null;

		try
		{
			String usageFilename = formUsageFileName(getUsageDirectory()); 
			
			FeatureUsageReporter featureUsageReporter = FeatureUsageReporter.getFeatureUsageReporter(DUMMY_FEATURE_STRING);  
		
			// How many records come back for recordCount is decided by the reporter's Read.
			usageRecordsList = featureUsageReporter.Read(usageFilename,recordCount);
		}
		catch(Exception argException)
		{
			LOG.debug(methodName, "exception occured while reading the usage data with error message : " +
								   argException.getMessage());
		}
		
		return usageRecordsList;
		
	} 
	
	/**
	 * Retrieves the usage record count.
	 * @return long value contains the records count.
	 */
	public long getUsageRecordsCount() {
		final String methodName = "getUsageRecordsCount()";
		// 0 is returned both for an empty file and for a missing or unreadable one, since every
		// exception is logged and swallowed.
		long lineCount =0;
		String usageFilename = formUsageFileName(getUsageDirectory());
		// The count is of lines in the file read as UTF-8; try-with-resources closes the file
		// stream even when counting fails.
		try(Stream<String> stream = Files.lines(Paths.get(usageFilename), StandardCharsets.UTF_8))
		{
			lineCount = stream.count();
		}
		catch(Exception e){
		LOG.debug(methodName, "exception occured while fetching the record count with error message : " +
							   e.getMessage());
		}
		return lineCount;
	}
	
	/**
	 * Removes the records from the usage data file.
	 * @param noOfRecords contains no of records to be deleted from the store.
	 */
	public void removeUsage(long noOfRecords)
	{
		final String methodName = "removeUsage()";

		try
		{
			String usageFilename = formUsageFileName(getUsageDirectory()); 
			
			FeatureUsageReporter featureUsageReporter = FeatureUsageReporter.getFeatureUsageReporter(DUMMY_FEATURE_STRING);  
			
			// Failures are only logged, so a caller cannot tell whether the records were actually
			// removed.
			featureUsageReporter.Remove(usageFilename, "", noOfRecords);
			
		}
		catch(Exception argException)
		{
			LOG.debug(methodName, "exception occured while removing the usage data with error message : " +
								   argException.getMessage());
		}
				
	}

	private String getUsageStoreDirectory(){
		
		final String methodName = "getUsageStoreDirectory()";
		
		String resultUsageDirectory= null;
		
		String configuredUsageDirectory =  ConfigurationManager.getConfiguration(m_autopassGroup)
                .getAutopassJConfigData()
                .getValue("autopassj.usage.directory");
		
		// Example: "  /data/usage " is trimmed and accepted only if that path exists as a
		// directory; otherwise the data directory is used.
		if (!StringUtils.isNullOrWhitespace(configuredUsageDirectory)
					   && new File(configuredUsageDirectory.trim()).isDirectory()) {
			resultUsageDirectory = configuredUsageDirectory.trim();
			LOG.debug(methodName, "usage directory set to configured " + resultUsageDirectory + " directory.");
		}
		
		else{
			// The fallback value is used as returned, without trimming or a directory check.
			resultUsageDirectory = ConfigurationManager.getConfiguration(m_autopassGroup)
                    .getAutopassJConfigData()
                    .getValue("autopassj.data.dir");
			LOG.debug(methodName, "usage directory is not configured or not a directory, hence by default set to autopass "
							  			+ "data directory " + resultUsageDirectory);
		}
	
		return resultUsageDirectory;
	}
	
	private Integer checkHistoryTimeperiod() {
			
			final String methodName = "checkHistoryTimeperiod()";
			
			int resultUsageHistoryTimePeriod = 0 ; 
			try{
			String configuredHistoryTimeperiod =  ConfigurationManager.getConfiguration(m_autopassGroup)
	                .getAutopassJConfigData()
	                .getValue("autopassj.usage.history.time.period.in.months");
			
			if (!StringUtils.isNullOrWhitespace(configuredHistoryTimeperiod)) {
				 // A value such as "6.5" throws NumberFormatException here, which leaves the
				 // result at 0.
				 resultUsageHistoryTimePeriod = Integer.valueOf(configuredHistoryTimeperiod.trim());
				LOG.debug(methodName, "usage history timeperiod is set to configured value " + resultUsageHistoryTimePeriod);
			}
			}catch(NumberFormatException e)
			{
				LOG.debug(methodName, "number format exception occured with error message : " +
						   e.getMessage());	
			}
		
			return resultUsageHistoryTimePeriod;
	}
	
	/**
	 * Example: featureID 12 with version "1.0" gives "12-1.0"; featureID 0 with metricName "cpu"
	 * gives "cpu"; with neither, "Unknown".
	 */
	private String getUsageType(){
		
		String usageType="Unknown";
		
		if(featureID > 0 && !StringUtils.isNullOrWhitespace(featureVersion))
        {
        	usageType= String.valueOf(featureID) + "-" + featureVersion;
        }
		
        else if(!StringUtils.isNullOrWhitespace(metricName))
        {
        	usageType = metricName;
        }
		
		return usageType;
	}
	
	private void persistUsageInFile(String argUsageDirectory) throws AutopassJException {
		
		final String methodName = "persistUsageInFile()";

		try
		{
			
			String usageFilename = formUsageFileName(argUsageDirectory); 
			
			FeatureUsageReporter featureUsageReporter = FeatureUsageReporter.getFeatureUsageReporter(DUMMY_FEATURE_STRING);  

			// The bean is serialized first and then encrypted, so the reporter only ever receives
			// ciphertext.
			String usageDataToPersist = FeatureUsageUtility.getXmlStringUsageRequest(getUsageRequestToPersist(),false);
			
			usageDataToPersist = HPCrypto.encryptString(usageDataToPersist,HPCrypto.EncryptionMode.SECRETKEY);

			featureUsageReporter.Write(usageFilename, usageDataToPersist);

			return;
		}
		catch(Exception argException)
		{
			LOG.debug(methodName, "exception occured while persisting the usage data with error message : " +
								   argException.getMessage());
			// Wraps every failure, including configuration and encryption errors, as code 18100,
			// passing the original message along.
			throw new AutopassJException(18100,
			MESSAGES.getMessage("error.usage.persistance.failed"), argException.getMessage());
		}
	}
	
	
	private String formUsageFileName(String argUsageDirectory){
		
		// Example: "/opt/data" becomes "/opt/data" + File.separator + "Usage" +
		// Constants.FILE_SEPERATOR + "Usage.txt".
		String usageFilename = argUsageDirectory + File.separator+ USAGE_FILE_PATH;

		LOG.debug("formUsageFileName()", "formed usage file name : " + usageFilename);

		return usageFilename;
	}
	
	
	private String getCurrentCalenderMonth(){
		
		 // The month is taken in UTC but named in the default locale, so the same instant can give
		 // different strings on different hosts.
		 Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		 String currCalMonth = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
		return currCalMonth;
	}

	private String getUsageDataToPersist()
	{
		ConfigurationBean configBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		String productDefinitionPath = configBean.getAutopassJConfigData().getValue("autopassj.pd.file.path");
        ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
                .getProductDefinition(productDefinitionPath);
		String productCode = productDefinition.getProductCode(); 
		String productVersion = productDefinition.getProductVersion(); 
		
		StringBuilder usageData = new StringBuilder();
     
        // Example: featureID 12, version "1.0", value 5.0, null unit, time 1000, tenant "t1",
        // product "P" version "2", attribute k=v gives "12:1.0~5.0~~1000~t1~P~2~k:v".
        usageData.append(featureID>0 && !StringUtils.isNullOrWhitespace(featureVersion)?
        		String.valueOf(featureID)+ ":"+ featureVersion:metricName);
        usageData.append("~" + String.valueOf(metricValue));
        usageData.append("~" + (!StringUtils.isNullOrWhitespace(metricUOM)?metricUOM:""));
        usageData.append("~" + String.valueOf(usageTime));
        usageData.append("~" + (!StringUtils.isNullOrWhitespace(tenant)?tenant:""));
        usageData.append("~" + productCode);
        usageData.append("~" + productVersion);
        usageData.append("~" + prepareCustomMetricsToPersist(clientAttribute));
        return usageData.toString() ;
	}
	
	/**
	 * Prepares Usage rest API request object to persist
	 */
	private Usage getUsageRequestToPersist()
	{
		Usage usage = new Usage();
		// The product identifier comes from the product definition at the configured path, looked
		// up anew on each call.
		usage.setProductIdentifier(getUniqueProductDefinitionKey());
		
		if(featureID > 0){
			usage.setFeatureId(String.valueOf(featureID));
		}
		// Version and metric name are copied even when null, unlike featureId and tenant, which
		// are set only when meaningful.
		usage.setFeatureVersion(featureVersion);
		usage.setUsageValue(metricValue);
		usage.setMetricName(metricName);
		usage.setUsageTimeInMillis(usageTime);
		
		if(!StringUtils.isNullOrWhitespace(tenant)){
			usage.setTenant(tenant);
		}
		
		// Client attributes are wrapped only when present, so an empty list leaves the bean
		// without a ClientAttributes element.
		if( clientAttribute != null && !clientAttribute.isEmpty()){
			ClientAttributes clientAttributes = new ClientAttributes();
			clientAttributes.getClientAttribute().addAll(clientAttribute);
			usage.setClientAttributes(clientAttributes);
		}
		
		return usage;
	}
	
	private String getUniqueProductDefinitionKey(){
		
		ConfigurationBean configBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		String productDefinitionPath = configBean.getAutopassJConfigData().getValue("autopassj.pd.file.path");
        ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
                .getProductDefinition(productDefinitionPath);
        String key = productDefinition.getUniqueProductDefinitionKey();
        return key;
	}


	/**
	 * prepares custom metric string from the clients
	 * entered values.
	 * @param clientAttribute
	 */
	private String prepareCustomMetricsToPersist(List<ClientAttribute> clientAttribute)
			{
		StringBuilder usageData = new StringBuilder();
		// Example: attributes a=1 and b=2 give "a:1,b:2,", and the trailing comma is then cut; an
		// empty list gives "".
		clientAttribute.forEach((item) -> usageData.append(item.getKey()+":"+item.getValue()+","));
		
		String usageString = usageData.toString();
		
		if(usageString.endsWith(",")){
			usageString = usageString.substring(0, usageString.length()-1);
		}
		
		return usageString;
	}

	@SuppressWarnings("unused")
	private void deleteUsageFilesOlderThanHistoryTimePeriod(Calendar argCal, String argUsageDirectory) throws IOException{
		
		final String methodName = "deleteUsageFiles()";

		try{
		
			if (!StringUtils.isNullOrWhitespace(argUsageDirectory)) {
				if (argCal == null) {
					argCal =(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
				}
				
				// Moves the calendar back by the history period, changing a Calendar passed in by
				// the caller; with period 6 and now in March, the cutoff is the previous
				// September.
				argCal.add(Calendar.MONTH, getUsageHistoryTimePeriod()*-1);
				
				// Only the direct entries of the given directory are checked, and any whose last
				// modification is before the cutoff is deleted.
				for(final File fileEntry : new File(argUsageDirectory).listFiles()) {

					if(argCal.getTimeInMillis() > fileEntry.lastModified())
					{
					try{
						fileEntry.delete();
						LOG.debug(methodName, "usage record "+ fileEntry.getCanonicalPath().trim()+ " deleted sucessfully.");
						}catch(Exception ex){
						LOG.debug(methodName, "exception occured while deleting the usage record "+ fileEntry.getCanonicalPath().trim()+
								  " with error message : " + ex.getMessage());
						}
					}
				}
		 	}
		}
		catch(SecurityException argException)
		{
			LOG.debug(methodName, "Security exception occured with error message : " + argException.getMessage());
		}
	}
}
