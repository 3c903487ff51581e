/*
 * Connects one usage record to local storage and to sending. The nine-argument constructor feeds
 * persistUsage, which creates a LocalUsageStore with the same fields and writes the record. The
 * two-argument constructor takes a stored record string and feeds sendUsage, which gets an
 * APLSProvider built from that string through getAvailableProviderInstance. sendUsage returns the
 * provider's response, or null when the provider is not available. The two paths share no state,
 * so the fields one constructor does not set stay at their defaults.
 */
package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;

import java.util.List;

/**
 * Usage Provider manager, which will persists the usage locally and manages
 * sending usage to the license server.
 */
public class UsageProviderManager
{
	/**
	 * The message source comes from AutopassJ's package, not this class's.
	 */
	private static final Package PACKAGE = AutopassJ.class
			.getPackage ();
	private static final String CLASS = UsageProviderManager.class
			.getName ();
	
	private static final MessageImpl MESSAGES = MessageFactory
			.getMessageSource (PACKAGE);
	private static final Logger LOG = Logger
			.getLogger (CLASS);
	
    private String m_autopassGroup;
    
	private int featureID;
    
	private String featureVersion;
    
	private String metricName;
    
	private double metricValue;
    
	private String metricUOM;
    
	private long usageTime;
    
	private String tenant;
    
	private List<ClientAttribute> clientAttribute;
    
	/**
	 * Set only by the two-argument constructor; after the other constructor it is null and is
	 * passed to APLSProvider as such.
	 */
	private String usageString;
	 
     /**
      * Usage information holder
      */
     public UsageProviderManager(String argAutopassGroup, int argFeatureID,  String argFeatureVersion, String argMetricName,
    		 					 double argMetricValue, String argMetricUOM	, long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute) {
    	 m_autopassGroup = argAutopassGroup;
    	 this.featureID = argFeatureID;
    	 this.featureVersion = argFeatureVersion;
    	 this.metricName = argMetricName;
    	 this.metricValue = argMetricValue;
    	 this.metricUOM = argMetricUOM;
    	 this.usageTime = argUsageTime;
    	 this.tenant = argTenant;
    	 this.clientAttribute = argClientAttribute;
     }
     
     public UsageProviderManager(String argAutopassGroup, String usageString) {
    	 super();
    	 m_autopassGroup = argAutopassGroup;
    	 this.usageString = usageString;
	}

	/**
      * Persists the usage data locally.
      * 
      * @throws AutopassJException
      */
     public void persistUsage() throws AutopassJException {
    	 
    	 final String methodName = "UsageProviderManager:persistUsage()";
    	 
    	 LOG.debug(methodName, "local usage persistance start.");
    	 
    	 // A new store on every call, so configuration is read and the Usage directory checked
    	 // before each write.
    	 LocalUsageStore localUsageStore = new LocalUsageStore(m_autopassGroup, featureID, featureVersion, metricName, metricValue, metricUOM, usageTime, tenant, clientAttribute);
    	 
    	 localUsageStore.persistUsage();
    	 
    	 LOG.debug(methodName, "local usage persistance end.");
     }  
     
     /**
      * Sends usage through available providers.
      * 
      * @throws AutopassJException
      */
     public Object sendUsage() throws AutopassJException {

    	 final String methodName = "UsageProviderManager:sendUsage()";
    	 
    	 	UsageProvider usageProvider = getAvailableProviderInstance();
    	 	
    	 	if(usageProvider== null){
    	 		LOG.debug(methodName,
    	 				MESSAGES.getMessage ("info.no.available.providers.found"));
    	 		// A null result tells UsageScheduler to stop sending the current batch.
    	 		return null;
    	 	}
    	 	else{
    	 		return usageProvider.sendUsage();
    	 	}
     }
     
	 	
     public UsageProvider getAvailableProviderInstance() throws AutopassJException
     {
    	 final String METHODNAME ="getAvailableProviderInstance()";
    	 
    	 	// APLSProvider is the only candidate; an AutopassJException from its availability
    	 	// check propagates out of sendUsage.
    	 	UsageProvider usageProvider= new APLSProvider(m_autopassGroup, usageString);
    	 	if(usageProvider.isAvailableToSendUsage()){
    	 		LOG.debug(METHODNAME,
    	 				   MESSAGES.getFormattedMessage("info.available.provider.found", usageProvider.getClass().getName()));
    	 		return usageProvider;
    	 	}
    	 	else{
    	 		return null;
    	 	}
     }
}
