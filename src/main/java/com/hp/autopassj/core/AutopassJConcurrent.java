package com.hp.autopassj.core;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.enforce.LicenseEnforcer;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockUnit;
import com.hp.autopassj.core.license.LockedUnit;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.commuter.CommuterDataSource;
import com.hp.autopassj.core.license.commuter.DescriptionBean;
import com.hp.autopassj.core.license.concurrent.CheckOutBean;
import com.hp.autopassj.core.license.concurrent.RemoteCommuterCheckOutBean;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.notify.FloatingLicenseStatusListener;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.core.util.Validator;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.LicenseDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.ls.ws.ConcurrentLicenseOperation;
import com.hp.autopassj.ls.ws.CustomAttribute;
import com.hp.autopassj.ls.ws.CustomClientResponse;
import com.hp.autopassj.ls.ws.DeploymentResponse;
import com.hp.autopassj.ls.ws.EnabledFeatureListResponse;
import com.hp.autopassj.ls.ws.ErrorDetail;
import com.hp.autopassj.ls.ws.FeatureListResponse;
import com.hp.autopassj.ls.ws.FeatureUsageListResponse;
import com.hp.autopassj.ls.ws.FeaturesResponse;
import com.hp.autopassj.ls.ws.LicenseSummaryResponse;
import com.hp.autopassj.ls.ws.LmsInstallInstantOnLicensesResponse;
import com.hp.autopassj.ls.ws.NamedUserLicense;
import com.hp.autopassj.ls.ws.PoolFeatureReservation;
import com.hp.autopassj.ls.ws.PoolFeatureReservationList;
import com.hp.autopassj.ls.ws.ProductFeature;
import com.hp.autopassj.ls.ws.RequestGetLicense;
import com.hp.autopassj.ls.ws.RequestMultiTenantManageLicense;
import com.hp.autopassj.ls.ws.RequestPoolSearch;
import com.hp.autopassj.ls.ws.RequestPoolsForMap;
import com.hp.autopassj.ls.ws.RequestReturnTenant;
import com.hp.autopassj.ls.ws.ReservationPoolList;
import com.hp.autopassj.ls.ws.ReservationPoolRequest;
import com.hp.autopassj.ls.ws.ReservationPoolResponse;
import com.hp.autopassj.ls.ws.ResponseGetLicense;
import com.hp.autopassj.ls.ws.ResponseMultiTenantManageLicense;
import com.hp.autopassj.ls.ws.ResponseNamedUser;
import com.hp.autopassj.ls.ws.ResponseNamedUserDetail;
import com.hp.autopassj.ls.ws.ResponsePoolFeatureReservation;
import com.hp.autopassj.ls.ws.TenantRequest;
import com.hp.autopassj.ls.ws.TenantResponse;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class provides the methods to perform checkout of Floating license or Commuter license and license
 * servers.
 * <p>
 * AutopassJConcurrent class is used for only those product which uses floating license model or Floating
 * license with commuter enabled.
 */
public class AutopassJConcurrent extends AutopassJServer
{
    private static final Package PACKAGE  = AutopassJConcurrent.class.getPackage();

    private static final String CLASS   = AutopassJConcurrent.class.getName();

    private static MessageImpl MESSAGES;

	private static final Logger LOG = Logger.getLogger(CLASS);

    static{
        // MESSAGES is filled once at class load from this package's message source, before any
        // constructor runs. The constructor's rejection path and every later error message rely on
        // it being set.
        MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    }
    
    /**
     * Constructor of AutopassConcurrent
     * @param piAutopassJ
     *            Accepts AutopassJ object
     */
    public AutopassJConcurrent(AutopassJ piAutopassJ)
    {
       // Java requires the superclass to be built first. The product-definition check that follows
       // can still reject the instance afterwards by throwing.
       super(piAutopassJ);
       // if this is floating enabled product and doesn't contain floating features, then its not right product
       // type
       ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore().getProductDefinition(piAutopassJ.getProductDefinitionPath());
       // Only explicitly floating features count here. A product definition with none is accepted
       // only when the group configuration marks this process as a server instance.
       HashSet<Feature> floatingFeatures = ProductDefinitionUtility.getExplicitFloatingFeature(productDefinition);
       // verify whether product is correct type
       
       if (( floatingFeatures == null || floatingFeatures.isEmpty() ) )
       {
    	   String autoPassGroup = piAutopassJ.getAutopassGroup();
    	   boolean isServerInstance=false;
    	   // The flag is read from this instance's own group configuration and must equal "Y"
    	   // exactly. A missing value, "y" or "yes" all leave the instance treated as a plain
    	   // client, which is then rejected below.
    	   if(ConfigurationManager.getConfiguration(autoPassGroup).getAutopassJConfigData().getValue("autopassj.server.instance")!=null&&ConfigurationManager.getConfiguration(autoPassGroup).getAutopassJConfigData().getValue("autopassj.server.instance").equals("Y"))
    	   {
    	   	isServerInstance=true;
    	   }
    	   else
    	   {
    		   isServerInstance=false;
    	   }
    	   if(!isServerInstance)
    	   {
    		   // this is not floating product; throw exception
    		   ErrorDetails err = new ErrorDetails();
    		   err.setErrorCode(13003);
    		   err.setErrorMessage(MESSAGES.getMessage("exception.floating.features.not.present"));
    		   AutopassJException apj = new AutopassJException(err);
    		   // The AutopassJException is wrapped in a RuntimeException because constructors here
    		   // declare no checked exceptions. Callers that need error code 13003 must unwrap the
    		   // cause.
    		   throw new RuntimeException(apj);
    	   }
       }
    }

    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *              <code>true</code> for explicit call and <code>false</code> for implicit call.
     *              <p>Please Note: Commuter Licenses are not checked Out in implicit call.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *              List of FeatureDetails object containing feature id , feature version and the number
     *              of seats that are needed to be licensed to feature.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList) throws AutopassJException
    {
        // A null server is passed on unchanged. Each shorter checkOut overload fills in null for
        // every argument it lacks.
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, argFeatureDetailsList, licenseServer);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     *          <p>Please Note: Commuter Licenses are not checked Out in implicit call.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List of FeatureDetails object containing feature id , feature version and the number
     *          of seats that are needed to be licensed to feature.
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of List of Result
     * @throws AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, Properties argCustomProperties) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, argFeatureDetailsList, licenseServer,argCustomProperties);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List of FeatureDetails object containing feature id , feature version and the number
     *          of seats that are needed to be licensed to feature.
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *         <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @return an instance of List of Result
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, boolean lockForImlpicit) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, argFeatureDetailsList,licenseServer,lockForImlpicit);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List of FeatureDetails object containing feature id , feature version and the number
     *          of seats that are needed to be licensed to feature.
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *         <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @param argCustomProperties
     *           Object containing map of custom Properties
     * @return an instance of List of Result
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, boolean lockForImlpicit, Properties argCustomProperties) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, argFeatureDetailsList,licenseServer,lockForImlpicit,argCustomProperties);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *            List of FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @param pdLicenseServer
             LicenseServer instance containing host and port informator for licenseServer
     * @return an instance of List of Result
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer) throws AutopassJException
    {
    	// lockForImlpicit defaults to false, so every overload without that flag behaves as an
    	// explicit-lock checkout.
    	return checkOut(isExplicit, piLock, argFeatureDetailsList, pdLicenseServer,false);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List of FeatureDetails object containing feature id , feature version and the number
     *          of seats that are needed to be licensed to feature.
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer, Properties argCustomProperties) throws AutopassJException
    {
    	return checkOut(isExplicit, piLock, argFeatureDetailsList, pdLicenseServer,false, argCustomProperties);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *            List of FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @param pdLicenseServer
             LicenseServer instance containing host and port informator for licenseServer
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *         <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @return an instance of List of Result
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer,boolean lockForImlpicit) throws AutopassJException
    {
        // Custom properties and custom info both default to null on this path.
        Properties customProperties = null;
    	return checkOutFloatingLicense(isExplicit, piLock, argFeatureDetailsList,
                pdLicenseServer,lockForImlpicit, customProperties, null);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List of FeatureDetails object containing feature id , feature version and the number
     *          of seats that are needed to be licensed to feature.
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *         <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer,boolean lockForImlpicit, Properties argCustomProperties) throws AutopassJException
    {
    	return checkOutFloatingLicense(isExplicit, piLock, argFeatureDetailsList,
                pdLicenseServer,lockForImlpicit, argCustomProperties, null);
    }
    
    /**
     * Checkout with custom information describing the calling client.
     */
	public List<Result> checkOut(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer,boolean lockForImlpicit, Properties argCustomProperties, Map<Object, Object> argCustomInfo) throws AutopassJException{
	    // This is the only public checkOut form that forwards custom client info to the thread
	    // context.
	    return checkOutFloatingLicense(isExplicit, piLock, argFeatureDetailsList,
                pdLicenseServer,lockForImlpicit, argCustomProperties, argCustomInfo);
	}

    /**
     * Every floating checkOut overload ends here. At this point the defaults are filled in: server
     * null, lockForImlpicit false, custom properties and custom info null, unless the caller
     * supplied them.
     */
    private List<Result> checkOutFloatingLicense(boolean isExplicit, Lock piLock,
            List<FeatureDetails> argFeatureDetailsList, LicenseServer pdLicenseServer,
            boolean lockForImlpicit, Properties argCustomProperties, Map<Object, Object> argCustomInfo)
            throws AutopassJException {
        try {
            // Client details are placed on the calling thread's context only for the length of
            // this call. The finally block clears them, so a pooled thread does not carry one
            // caller's details into the next call.
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // The lock-detected event is raised before the handler runs. It sits inside the try so
            // the thread context is still cleared if raising the event throws.
            m_autopassJ.generateLockDetectedEvent(piLock);
            // The product definition path always comes from the wrapped AutopassJ, so a checkout
            // through this instance always targets this instance's product.
            return m_licenseHandler.checkOut(isExplicit, piLock, argFeatureDetailsList,
                    m_autopassJ.getProductDefinitionPath(),pdLicenseServer,lockForImlpicit,argCustomProperties);
        } finally {
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

	/**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetails
     *            FeatureDetails object containing feature id , feature version and the number of seats that
     *            are needed to be licensed to feature.
     * @return an instance of Result
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public Result checkOut(boolean isExplicit, Lock piLock, FeatureDetails pFeatureDetails) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, pFeatureDetails,licenseServer);
    }
    
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetails
     *          FeatureDetails object containing feature id , feature version and the number of seats that
     *          are needed to be licensed to feature.
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public Result checkOut(boolean isExplicit, Lock piLock, FeatureDetails pFeatureDetails, Properties argCustomProperties) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOut(isExplicit, piLock, pFeatureDetails,licenseServer,argCustomProperties);
    }
    
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetails
     *          FeatureDetails object containing feature id , feature version and the number of seats that
     *         are needed to be licensed to feature.
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return an instance of Result
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public Result checkOut(boolean isExplicit, Lock piLock, FeatureDetails pFeatureDetails, LicenseServer pdLicenseServer) throws AutopassJException
    {
        // The single feature is wrapped in a one-element list so it takes the list path and picks
        // up that path's defaults. Here that means lockForImlpicit false and no custom properties.
        List<FeatureDetails> tempList = new ArrayList<FeatureDetails>();
        tempList.add(pFeatureDetails);
        // The list holds exactly one feature, so only the first result is returned. If the handler
        // returned an empty list, get(0) would throw IndexOutOfBoundsException.
        return checkOut(isExplicit, piLock, tempList, pdLicenseServer).get(0);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout i.e checkout license
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetails
     *          FeatureDetails object containing feature id , feature version and the number of seats that
     *          are needed to be licensed to feature.
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of Result
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public Result checkOut(boolean isExplicit, Lock piLock, FeatureDetails pFeatureDetails, LicenseServer pdLicenseServer, Properties argCustomProperties) throws AutopassJException
    {
        List<FeatureDetails> tempList = new ArrayList<FeatureDetails>();
        tempList.add(pFeatureDetails);
        // This form keeps the caller's custom properties but still defaults lockForImlpicit to
        // false.
        return checkOut(isExplicit, piLock, tempList, pdLicenseServer, argCustomProperties).get(0);
    }

	public Result peekCheckOut(FeatureDetails argFeatureDetail, Lock argLock, Properties argCustomProperties) throws AutopassJException{
		// Peeking without a server passes a null server and null custom info through the overload
		// chain.
		return peekCheckOut(argFeatureDetail, argLock, argCustomProperties, null);
	}

	public Result peekCheckOut(FeatureDetails argFeatureDetail, Lock argLock, Properties argCustomProperties, LicenseServer argLicenseServer) throws AutopassJException{
		return peekCheckOut(argFeatureDetail, argLock, argCustomProperties, argLicenseServer, null);
	}
    
	public Result peekCheckOut(FeatureDetails argFeatureDetail, Lock argLock, Properties argCustomProperties, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException{
        try{
        	Utilities.setClientDetailsFromMap(argCustomInfo);
            // Unlike checkOut, peek raises no lock-detected event. It only sets and clears client
            // details around the handler call.
            return m_licenseHandler.peekCheckOut(argFeatureDetail, argLock, argCustomProperties, argLicenseServer, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *            Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *            List if FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @return an instance of CheckOutBean
     * @throws AutopassJException
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOutCommuter(argDescription, lock, argFeatureDetailsList, isExplicit,licenseServer);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List if FeatureDetails object containing feature id , feature version and the number of
     *          seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argCustomProperties
     *          Object containing map of custom Properties
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, Properties argCustomProperties) throws AutopassJException
    {
        LicenseServer licenseServer = null;
    	return checkOutCommuter(argDescription, lock, argFeatureDetailsList, isExplicit,licenseServer,argCustomProperties);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetail
     *          FeatureDetails object containing feature id , feature version and the number of seats that
     *          are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @return an instance of CheckOutBean
     * @throws AutopassJException
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, FeatureDetails argFeatureDetail, boolean isExplicit) throws AutopassJException
    {
        LicenseServer licenseServer = null;
        return checkOutCommuter(argDescription, lock, argFeatureDetail, isExplicit,licenseServer);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *              Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *              Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetail
     *              FeatureDetails object containing feature id , feature version and the number of seats
     *              that are needed to be licensed to feature.
     * @param isExplicit
     *              <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argCustomProperties
     *              Object containing map of custom Properties
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, FeatureDetails argFeatureDetail, boolean isExplicit, Properties argCustomProperties) throws AutopassJException
    {
        LicenseServer licenseServer = null;
    	return checkOutCommuter(argDescription, lock, argFeatureDetail, isExplicit,licenseServer,argCustomProperties);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List if FeatureDetails object containing feature id , feature version and the number of
     *          seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer) throws AutopassJException
    {
    	// lockForImlpicit defaults to false for commuter checkouts that do not pass it.
    	return checkOutCommuter(argDescription, lock, argFeatureDetailsList, isExplicit, argLicenseServer,false);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List if FeatureDetails object containing feature id , feature version and the number of
     *          seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param customProperties
     *          Object containing map of custom Properties
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer,Properties customProperties) throws AutopassJException
    {
    	return checkOutCommuter(argDescription, lock, argFeatureDetailsList, isExplicit, argLicenseServer,false,customProperties);
    }
   
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List if FeatureDetails object containing feature id , feature version and the number of
     *          seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *         <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer,boolean lockForImlpicit) throws AutopassJException
    {
        Properties customProperties = null;
    	// Custom properties and custom info default to null on this commuter path.
    	return checkOutCommuterLicenses(argDescription, lock, argFeatureDetailsList, isExplicit,
                argLicenseServer,lockForImlpicit,customProperties,null);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetailsList
     *          List if FeatureDetails object containing feature id , feature version and the number of
     *          seats that are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param lockForImlpicit
     *          <code>true</code> for implicit call lock and <code>false</code> for explicit call lock.
     *          <p> Please Note: For implicit lock , it did not need unregister before check out can be called.
     * @param customProperties
     *          Object containing map of custom Properties
     * @return an instance of CheckOutBean
     * @throws AutopassJException 
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer,boolean lockForImlpicit,Properties customProperties) throws AutopassJException
    {
    	return checkOutCommuterLicenses(argDescription, lock, argFeatureDetailsList, isExplicit,
                argLicenseServer,lockForImlpicit,customProperties,null);
    }
    
    /**
     * Commuter checkout with custom information describing the calling client.
     */
	public CheckOutBean checkOutCommuter(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer,boolean lockForImlpicit,Properties customProperties, Map<Object, Object> argCustomInfo) throws AutopassJException{
		// This is the only public commuter checkout that forwards custom client info.
		return checkOutCommuterLicenses(argDescription, lock, argFeatureDetailsList, isExplicit,
                argLicenseServer,lockForImlpicit,customProperties,argCustomInfo);
	}
	
	private CheckOutBean checkOutCommuterLicenses(String argDescription, Lock lock, List<FeatureDetails> argFeatureDetailsList, boolean isExplicit, LicenseServer argLicenseServer,boolean lockForImlpicit,Properties customProperties, Map<Object, Object> argCustomInfo) throws AutopassJException{
	    try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(lock);
            CheckOutBean checkOutBean = new CheckOutBean();
            // The description goes to the handler unchanged and is also echoed back in the bean.
            // The bean therefore carries exactly the caller's description, not one read back from
            // the server.
            List<Result> results = m_licenseHandler.checkOutCommuter(argDescription, isExplicit, lock, argFeatureDetailsList, m_autopassJ.getProductDefinitionPath(), argLicenseServer,lockForImlpicit,customProperties);
            checkOutBean.setResults(results);
            checkOutBean.setCheckOutDescription(argDescription);
            String checkOutId = null;
            // The bean's checkout id is the first non-null id in result order, and results without
            // an id are skipped. For example, ids [null, "A", "B"] give "A". If no result has an
            // id, the bean's id stays null.
            for(Result result : results){
                checkOutId = result.getCheckOutId();
                if(checkOutId != null){
                    break;
                }
            }
            checkOutBean.setCheckOutId(checkOutId);
            return checkOutBean;
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *            Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetails
     *            FeatureDetails object containing feature id , feature version and the number of seats that
     *            are needed to be licensed to feature.
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *            LicenseServer instance containing host and port informator for licenseServer
     * @return an instance of CheckOutBean
     * @throws AutopassJException
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, FeatureDetails argFeatureDetails, boolean isExplicit, LicenseServer argLicenseServer) throws AutopassJException
    {
    	// The single feature is wrapped and sent down the list path without custom properties.
    	List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
    	featureDetailsList.add(argFeatureDetails);
    	return checkOutCommuter(argDescription, lock, featureDetailsList, isExplicit, argLicenseServer);
    }
    
    /**
     * Gets the AutopassJ instance to perform Checkout of Commuter Features
     *
     * @param argDescription
     *          Unique id for checkout. For the same checkout it requires checkIn.
     * @param lock
     *          Instance of the lock file which will has been obtained in Aquire license
     * @param argFeatureDetails
     *          FeatureDetails object containing feature id , feature version and the number of seats that
     *          are needed to be licensed to feature.
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param customProperties
     *          Object containing map of custom Properties
     * @return an instance of CheckOutBean
     * @throws AutopassJException
     */
    public CheckOutBean checkOutCommuter(String argDescription, Lock lock, FeatureDetails argFeatureDetails, boolean isExplicit, LicenseServer argLicenseServer, Properties customProperties) throws AutopassJException
    {
    	// This form keeps the caller's custom properties when wrapping the single feature.
    	List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
    	featureDetailsList.add(argFeatureDetails);
    	return checkOutCommuter(argDescription, lock, featureDetailsList, isExplicit, argLicenseServer, customProperties);
    }

    /**
     * It generates and prints the license to the file specified which should be securely send to other
     * users. <p> This API is used only as you are going to use commuter license
     * remotely.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param pCheckOutDescription
     *            Unique id for the particular checkOut use to remote copy of license.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetailsList
     *            List if FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @apiNote This API is used only as you are going to use commuter license remotely.
     * @param argFileName
     *            Name of the file which is used to print copy for remote commuter license.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public File checkOutRemoteCommuter(boolean isExplicit, String pCheckOutDescription, Lock piLock, List<FeatureDetails> pFeatureDetailsList, String argFileName) throws AutopassJException
    {
        // The remote commuter checkout defaults both custom properties and custom info to null.
        return checkOutRemoteCommuter(isExplicit, pCheckOutDescription, piLock, pFeatureDetailsList, argFileName, null);
    }
    
    /**
     * It generates and prints the license to the file specified which should be securely send to other
     * users. <p> This API is used only as you are going to use commuter license
     * remotely.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param pCheckOutDescription
     *            Unique id for the particular checkOut use to remote copy of license.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetailsList
     *            List if FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @apiNote This API is used only as you are going to use commuter license remotely.
     * @param argFileName
     *            Name of the file which is used to print copy for remote commuter license.
     * @param argCustomProperties
     *            Object containing map of custom Properties
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public File checkOutRemoteCommuter(boolean isExplicit, String pCheckOutDescription, Lock piLock, List<FeatureDetails> pFeatureDetailsList, String argFileName, Properties argCustomProperties) throws AutopassJException
    {
        return checkOutRemoteCommuter(isExplicit, pCheckOutDescription, piLock, pFeatureDetailsList, argFileName, argCustomProperties, null);
    }
    
    /**
     * It generates and prints the license to the file specified which should be securely send to other
     * users. <p> This API is used only as you are going to use commuter license
     * remotely.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param pCheckOutDescription
     *            Unique id for the particular checkOut use to remote copy of license.
     * @param piLock
     *            Instance of the lock file which will has been obtained in Aquire license
     * @param pFeatureDetailsList
     *            List if FeatureDetails object containing feature id , feature version and the number of
     *            seats that are needed to be licensed to feature.
     * @apiNote This API is used only as you are going to use commuter license remotely.
     * @param argFileName
     *            Name of the file which is used to print copy for remote commuter license.
     * @param argCustomProperties
     *            Object containing map of custom Properties
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public File checkOutRemoteCommuter(boolean isExplicit, String pCheckOutDescription, Lock piLock, List<FeatureDetails> pFeatureDetailsList, String argFileName, Properties argCustomProperties, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // The handler writes the key for the remote commuter to the named file and returns it.
            // The description identifies this checkout for the later check-in.
            return m_licenseHandler.getKeyToCheckOutRemoteCommuter(isExplicit, pCheckOutDescription, piLock, pFeatureDetailsList, m_autopassJ.getProductDefinitionPath(), argFileName,argCustomProperties);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    


    /**
     * Gets the AutopassJ instance that gives the File of checkOutDescription to install commuter licence in
     * server machine.
     *
     * @param argFilePath
     *            An instance of a file containing a commuter license that should be installed.
     * @param argValidation
     *            validation flag passed on to the license handler.
     * @return an instance of AddLicenseResult
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public AddLicenseResult installCommuterLicenseFromFile(String argFilePath, boolean argValidation) throws AutopassJException
    {
       // true tells the handler that the string is a file path to read the commuter license from.
       return installCommuterLicense(argFilePath, argValidation, true, m_autopassJ.getProductDefinitionPath());
    }
 
    /**
     * Gets the AutopassJ instance that gives the File of checkOutDescription to install commuter licence in
     * server machine.
     *
     * @param argCommuterLicenseString
     *            Commuter license content that should be installed.
     * @param argValidation
     *            validation flag passed on to the license handler.
     * @return an instance of AddLicenseResult
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public AddLicenseResult installCommuterLicense(String argCommuterLicenseString, boolean argValidation) throws AutopassJException
    {
      // false tells the handler that the string is the license content itself.
      return installCommuterLicense(argCommuterLicenseString, argValidation, false, m_autopassJ.getProductDefinitionPath());
    }
    
    /**
     * Installing a commuter license needs no lock, so no lock-detected event is raised and no
     * client details are set.
     */
    private AddLicenseResult installCommuterLicense(String argLicenseSource, boolean argValidation,
            boolean argIsFromFile, String argProductContext) throws AutopassJException {
        return m_licenseHandler.installCommuterLicense(argLicenseSource, argValidation,
                argIsFromFile, argProductContext);
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license back to license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param isForceCheckIn
     *            <code>true</code> then forceCheckIn is performed.If <code>false</code> then unregister
     *            performed.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be checked In.
     * @return an instance of List of Result
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public List<Result> checkIn(boolean isExplicit, boolean isForceCheckIn, Lock piLock, List<Feature> argFeatureList) throws AutopassJException
    {
      // true marks a simple, non-commuter check-in. The caller's isForceCheckIn decides between
      // force check-in and unregister.
      return checkIn(true, isExplicit, isForceCheckIn, piLock, argFeatureList, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license back to license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param isForceCheckIn
     *            <code>true</code> then forceCheckIn is performed.If <code>false</code> then unregister
     *            performed.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be checked In.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *            an instance of AutopassJException
     */
    public List<Result> checkIn(boolean isExplicit, boolean isForceCheckIn, Lock piLock, List<Feature> argFeatureList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
      return checkIn(true, isExplicit, isForceCheckIn, piLock, argFeatureList, argCustomInfo);
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release Commuter license back to license server.
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *          List of features to be checked In.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkInCommuter( boolean isExplicit, Lock piLock, List<Feature> argFeatureList) throws AutopassJException
    {
      // Commuter check-in by feature always passes false for the simple flag and true for force. A
      // caller cannot choose the unregister path for commuter features.
      return checkIn(false, isExplicit, true, piLock, argFeatureList, null);
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release Commuter license back to license server.
     *
     * @param isExplicit
     *              <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *              An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *              List of features to be checked In.
     * @param argCustomInfo
     *              Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkInCommuter( boolean isExplicit, Lock piLock, List<Feature> argFeatureList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
      return checkIn(false, isExplicit, true, piLock, argFeatureList, argCustomInfo);
    }

    /**
     * Gets the AutopassJ instance to perform checkIn i.e release commuter license back to license server.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param description
     *            Description of checkout which need to be checkIn.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> checkInCommuterOnDescription(Lock piLock, String description) throws AutopassJException
    {
    	return checkInCommuterOnDescription(piLock, description, null);
    }
    
    /**
     * Gets the AutopassJ instance to perform checkIn i.e release commuter license back to license server.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param description
     *          Description of checkout which need to be checkIn.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkInCommuterOnDescription(Lock piLock, String description, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // true makes the handler match the string as a checkout description. The unique-id
            // variant passes false to the same call.
            return m_licenseHandler.commuterCheckIn(piLock, m_autopassJ.getProductDefinitionPath(), true, description);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    
    /**
     * Gets the AutopassJ instance to perform checkIn i.e release commuter license back to license server.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param uniqueId
     *          unique id of checkout which need to be checkIn.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkInCommuterOnUniqueId(Lock piLock, String uniqueId) throws AutopassJException
    {
    	return checkInCommuterOnUniqueId(piLock, uniqueId, null);
    }
    
    /**
     * Gets the AutopassJ instance to perform checkIn i.e release commuter license back to license server.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param uniqueId
     *            unique id of checkout which need to be checkIn.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> checkInCommuterOnUniqueId(Lock piLock, String uniqueId, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // false makes the handler match the string as a unique id, not a description.
            return m_licenseHandler.commuterCheckIn(piLock, m_autopassJ.getProductDefinitionPath(), false, uniqueId);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license back to license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param isForceCheckIn
     *            <code>true</code> then forceCheckIn is performed.If <code>false</code> then unregister
     *            performed.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureID
     *            Id of the feature which is to be checkedIn.
     * @param argFeatureVersion
     *            Version of feature which is to be checked In.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> checkIn(boolean isExplicit, boolean isForceCheckIn, Lock piLock, int argFeatureID, String argFeatureVersion) throws AutopassJException
    {
        // The feature id and version are wrapped into one Feature. The check-in is simple, with
        // null custom info.
        return checkIn(true, isExplicit, isForceCheckIn, piLock, getFeatureList(argFeatureID, argFeatureVersion), null);
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license back to license server.
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param isForceCheckIn
     *          <code>true</code> then forceCheckIn is performed.If <code>false</code> then unregister
     *          performed.
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureID
     *          Id of the feature which is to be checkedIn.
     * @param argFeatureVersion
     *          Version of feature which is to be checked In.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> checkIn(boolean isExplicit, boolean isForceCheckIn, Lock piLock, int argFeatureID, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
      // This is the same wrapping as the form without custom info, with the caller's info passed
      // on.
      return checkIn(true, isExplicit, isForceCheckIn, piLock, getFeatureList(argFeatureID, argFeatureVersion), argCustomInfo);
    }

    /**
     * This method returns feature list. This is used for floatingfeatures checkin/checkout.
     *
     * @param argFeatureID
     *            Feature ID
     * @param argFeatureVersion
     *            Feature version
     * @return List of feature
     */
    private List<Feature> getFeatureList(int argFeatureID, String argFeatureVersion)
    {
       List<Feature> featureList = new ArrayList<Feature>();
       // The single feature becomes a mutable one-element list for the list-based check-in and
       // renew paths.
       Feature feature = new Feature(argFeatureID, argFeatureVersion);
       featureList.add(feature);
       return featureList;
    }


    /**
     * This method returns a floating license list holding the given license. This is used for near
     * floatingfeatures checkin/renew.
     *
     * @param floatingLicense
     *            floating license
     * @return Floating license List
     */
    private List<FloatingLicense> getFloatingLicenseList(FloatingLicense floatingLicense)
    {
       List<FloatingLicense> floatingLicenseList = new ArrayList<FloatingLicense>();
       // The single floating license becomes a one-element list for the list-based check-in and
       // renew paths.
       floatingLicenseList.add(floatingLicense);
       return floatingLicenseList;
    }

    /**
     * Gets the AutopassJ instance to perform check in for a near floating(commuter) license
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicense
     *            Floating license to be checked in.
     * @return List of results for this particular check in.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> checkIn(Lock piLock, FloatingLicense floatingLicense) throws AutopassJException {
        // A single floating license takes the list path with null custom info.
        return checkIn(piLock, getFloatingLicenseList(floatingLicense));
    }
    

    /**
     * Gets the AutopassJ instance to perform check in for a near floating(commuter) license
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *            list of floating licenses to check in.
     * @return List of results for this particular check in.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> checkIn(Lock piLock, List<FloatingLicense> floatingLicenseList) throws AutopassJException {
		return checkIn(piLock, floatingLicenseList, null);
    }
  
    /**
     * Gets the AutopassJ instance to perform check in for a near floating(commuter) license
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *            list of floating licenses to check in.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return List of results for this particular check in.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> checkIn(Lock piLock, List<FloatingLicense> floatingLicenseList, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
        	 Utilities.setClientDetailsFromMap(argCustomInfo);
             m_autopassJ.generateLockDetectedEvent(piLock);
             // This handler overload takes floating licenses rather than features, so no simple or
             // force flag is passed.
             return m_licenseHandler.checkIn(piLock, floatingLicenseList, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Gets the AutopassJ instance to perform check in for a near floating(commuter) license
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *            list of floating licenses to check in.
     * @return List of results for this particular check in.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> checkInCommuter(Lock piLock, List<FloatingLicense> floatingLicenseList) throws AutopassJException {
    	return checkInCommuter(piLock, floatingLicenseList, null);
    }
    
    /**
     * Gets the AutopassJ instance to perform check in for a near floating(commuter) license
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *          list of floating licenses to check in.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return List of results for this particular check in.
     * @throws AutopassJException
     *          {@code AutopassJException}
     */
    public List<Result> checkInCommuter(Lock piLock, List<FloatingLicense> floatingLicenseList, Map<Object, Object> argCustomInfo) throws AutopassJException {
    	// Commuter check-in of floating licenses goes through the same handler call as the
    	// non-commuter form. Nothing on this path tells the two apart.
    	return checkIn(piLock, floatingLicenseList, argCustomInfo);
    }

    /**
     * This method performs checkIn of license.
     *
     * @param isSimpleCheckIn
     *            If this checkIn for simple checkIn then set <code>true</code> otherwise is commuter
     *            checkIn.
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param isForceCheckIn
     *            If forceCheckIn is <code>true</code> then forceCheckIn will perform else
     *            unregister is performed.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be checked In.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    private List<Result> checkIn(boolean isSimpleCheckIn, boolean isExplicit, boolean isForceCheckIn, Lock piLock, List<Feature> argFeatureList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // The handler takes the force flag after the feature list, not next to isExplicit as
            // in this method's own signature. Keep that order when editing the call.
            return m_licenseHandler.checkIn(isSimpleCheckIn, isExplicit, piLock, argFeatureList,isForceCheckIn, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license of Commuter Feature back to license
     * server and return the remote checkin file.
     *
     * @param piLock
     *              An instance of the lock file which was obtained in 'AquireLicense'
     * @param description
     *              Description of checkout which need to be checkIn.
     * @param argFileName
     *              filename for remote checkIn
     * @return an instance of File
     * @throws AutopassJException
     * @throws CryptoException
     */
    public File remoteCheckInOnDescription(Lock piLock, String description, String argFileName) throws AutopassJException, CryptoException
    {
        return remoteCheckInOnDescription(piLock, description, argFileName, null);
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license of Commuter Feature back to license
     * server and return the remote checkin file.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param description
     *          Description of checkout which need to be checkIn.
     * @param argFileName
     *          filename for remote checkIn
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return an instance of File
     * @throws AutopassJException
     * @throws CryptoException
     */
    public File remoteCheckInOnDescription(Lock piLock, String description, String argFileName, Map<Object, Object> argCustomInfo) throws AutopassJException, CryptoException
    {
        try{
           Utilities.setClientDetailsFromMap(argCustomInfo);
           m_autopassJ.generateLockDetectedEvent(piLock);
           // true selects matching by description. The handler produces the returned File from the
           // given file name.
           return m_licenseHandler.remoteCheckin(piLock, m_autopassJ.getProductDefinitionPath(), true, description, argFileName);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license of Commuter Feature back to license
     * server and return the remote checkin file.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param uniqueId
     *          unique id of checkout which need to be checkIn.
     * @param argFileName
     *          filename for remote checkIn
     * @return an instance of File
     * @throws AutopassJException
     * @throws CryptoException
     */
    public File remoteCheckInOnUniqueId(Lock piLock, String uniqueId, String argFileName) throws AutopassJException, CryptoException
    {
    	return remoteCheckInOnUniqueId(piLock, uniqueId, argFileName, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom checkIn i.e release license of Commuter Feature back to license
     * server and return the remote checkin file.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param uniqueId
     *            unique id of checkout which need to be checkIn.
     * @param argFileName
     *            filename for remote checkIn
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of File
     * @throws AutopassJException
     * @throws CryptoException
     */
    public File remoteCheckInOnUniqueId(Lock piLock, String uniqueId, String argFileName, Map<Object, Object> argCustomInfo) throws AutopassJException, CryptoException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // false selects matching by unique id, with the same file handling as the description
            // form.
            return m_licenseHandler.remoteCheckin(piLock, m_autopassJ.getProductDefinitionPath(), false, uniqueId, argFileName);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutoPassJ instance to perform report all Concurrent License
     *
     * @param argLock Instance of the lock.
     * @param expireLicence Set <code>true</code> if this report includes expired licences also
     * @param featureId Id of the feature
     * @param argFeatureVersion Version of the feature
     * 
     * @return the found ReportConcurrent licence
     *
     * @throws AutopassJException
     */
    public List<License> reportAllConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion) throws AutopassJException
    {
      m_autopassJ.generateLockDetectedEvent(argLock);
      return reportAllConcurrentLicense(argLock, expireLicence, featureId, argFeatureVersion, null);
    }
    
    /**
     * Gets the AutoPassJ instance to perform report all Concurrent License
     *
     * @param argLock
     *          Instance of the lock.
     * @param expireLicence
     *          Set <code>true</code> if this report includes expired licences also
     * @param featureId
     *          Id of the feature
     * @param argFeatureVersion
     *          Version of the feature
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return the found ReportConcurrent licence
     *
     * @throws AutopassJException
     */
    public List<License> reportAllConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(argLock);
            // Every "all" report passes type 4, both here and in the set variant. Commuter reports
            // pass 3 and live reports pass 2. A report's single-feature and set forms must keep
            // the same type.
            return m_licenseHandler.reportLicense(4, m_autopassJ.getProductDefinitionPath(), argLock, expireLicence, featureId, argFeatureVersion);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutoPassJ instance to perform report Commuter Concurrent License
     *
     * @param argLock Instance of the lock.
     * @param expireLicence Set <code>true</code> if this report includes expired licences also
     *
     * @param featureId Id of the feature
     * @param argFeatureVersion Version of the feature
     *
     * @return the found ReportConcurrent licence
     *
     * @throws AutopassJException
     */
    public List<License> reportCommuterConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion) throws AutopassJException
    {
    	return reportCommuterConcurrentLicense(argLock, expireLicence, featureId, argFeatureVersion,null);
    }
    
    /**
     * Gets the AutoPassJ instance to perform report Commuter Concurrent License
     *
     * @param argLock
     *            Instance of the lock.
     * @param expireLicence
     *            Set <code>true</code> if this report includes expired licences also
     * @param featureId
     *            Id of the feature
     * @param argFeatureVersion
     *            Version of the feature
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return the found ReportConcurrent licence
     * @throws AutopassJException
     */
    public List<License> reportCommuterConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
    	return getReportCommuterConcurrentLicense(argLock, expireLicence, featureId, argFeatureVersion, argCustomInfo);
    }
    
    private List<License> getReportCommuterConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(argLock);
            // Commuter reports use type 3 in both the single-feature and the set form.
            return m_licenseHandler.reportLicense(3, m_autopassJ.getProductDefinitionPath(), argLock, expireLicence, featureId, argFeatureVersion);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
    
    /**
     * Gets the AutoPassJ instance to Live Concurrent License
     *
     * @param argLock
     *              Instance of the lock.
     * @param expireLicence
     *              Set <code>true</code> if this report includes expired licences also
     * @param featureId
     *              Id of the feature
     * @param argFeatureVersion
     *              Version of the feature
     * @return the found ReportConcurrent licence
     * @throws AutopassJException
     */
    public List<License> reportLiveConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion) throws AutopassJException
    {
      m_autopassJ.generateLockDetectedEvent(argLock);
      return reportLiveConcurrentLicense(argLock, expireLicence, featureId, argFeatureVersion, null);
    }
      
    /**
     * Gets the AutoPassJ instance to Live Concurrent License
     *
     * @param argLock
     *          Instance of the lock.
     * @param expireLicence
     *          Set <code>true</code> if this report includes expired licences also
     * @param featureId
     *          Id of the feature
     * @param argFeatureVersion
     *          Version of the feature
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return the found ReportConcurrent licence
     * @throws AutopassJException
     */
    public List<License> reportLiveConcurrentLicense(Lock argLock, boolean expireLicence, int featureId, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException
      {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(argLock);
            // Live reports use type 2 in both the single-feature and the set form.
            return m_licenseHandler.reportLicense(2, m_autopassJ.getProductDefinitionPath(), argLock, expireLicence, featureId, argFeatureVersion);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *            An instance of the lock.
     * @param expireLicence
     *            set <code>true</code> if this report includes expired licences also
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportAllConcurrentLicenseSet(Lock piLock, boolean expireLicence) throws AutopassJException
    {
    	return reportAllConcurrentLicenseSet(piLock, expireLicence, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *          An instance of the lock.
     * @param expireLicence
     *          set <code>true</code> if this report includes expired licences also
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportAllConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
      return getReportAllConcurrentLicenseSet(piLock, expireLicence, argCustomInfo);
    }
    
    private List<License> getReportAllConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // Set reports pass no feature id or version, so the handler receives only the type,
            // lock and expiry flag.
            return m_licenseHandler.reportLicenseSet(4, m_autopassJ.getProductDefinitionPath(), piLock, expireLicence);

        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *            An instance of the lock.
     * @param expireLicence
     *            set <code>true</code> if this report includes expired licences also
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportCommuterConcurrentLicenseSet(Lock piLock, boolean expireLicence) throws AutopassJException
    {
    	return reportCommuterConcurrentLicenseSet(piLock, expireLicence, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *              An instance of the lock.
     * @param expireLicence
     *             set <code>true</code> if this report includes expired licences also
     * @param argCustomInfo
     *             Object containing map of custom information.
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportCommuterConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
    	return getReportCommuterConcurrentLicenseSet(piLock, expireLicence, argCustomInfo);
    }
    
    private List<License> getReportCommuterConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // Type 3 here matches the commuter single-feature report.
            return m_licenseHandler.reportLicenseSet(3, m_autopassJ.getProductDefinitionPath(), piLock, expireLicence);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *          An instance of the lock.
     * @param expireLicence
     *          set <code>true</code> if this report includes expired licences also
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportLiveConcurrentLicenseSet(Lock piLock, boolean expireLicence) throws AutopassJException
    {
    	return getReportLiveConcurrentLicenseSet(piLock, expireLicence, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom report all feature details.
     *
     * @param piLock
     *            An instance of the lock.
     * @param expireLicence
     *            set <code>true</code> if this report includes expired licences also
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of License
     * @throws AutopassJException
     */
    public List<License> reportLiveConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
    	return getReportLiveConcurrentLicenseSet(piLock, expireLicence, argCustomInfo);
    }
    
    private List<License> getReportLiveConcurrentLicenseSet(Lock piLock, boolean expireLicence, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // Type 2 here matches the live single-feature report.
            return m_licenseHandler.reportLicenseSet(2, m_autopassJ.getProductDefinitionPath(), piLock, expireLicence);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isSimpleCheckIn
     *            <code>true</code> for simple renew, otherwise commuter renew.
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be renewed.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
   private List<Result> renew(boolean isSimpleCheckIn, boolean isExplicit, Lock piLock, List<Feature> argFeatureList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // The isSimpleCheckIn flag chooses between simple and commuter renew in the handler,
            // and all public feature-list renews pass true.
            return m_licenseHandler.renew(isSimpleCheckIn, isExplicit, piLock, argFeatureList, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isSimpleCheckIn
     *            <code>true</code> for simple renew, otherwise commuter renew.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFloatingLicenseList
     *            List of floating licenses to be renewed.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
   private List<Result> renewFloatingLicense(boolean isSimpleCheckIn, Lock piLock, List<FloatingLicense> argFloatingLicenseList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // Floating-license renew passes no isExplicit flag, only the simple flag and the
            // licenses.
            return m_licenseHandler.renew(isSimpleCheckIn, piLock, argFloatingLicenseList, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be renewed.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> renew(boolean isExplicit, Lock piLock, List<Feature> argFeatureList) throws AutopassJException
    {
    	return renew(isExplicit,piLock, argFeatureList,null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureList
     *            List of features to be renewed.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> renew(boolean isExplicit, Lock piLock, List<Feature> argFeatureList, Map<Object, Object> argCustomInfo) throws AutopassJException
      {
          // Public renew by feature always passes true for a simple renew.
          return renew(true, isExplicit,piLock, argFeatureList, argCustomInfo);
      }

    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureID
     *            Id of the feature which is to be renewed.
     * @param argFeatureVersion
     *            Version of feature which is to be renewed.
     * @return an instance of List of Result
     * @throws AutopassJException
     *             an instance of AutopassJException
     */
    public List<Result> renew(boolean isExplicit, Lock piLock, int argFeatureID, String argFeatureVersion) throws AutopassJException
    {
    	return renew(isExplicit, piLock, argFeatureID, argFeatureVersion, null);
    }
    
    /**
     * Gets the AutopassJ instance to perfom renew i.e renew on license server.
     *
     * @param isExplicit
     *          <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureID
     *          Id of the feature which is to be renewed.
     * @param argFeatureVersion
     *          Version of feature which is to be renewed.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return an instance of List of Result
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public List<Result> renew(boolean isExplicit, Lock piLock, int argFeatureID, String argFeatureVersion, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        // The id and version are wrapped into one Feature and renewed as a simple renew.
        return renew(true, isExplicit, piLock, getFeatureList(argFeatureID, argFeatureVersion), argCustomInfo);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicense
     *            Floating license to be renewed.
     * @return List of results for this particular rewew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renew(Lock piLock, FloatingLicense floatingLicense) throws AutopassJException
    {
       // A single floating license is renewed through the list path with null custom info.
       return renew(piLock, getFloatingLicenseList(floatingLicense));
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *            Floating license List to be renewed.
     * @return List of results for this particular rewew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renew(Lock piLock, List<FloatingLicense> floatingLicenseList) throws AutopassJException
    {
      return renew(piLock, floatingLicenseList, null);
    }
    
    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicenseList
     *          Floating license List to be renewed.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return List of results for this particular rewew.
     * @throws AutopassJException
     *          {@code AutopassJException}
     */
    public List<Result> renew(Lock piLock, List<FloatingLicense> floatingLicenseList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
          // Renew of floating licenses always passes true for the simple flag.
          return renewFloatingLicense(true, piLock, floatingLicenseList, argCustomInfo);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureDetailsList
     *            Feature details list
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // Commuter renew by feature details fixes the literal false for every call. This
            // handler overload takes the product definition path first.
            return m_licenseHandler.renew(m_autopassJ.getProductDefinitionPath(), false, isExplicit, piLock, argFeatureDetailsList);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * This method performs renew for commuter floating license.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureDetailsList
     *            Feature details list
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(boolean isExplicit, Lock piLock, List<FeatureDetails> argFeatureDetailsList) throws AutopassJException
    {
    	return renewCommuter(isExplicit, piLock, argFeatureDetailsList, null);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param isExplicit
     *            <code>true</code> for explicit call and <code>false</code> for implicit call.
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argFeatureDetails
     *            Feature details
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(boolean isExplicit, Lock piLock, FeatureDetails argFeatureDetails) throws AutopassJException
    {
       List<FeatureDetails> featureDetailsList = new ArrayList<FeatureDetails>();
       featureDetailsList.add(argFeatureDetails);
       // This single-feature commuter renew uses the list form, which passes null custom info.
       return renewCommuter(isExplicit, piLock, featureDetailsList);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicense
     *            Floating license to be renewed.
     * @param argCommuterNoOfDays
     *            number of commuter days
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(Lock piLock, FloatingLicense floatingLicense, int argCommuterNoOfDays) throws AutopassJException
    {
      return renewCommuter(piLock, floatingLicense, argCommuterNoOfDays, null);
    }
    
    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param floatingLicense
     *          Floating license to be renewed.
     * @param argCommuterNoOfDays
     *          number of commuter days
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *          {@code AutopassJException}
     */
    public List<Result> renewCommuter(Lock piLock, FloatingLicense floatingLicense, int argCommuterNoOfDays, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
      // The floating license and day count are wrapped in a single LicenseDetails entry and sent
      // down the license-details path.
      return renewCommuter(piLock, getLicenseDetailsList(floatingLicense, argCommuterNoOfDays), argCustomInfo);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argLicenseDetailsList
     *            License details list.
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(Lock piLock, List<LicenseDetails> argLicenseDetailsList) throws AutopassJException
    {
    	return renewCommuter(piLock, argLicenseDetailsList, null);
    }

    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *            An instance of the lock file which was obtained in 'AquireLicense'
     * @param argLicenseDetailsList
     *            License details list.
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<Result> renewCommuter(Lock piLock, List<LicenseDetails> argLicenseDetailsList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
         return renewFloatingLicense(piLock, argLicenseDetailsList, argCustomInfo);
    }
    
    /**
     * This method performs renew for commuter floating license.
     *
     * @param piLock
     *          An instance of the lock file which was obtained in 'AquireLicense'
     * @param argLicenseDetailsList
     *          License details list.
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return List of results for this particular renew.
     * @throws AutopassJException
     *          {@code AutopassJException}
     */
    private List<Result> renewFloatingLicense(Lock piLock, List<LicenseDetails> argLicenseDetailsList, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(piLock);
            // This handler overload takes license details, which carry the day count for each
            // floating license.
            return m_licenseHandler.renew(piLock, argLicenseDetailsList, m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
     * This method returns a license details list for the given floating license. This is used for near
     * floatingfeatures renew.
     *
     * @param floatingLicense
     *            floating license
     * @param argCommuterNoOfDays
     *            no of days
     * @return License details List
     */
    private List<LicenseDetails> getLicenseDetailsList(FloatingLicense floatingLicense, int argCommuterNoOfDays)
    {
       List<LicenseDetails> licenseDetailsList = new ArrayList<LicenseDetails>();
       LicenseDetails licenseDetails = new LicenseDetails();
       licenseDetails.setFloatingLicense(floatingLicense);
       // The day count is stored as given, with no range check here. Zero or negative values reach
       // the handler unchanged.
       licenseDetails.setCommuterNoOfDays(argCommuterNoOfDays);
       licenseDetailsList.add(licenseDetails);
       return licenseDetailsList;
    }

    /**
     * Gives the list of license per description passed which may be ommuter.
     *
     * @param includeExpiredLicense
     *            set true to include the expired licence report in
     *            the true
     * @param lock
     *            the lock details
     * @param description
     *            the description which need to report.
     * @return the list of license query.
     * @throws AutopassJException
     *             {@code AutopassJException}
     */
    public List<License> reportCommuterLicensesPerDescription(boolean includeExpiredLicense, Lock lock, String description) throws AutopassJException
    {
    	return reportCommuterLicensesPerDescription(includeExpiredLicense, lock, description, null);
    }
    
    /**
     * Gives the list of license per description passed which may be ommuter.
     *
     * @param includeExpiredLicense
     *              set true to include the expired licence report in
     *              the true
     * @param lock
     *              the lock details
     * @param description
     *              the description which need to report.
     * @param argCustomInfo
     *              Object containing map of custom information.
     * @return the list of license query.
     * @throws AutopassJException
     *           {@code AutopassJException}
     */
    public List<License> reportCommuterLicensesPerDescription(boolean includeExpiredLicense, Lock lock, String description, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(lock);
            // true makes the handler treat the string as a checkout description.
            return m_licenseHandler.reportCommuterLicense(m_autopassJ.getProductDefinitionPath(), includeExpiredLicense, lock, description, true);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }


    /**
     * Gives the list of licence per uniqueID passed which may be ommuter.
     *
     * @param includeExpiredLicense
     *             set true to include the expired licence report in
     *             report
     * @param lock
     *             the lock details
     * @param uniqueId
     *            the unique ID passed form whcih it will report.
     * @return the list of license query.
     * @throws AutopassJException
     *              {@code AutopassJException}
     */
    public List<License> reportCommuterLicensesPerUniqueId(boolean includeExpiredLicense, Lock lock, String uniqueId) throws AutopassJException
    {
        return reportCommuterLicensesPerUniqueId(includeExpiredLicense, lock, uniqueId, null);
    }
    
    /**
     * Gives the list of licence per uniqueID passed which may be ommuter.
     *
     * @param includeExpiredLicense
     *           set true to include the expired licence report in
     *           report
     * @param lock
     *           the lock details
     * @param uniqueId
     *           the unique ID passed form whcih it will report.
     * @param argCustomInfo
     *           Object containing map of custom information.
     * @return the list of license query.
     * @throws AutopassJException
     *            {@code AutopassJException}
     */
    public List<License> reportCommuterLicensesPerUniqueId(boolean includeExpiredLicense, Lock lock, String uniqueId, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            m_autopassJ.generateLockDetectedEvent(lock);
            // false makes the handler treat the string as a unique id.
            return m_licenseHandler.reportCommuterLicense(m_autopassJ.getProductDefinitionPath(), includeExpiredLicense, lock, uniqueId, false);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * This method performs check out actually remote commuter, it is client that performs actual processing.
     * This is used for remote commuter checkout.
     *
     * @param argRemoteCheckInSigningContentString
     *          RemoteCheckInSigningContent in string format after parsing it.
     * @param outPutFileName
     *          String representation of output file.
     * @return Returns an instance of {@link RemoteCommuterCheckOutBean}
     * @throws AutopassJException
     *          Exception object for {@link AutopassJException}
     */
    public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(String argRemoteCheckInSigningContentString, String outPutFileName) throws AutopassJException
    {
        return remoteCommuterCheckOutForOtherClient(argRemoteCheckInSigningContentString, outPutFileName, null);
    }

    /**
     * This method performs check out actually remote commuter, it is client that performs actual processing.
     * This is used for remote commuter checkout.
     * 
     * @param argRemoteCheckInSigningContentString
     *          RemoteCheckInSigningContent in string format after parsing it.
     * @param outPutFileName
     *          String representation of output file.
     * @param pdLicenseServer
     *         LicenseServer instance containing host and port informator for licenseServer
     * @return Returns an instance of {@link RemoteCommuterCheckOutBean}
     * @throws AutopassJException
     *         Exception object for {@link AutopassJException}
     */
    public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(String argRemoteCheckInSigningContentString, String outPutFileName, LicenseServer pdLicenseServer) throws AutopassJException
    {
    	return remoteCommuterCheckOutForOtherClient(argRemoteCheckInSigningContentString, outPutFileName, pdLicenseServer, null);
    }
    
    /**
     * This method performs check out actually remote commuter, it is client that performs actual processing.
     * This is used for remote commuter checkout.
     * 
     * @param argRemoteCheckInSigningContentString
     *          RemoteCheckInSigningContent in string format after parsing it.
     * @param outPutFileName
     *          String representation of output file.
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return Returns an instance of {@link RemoteCommuterCheckOutBean}
     * @throws AutopassJException
     *          Exception object for {@link AutopassJException}
     */
    public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(String argRemoteCheckInSigningContentString, String outPutFileName, LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // No lock is involved here, so no lock-detected event is raised. The signed content
            // string and output file name are passed to the handler as given.
            return m_licenseHandler.remoteCommuterCheckOutForOtherClient(m_autopassJ.getProductDefinitionPath(), argRemoteCheckInSigningContentString, outPutFileName, pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Gives the list of licence result which may be ommuter licence back to the licence server from where
     * licence was installed.
     * 
     * @param argLock
     *            the lock file
     * @param argLicenseServer
     *            LicenseServer instance containing host and port informator for licenseServer
     * @return the list of results
     * @throws AutopassJException
     * 
     */
    public List<Result> reIssueLicenses(Lock argLock, LicenseServer argLicenseServer) throws AutopassJException
    {
    	// This overload raises the lock-detected event itself, because the three-argument form it
    	// delegates to raises none.
    	m_autopassJ.generateLockDetectedEvent(argLock);
    	return reIssueLicenses(argLock,argLicenseServer,null);
    }
    
    /**
     * Gives the list of licence result which may be ommuter licence back to the licence server from where
     * licence was installed.
     * 
     * @param argLock
     *            the lock file
     * @param argLicenseServer
     *            LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *            Object containing map of custom information.
     * @return the list of results
     * @throws AutopassJException
     * 
     */
    public List<Result> reIssueLicenses(Lock argLock, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // This path sets client details around the call but raises no lock-detected event.
            return m_licenseHandler.reIssueLicenses(m_autopassJ.getProductDefinitionPath(), argLock, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
	 * Gives the list of result which may be ommuter licence back to the licence server from where licence was installed.
	 * Uses the first configured license server.
	 * 
	 * @param piLock
	 * 			the lock file
	 * @return
	 * 			the list of results
	 */
	public List<Result> reIssueLicenses(Lock piLock) throws AutopassJException {
		// The event is raised before the server list is checked, so it fires even when the call
		// then fails for lack of a server.
		m_autopassJ.generateLockDetectedEvent(piLock);
		List<LicenseServer> licenseServers = getLicenseServers();
		// A null or empty server list is rejected with the "not configured" message. Otherwise
		// only the first configured server is used and the others are ignored.
		if(licenseServers != null && !licenseServers.isEmpty()) {
			return m_licenseHandler.reIssueLicenses(m_autopassJ.getProductDefinitionPath(), piLock, licenseServers.get(0));
		}
		throw new AutopassJException(MESSAGES.getMessage("info.autodiscover.client.LS.notconfigured"));
	}

	/**
	 * Validate the license server list
	 * 
	 * @param argLicenseServerList
	 *            List of LicenseServer
	 * @return Returns List of LicenseServer
	 */
	public List<LicenseServer> validateLicenseServers(List<LicenseServer> argLicenseServerList)
	{
	   // Server validation sets no client details and raises no event. The list goes to the
	   // handler as given.
	   return m_licenseHandler.validateLicenseServers(m_autopassJ.getProductDefinitionPath(), argLicenseServerList);
	}
	
	/**
	 * This method performs check in, actually remote commuter check in, it is client that performs actual processing and check in.
	 * 
	 * @param argRemoteCheckInSigningContentString
	 *            RemoteCheckInSigningContent in string format after parsing it.
	 * @return Returns list of Result
	 * @throws AutopassJException
	 * 			Exception object for {@link AutopassJException}
	 */
	public List<Result> remoteCommuterCheckInForOtherClient(String argRemoteCheckInSigningContentString) throws AutopassJException
    {
    	return remoteCommuterCheckInForOtherClient(argRemoteCheckInSigningContentString, null);
    }
	
	/**
	 * This method performs check in, actually remote commuter check in, it is client that performs actual processing and check in.
	 * 
	 * @param argRemoteCheckInSigningContentString
	 *            RemoteCheckInSigningContent in string format after parsing it.
	 * @param argCustomInfo
	 *           Object containing map of custom information.
	 * @return Returns list of Result
	 * @throws AutopassJException
	 * 			Exception object for {@link AutopassJException}
	 */
	public List<Result> remoteCommuterCheckInForOtherClient(String argRemoteCheckInSigningContentString, Map<Object, Object> argCustomInfo) throws AutopassJException
	{
		try{
			Utilities.setClientDetailsFromMap(argCustomInfo);
		    // As with the remote checkout, there is no lock and no lock-detected event. Only the
		    // signed content string reaches the handler.
		    return m_licenseHandler.remoteCommuterCheckInForOtherClient(m_autopassJ.getProductDefinitionPath(), argRemoteCheckInSigningContentString);
		}
		finally{
			Utilities.removeClientDetailsFromThreadContext();
		}
	}

   	/**
	   * Return the true if the feature is supported for client Id, otherwise return the false, the client Id set in properties will be used in the check.
	   * 
	   * @param argIsExplicit
	   *        Is explicit checkin or not
	   * @param argFeatureId
	   *        Feature id
	   * @param argFeatureVersion
	   *        Feature version
	   * @param argLicenseServer
	   *        license server
	   * 
	   * @return Boolean
	   *        Feature is supported or not
	   * @throws AutopassJException
	   *        Exception object for {@link AutopassJException}
	   * 
	   */
	public boolean isFeaturedSupported(boolean argIsExplicit, int argFeatureId, String argFeatureVersion,
			LicenseServer argLicenseServer) throws AutopassJException {
		return isFeaturedSupported(argIsExplicit, argFeatureId, argFeatureVersion, argLicenseServer, null);
	}
	
	/**
	 * Return the true if the feature is supported for client Id, otherwise return the false, the client Id set in properties will be used in the check.
	 * 
	 * @param argIsExplicit
	 *            Is explicit checkin or not
	 * @param argFeatureId
	 *            Feature id
	 * @param argFeatureVersion
	 *            Feature version
	 * @param argLicenseServer
	 *            license server
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @return Boolean
	 *            Feature is supported or not
	 * @throws AutopassJException
	 *            Exception object for {@link AutopassJException}
	 */
	public boolean isFeaturedSupported(boolean argIsExplicit, int argFeatureId, String argFeatureVersion,
		LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException {
		try{
			Utilities.setClientDetailsFromMap(argCustomInfo);
			// No lock is involved, and the check runs against this instance's product definition.
			return m_licenseHandler.isFeatureSupported(argIsExplicit, argFeatureId, argFeatureVersion, argLicenseServer, m_autopassJ.getProductDefinitionPath());
		}
		finally{
			Utilities.removeClientDetailsFromThreadContext();
		}
		
	}
	
	
	/**
	 * Returns the list of all checkout ids currently present on client box.
	 *
	 * @return
	 *            all checkout ids
	 * @throws AutopassJException
	 *           Exception object for {@link AutopassJException}
	 * 
	 */
	public List<String> getAllCheckedOutDescriptions() throws AutopassJException
	{
		return getAllCheckedOutDescriptions(null);
	}	
	
	/**
	 * Returns the list of all checkout ids currently present on client box.
	 *
	 * @return
	 *           all checkout ids
	 * @param argCustomInfo
	 *           Object containing map of custom information.
	 * 
	 * @throws AutopassJException
	 *           Exception object for {@link AutopassJException}
	 * 
	 */
	public List<String> getAllCheckedOutDescriptions(Map<Object, Object> argCustomInfo) throws AutopassJException
	{
		return getAllCheckedOutDescriptionsList(argCustomInfo);
	}
	
	private List<String> getAllCheckedOutDescriptionsList(Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            List<String> descriptionList = new ArrayList<String>();
            // The commuter data source is taken from this instance's group configuration, not from
            // the product definition.
            CommuterDataSource commuterDataSource =  ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getAutopassJConfigData().getCommuterDataSourceImpl();
            // true with a null id asks the data source for the list of descriptions. The details
            // variant passes false with a checkout id instead.
            descriptionList = commuterDataSource.getAllCheckedOutDetails(true,null);
            return descriptionList;
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}



	/**
	 * Returns the checkout details stored for the given checkout.
	 *
	 * @return
	 *           checkout details
	 * @param agrCheckoutId
	 *           value for value attribute of Identifier in RemoteCheckInSigningContent
	 * @throws AutopassJException
	 *            Exception object for {@link AutopassJException}
	 * 
	 */
	public List<String> getAllCheckedOutDetails(String agrCheckoutId) throws AutopassJException
	{
		return getAllCheckedOutDetails(agrCheckoutId, null);
	}	
	
	/**
	 * Returns the checkout details stored for the given checkout.
	 *
	 * @return
	 *           checkout details
	 * @param agrCheckoutId
	 *           value for value attribute of Identifier in RemoteCheckInSigningContent
	 * @param argCustomInfo
	 *           Object containing map of custom information.
	 * @throws AutopassJException
	 *             Exception object for {@link AutopassJException}
	 * 
	 */
	public List<String> getAllCheckedOutDetails(String agrCheckoutId, Map<Object, Object> argCustomInfo) throws AutopassJException
	{
		return getAllCheckedOutDetailsList(agrCheckoutId, argCustomInfo);
	}
	
	private List<String> getAllCheckedOutDetailsList(String agrCheckoutId, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            List<String> descriptionList = new ArrayList<String>();
            CommuterDataSource commuterDataSource =  ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getAutopassJConfigData().getCommuterDataSourceImpl();
            // false with the given id asks for the stored details of that one checkout through the
            // same data source call.
            descriptionList = commuterDataSource.getAllCheckedOutDetails(false,agrCheckoutId);
            return descriptionList;
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
     * Gets the AutopasJ instance to acquire capacity of a feature and generate a lock file.
     *
     * @param argLockUnit
     *            An instance of the Impl of LockedUnit which contains the details of the licenses that need to be
     *            acquired.
     * @return an instance of LockedUnit
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
	public LockedUnit acquireCapacity(LockUnit argLockUnit) throws AutopassJException{
		// The lock for the event is taken from the unit. A null unit fails here with
		// NullPointerException before the handler is reached. No client details are set on this
		// path.
		m_autopassJ.generateLockDetectedEvent(argLockUnit.getLock());
		return m_licenseHandler.acquireCapacity(m_autopassJ.getProductDefinitionPath(), argLockUnit);
	}
	
	/**
     * Gets the AutopasJ instance to perfom release i.e release license back.
     *
     * @param piLock
     *            An instance of the lock file which was acquired in 'AquireCapacity'
     * @param argFeatureDetailsList
     *            List of features to be released.
     * @return List of ReleasedUnit which contains remaining capacity of a locked file for a feature.
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
	public List<ReleasedUnit> releaseCapacity(Lock piLock, List<FeatureDetails> argFeatureDetailsList) throws AutopassJException {
		// Release raises the event for the given lock but sets no client details, matching
		// acquireCapacity.
		m_autopassJ.generateLockDetectedEvent(piLock);
	    return m_licenseHandler.releaseCapacity(m_autopassJ.getProductDefinitionPath(), argFeatureDetailsList, piLock);
	 }
	
	/**
      * Register for license notification
      * 
      * @param argLicenseNotify
      *           Listener to notify events
      * 
      */
    public void registerFloatingLicenseListener(FloatingLicenseStatusListener argLicenseNotify)
    {
        // Registration goes to a static manager that receives only the listener. It is therefore
        // not scoped to this instance.
        FloatingLicenseStatusManager.registerFloatingLicenseListener(argLicenseNotify);
    }

    /**
      * UnRegister for license notification
      * 
      * @param argLicenseNotify
      *           Listener to notify events
      * 
      */
    public void unregisterFloatingLicenseListener(FloatingLicenseStatusListener argLicenseNotify)
    {
        // Unregistering also goes through the static manager, so a listener registered through any
        // instance can be removed here.
        FloatingLicenseStatusManager.unregisterFloatingLicenseListener(argLicenseNotify);
    }
    
    /**
     * UnRegister all listeners for license notification
     */
    public void unregisterAllFloatingLicenseListener()
    {
        // This removes every listener held by the static manager, including those registered
        // through other instances.
        FloatingLicenseStatusManager.unregisterAllFloatingLicenseListener();
    }
    
	/**
	 * Released all holding floating license
	 * 
	 * @return List of Result
	 * @throws AutopassJException
	 *             Exception object for {@link AutopassJException}
	 */
    public List<Result> releaseAll() throws AutopassJException
    {
    	return releaseAll(null);
    }
    
    /**
	 * Released all holding floating license
	 * 
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @return List of Result
	 * @throws AutopassJException
	 *             Exception object for {@link AutopassJException}
	 */
    public List<Result> releaseAll(Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // Releasing everything needs no lock. Only the product definition path goes to the
            // handler.
            return m_licenseHandler.releaseAll(m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
    * Released license based on the properties and action
    * 
    * @param argProperties
    *            Properties
    * @return List of Result
    * @throws AutopassJException
    *             Exception object for {@link AutopassJException}
     */ 
    public List<Result> releaseAllByProperties(Properties argProperties) throws AutopassJException
    {
    	// Without an explicit action, release by properties uses Request.Action.RELEASE_ALL.
    	return releaseAllByProperties(argProperties, Request.Action.RELEASE_ALL);
    }
    
    /**
    * Released license based on the properties and action
    * 
    * @param argProperties
    *            Properties
    * @param argAction
    *            Action
    * @return List of Result
    * @throws AutopassJException
    *             Exception object for {@link AutopassJException}
     */ 
    public List<Result> releaseAllByProperties(Properties argProperties, Request.Action argAction) throws AutopassJException
    {
    	return releaseAllByProperties(argProperties, argAction, null);
    }
    
    /**
    * Released license based on the properties and action
    * 
    * @param argProperties
    *            Properties
    * @param argAction
    *            Action
    * @param argCustomInfo
    *            Object containing map of custom information.
    * @return List of Result
    * @throws AutopassJException
    *             Exception object for {@link AutopassJException}
    */ 
    public List<Result> releaseAllByProperties(Properties argProperties, Request.Action argAction, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.releaseAllByProperties(m_autopassJ.getProductDefinitionPath(), argProperties, argAction);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Set the client Id of this client. To use the feature ,client id should be unique
     * 
     * @param argClientId
     * 	Client id
     * 
     */
    public void setClientId(String argClientId)
    {
        // The client id is stored in the group's configuration manager. It applies to every caller
        // using the same group, not just this instance.
        ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getConfigurationManager().setClientId(argClientId);
    }

    /**
     * Gets the ClientId
     * 
     * @return 
     * 	Client id
     * 
     */
    public String getClientId()
    {
        // The value is read back from the same group-wide configuration that setClientId writes.
        return ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getConfigurationManager().getClientId();
    }

    /**
     * returns detail representation of feature product structure for seletected product.
     * 
     * @return product details
     * 
     */
    public ProductFeature getProductFeatureDetails()
    {
    	return getProductFeatureDetails(null);
    }
    
    /**
     * returns detail representation of feature product structure for seletected product
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product list from License Server
     * @return product details
     * 
     */
    public ProductFeature getProductFeatureDetails(LicenseServer argLicenseServer)
    {
    	return getProductFeatureDetails(argLicenseServer, null);
    }
    
    /**
     * returns detail representation of feature product structure for seletected product
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product list from License Server
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return product details
     * 
     */
    public ProductFeature getProductFeatureDetails(LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo)
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // A null server is passed through when the caller gives none.
            return m_licenseHandler.getProductFeatureDetails(m_autopassJ.getProductDefinitionPath(), argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    
	/**
     * Gets the list of Product Default Properties, this will provide the default properties
	 * added as part of autpassj.properties file for this product definition
     *
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product properties from License Server
     *      
     * @return
     *      Returns the Product properites
     * @throws AutopassJException
     * 
     */
	public ProductProperties getProductProperties(LicenseServer argLicenseServer)
			throws AutopassJException {
		return getProductProperties(argLicenseServer, null);
	}
    
    /**
     * Gets the list of Product Default Properties, this will provide the default properties
	 * added as part of autpassj.properties file for this product definition
     *
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product properties from License Server
     * @param argCustomInfo
     *          Object containing map of custom information.
     *      
     * @return
     *      Returns the Product properites
     * @throws AutopassJException
     * 
     */
	public ProductProperties getProductProperties(LicenseServer argLicenseServer,
			Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.getProductProperties(m_autopassJ.getProductDefinitionPath(), argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
     * Returns the list of features with default value
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the feature list from License Server
     *      
     * @return
     *      List of Features with default value
     * @throws AutopassJException
     * 
     */
    public List<com.hp.autopassj.core.pdf.helper.Feature> getProductFeatures(LicenseServer argLicenseServer)
			throws AutopassJException {
    	return getProductFeatures(argLicenseServer, null);
	}
	
	/**
     * Returns the list of features with default value
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the feature list from License Server
     * @param argCustomInfo
     *          Object containing map of custom information.
     *      
     * @return
     *      List of Features with default value
     * @throws AutopassJException
     * 
     */
	public List<com.hp.autopassj.core.pdf.helper.Feature> getProductFeatures(LicenseServer argLicenseServer,
			Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.getProductFeatures(m_autopassJ.getProductDefinitionPath(), argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	
    /**
     * returns the licences list for floating feature
     * 
     * @param argFloatingLicense
     * 	the floating licence
     * 
     * @return
     * 	list of licences
     * 
     */
    public List<License> getLicenseDetailSet(FloatingLicense argFloatingLicense) throws AutopassJException
    {
    	return getLicenseDetailSet(argFloatingLicense, null);
    }

    /**
     * returns the licences list for floating feature
     * 
     * @param argFloatingLicense
     * 	   Floating license 
     * @param argCustomInfo
     *     Object containing map of custom information.
     * 
     * @return
     * 	list of licences
     * 
     */
    public List<License> getLicenseDetailSet(FloatingLicense argFloatingLicense, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // The floating license is passed as given, along with this instance's product
            // definition.
            return m_licenseHandler.getLicenseDetailSet(m_autopassJ.getProductDefinitionPath(), argFloatingLicense);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * Return product activation codes installed on license server
     * @return List<String> : Returns the list of product activation codes.
     * @throws AutopassJException
     */
    public List<String> getProductActivationCodes() throws AutopassJException
    {
    	return getProductActivationCodes(null);
    }
    
    /**
     * Return product activation codes installed on license server
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product properties from License Server
     * 
     * @return List<String> : Returns the list of product activation codes.
     * @throws AutopassJException
     */
    public List<String> getProductActivationCodes(LicenseServer argLicenseServer) throws AutopassJException
    {
        return getProductActivationCodes(argLicenseServer, null);
    }
    
    /**
     * Return product activation codes installed on license server
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the product properties from License Server
     * @param argCustomInfo
     *          Object containing map of custom information.
     * 
     * @return List<String> : Returns the list of product activation codes.
     * @throws AutopassJException
     */
    public List<String> getProductActivationCodes(LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // A null server is passed through when the caller gives none.
            return m_licenseHandler.getLicenseServerProductActivationCodes(m_autopassJ.getProductDefinitionPath(), argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Return Autopass License Server version
     * 
     * @return String : Autopass License Server version
     * @throws AutopassJException
     */
    public String getAutopassLicenseServerVersion() throws AutopassJException
    {
        return getAutopassLicenseServerVersion(null);
    }
    
    /**
     * Return Autopass License Server version
     * 
     * @param argLicenseServer 
     *      License server contains the license server details, if user wants to get the version of License Server
     * 
     * @return String : Autopass License Server version
     * @throws AutopassJException
     */
    public String getAutopassLicenseServerVersion(LicenseServer argLicenseServer) throws AutopassJException
    {
        // The version query sets no client details, unlike the other server queries here.
        return m_licenseHandler.getAutopassLicenseServerVersion(m_autopassJ.getProductDefinitionPath(), argLicenseServer);
    }
    
    /**
     * Add reservation pool on pd
     * 
     * @param argRequest 
     *      Information about reservation pool and its capacity
     * @param argLicenseServer
     *      LicenseServer instance containing host and port informator for licenseServer
     * 
     * @return ResponseReservationPool
     * @throws AutopassJException
     */
    public ReservationPoolResponse addReservationPool(ReservationPoolRequest argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return addReservationPool(argRequest, argLicenseServer, null);
    }
    
    /**
     * Add reservation pool on pd
     * 
     * @param argRequest 
     *          Information about reservation pool and its capacity
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * 
     * @return ResponseReservationPool instance containing success or failure for addition of a reservation pool.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ReservationPoolResponse addReservationPool(ReservationPoolRequest argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // The request is passed through unchanged. The handler's response carries success or
            // failure.
            return m_licenseHandler.addReservationPool(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Remove reservation pool on pd
     * 
     * @param argRequest 
     *          Information about reservation pool name
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ResponseReservationPool
     * @throws AutopassJException
     */
    public ReservationPoolResponse removeReservationPool(ReservationPoolRequest argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return removeReservationPool(argRequest, argLicenseServer, null);
    }
    
    /**
     * Remove reservation pool on pd
     * 
     * @param argRequest 
     *          Information about reservation pool name
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponseReservationPool
     * @throws AutopassJException
     */
    public ReservationPoolResponse removeReservationPool(ReservationPoolRequest argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.removeReservationPool(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * GET Reservation Pool of pd
     * 
     * @param argRequest 
     *          Request to find the reservation pool
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation getPoolList(RequestPoolsForMap argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return getPoolList(argRequest, argLicenseServer, null);
    
    }
    
    /**
     * GET Reservation Pool of pd
     * 
     * @param argRequest 
     *      Request to find the reservation pool
     * @param argLicenseServer
     *      LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *      Object containing map of custom information.
     * @return ResponsePoolFeatureReservation instance containing Response of all reservation pools.
     * @throws AutopassJException
     *      an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation getPoolList(RequestPoolsForMap argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // The pool lookup request goes to the handler unchanged.
            return m_licenseHandler.getPoolList(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    

    /**
     * Search Reservation Pool of pd
     * 
     * @param argRequest 
     *          Request to find the reservation pool
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ReservationPoolList
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public ReservationPoolList searchPool(RequestPoolSearch argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return searchPool(argRequest, argLicenseServer, null);
    }
    
    /**
     * Search Reservation Pool of pd
     * 
     * @param argRequest 
     *      Request to find the reservation pool
     * @param argLicenseServer
     *      LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *      Object containing map of custom information.
     * @return ReservationPoolList instance containing response of Reservation Pool list.
     * @throws AutopassJException
     *      an instance of AutopassJException
     */
    
    public ReservationPoolList searchPool(RequestPoolSearch argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.searchPool(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Disassociate Pool To Feature of pd
     * 
     * @param argRequest 
     *         Request to disassociate the Pool To Feature
     * @param argLicenseServer
     *         LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    
    public ResponsePoolFeatureReservation disassociatePoolToFeature(PoolFeatureReservation argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return disassociatePoolToFeature(argRequest, argLicenseServer, null);
    }
    
    /**
     * Disassociate Pool To Feature of pd
     * 
     * @param argRequest 
     *      Request to disassociate the Pool To Feature
     * @param argLicenseServer
     *      LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *      Object containing map of custom information.
     * @return ResponsePoolFeatureReservation
     * @throws AutopassJException
     *      an instance of AutopassJException
     */
    
    public ResponsePoolFeatureReservation disassociatePoolToFeature(PoolFeatureReservation argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.disassociatePoolToFeature(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    
    /**
     * Associate Pool To Feature of pd
     * 
     * @param argRequest 
     *          Request to associate the Pool To Feature
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    
    public ResponsePoolFeatureReservation associatePoolToFeature(PoolFeatureReservation argRequest, LicenseServer argLicenseServer) throws AutopassJException
    {
    	return associatePoolToFeature(argRequest, argLicenseServer, null);
    }
    
    /**
     * Associate Pool To Feature of pd
     * 
     * @param argRequest 
     *          Request to associate the Pool To Feature
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponsePoolFeatureReservation
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    
    public ResponsePoolFeatureReservation associatePoolToFeature(PoolFeatureReservation argRequest, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            return m_licenseHandler.associatePoolToFeature(m_autopassJ.getProductDefinitionPath(), argRequest, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * Updates the capacity of a reservation pool for feature.
     * 
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param updatedCapacity 
     *          an instance of Updated capacity
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation instance containing response of reservation pools.
     * @throws AutopassJException
     *        an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation updateReservedCapacityForPool(String argFeatureId, String featureVersion, String poolName, int updatedCapacity, LicenseServer pdLicenseServer) throws AutopassJException
    {
       return updateReservedCapacityForPool(argFeatureId, featureVersion, poolName, updatedCapacity, pdLicenseServer, null);
    }
    
    /**
     * Updates the capacity of a reservation pool for feature.
     * 
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param updatedCapacity
     *          an instance of Updated capacity
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponsePoolFeatureReservation instance containing response of update capacity of reservation pools.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation updateReservedCapacityForPool(String argFeatureId, String featureVersion, String poolName, int updatedCapacity, LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // A capacity update reuses the associate call. Only the capacity is set here, so the
            // restriction stays at whatever the freshly built request object holds by default.
            PoolFeatureReservation poolFeatureReservation = createPoolFeatureReservationRequest(argFeatureId, featureVersion, poolName);
            poolFeatureReservation.setReservedCapacity(updatedCapacity);
            return m_licenseHandler.associatePoolToFeature(m_autopassJ.getProductDefinitionPath(), poolFeatureReservation, pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    /**
     * This method helps to block a reservation pool for a product's feature
     * 
     * @param argFeatureId
     *           an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *           an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *           an instance of Pool name which needs to be reserved
     * @param argLicenseServer
     *           LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation instance containing response of block pool for feature
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation blockPoolForFeature(String argFeatureId, String featureVersion, String poolName, LicenseServer argLicenseServer) throws AutopassJException
    {
      return blockPoolForFeature(argFeatureId, featureVersion, poolName, argLicenseServer, null);
    }
    
    /**
     * This method helps to block a reservation pool for a product's feature
     * 
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponsePoolFeatureReservation instance containing response of block pool for feature
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation blockPoolForFeature(String argFeatureId, String featureVersion, String poolName, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            PoolFeatureReservation poolFeatureReservation = createPoolFeatureReservationRequest(argFeatureId, featureVersion, poolName);
            // Blocking through this method resets the reserved capacity to 0. Use
            // restrictReservationPool to change the restriction while keeping the current
            // capacity.
            poolFeatureReservation.setRestrict(1);
            poolFeatureReservation.setReservedCapacity(0);
            return m_licenseHandler.associatePoolToFeature(m_autopassJ.getProductDefinitionPath(), poolFeatureReservation, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }

    /**
     * This method helps to Unblock a reservation pool for a product's feature
     * 
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @return ResponsePoolFeatureReservation instance containing response of unblock pool for feature.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation unBlockPoolForFeature(String argFeatureId, String featureVersion, String poolName, LicenseServer argLicenseServer) throws AutopassJException
    {
      return unBlockPoolForFeature(argFeatureId, featureVersion, poolName, argLicenseServer, null);
    }
    
    /**
     * This method helps to Unblock a reservation pool for a product's feature
     * 
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param argLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponsePoolFeatureReservation instance containing response of unblock pool for Feature.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation unBlockPoolForFeature(String argFeatureId, String featureVersion, String poolName, LicenseServer argLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            PoolFeatureReservation poolFeatureReservation = createPoolFeatureReservationRequest(argFeatureId, featureVersion, poolName);
            // Unblocking through this method also resets the reserved capacity to 0, exactly as
            // blocking does.
            poolFeatureReservation.setRestrict(0);
            poolFeatureReservation.setReservedCapacity(0);
            return m_licenseHandler.associatePoolToFeature(m_autopassJ.getProductDefinitionPath(), poolFeatureReservation, argLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
    private ResponsePoolFeatureReservation getReservationPoolDetails(String poolName, String argFeatureId, String featureVersion,
            String productDefinition, LicenseServer pdLicenseServer) throws AutopassJException {
        PoolFeatureReservation poolFeatureReservation = createPoolFeatureReservationRequest(argFeatureId, featureVersion, poolName);
        poolFeatureReservation.setRestrict(0);
        poolFeatureReservation.setReservedCapacity(0);
        return m_licenseHandler.getReservationPoolDetails(poolName, argFeatureId, featureVersion, productDefinition, pdLicenseServer, m_autopassJ.getProductDefinitionPath());
    }

    /**
     * This method helps to block/unblock a reservation pool for a product's feature
     * 
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param restrict
     *          restrict bit if pool is to be blocked or unblocked
     * @return ResponsePoolFeatureReservation container the response of reservation pool.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation restrictReservationPool(String poolName, String argFeatureId, String featureVersion, LicenseServer pdLicenseServer, boolean restrict) throws AutopassJException
    {
    	return restrictReservationPool(poolName, argFeatureId, featureVersion, pdLicenseServer, restrict, null);
    }
    
    /**
     * This method helps to block/unblock a reservation pool for a product's feature
     * 
     * @param poolName
     *          an instance of Pool name which needs to be reserved
     * @param argFeatureId
     *          an instance of Feature Id of the feature which needs to be reserved
     * @param featureVersion
     *          an instance of Feature Version of the feature which needs to be reserved
     * @param pdLicenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
     * @param restrict
     *          restrict bit if pool is to be blocked or unblocked
     * @param argCustomInfo
     *          Object containing map of custom information.
     * @return ResponsePoolFeatureReservation container the response of reservation pool.
     * @throws AutopassJException
     *          an instance of AutopassJException
     */
    public ResponsePoolFeatureReservation restrictReservationPool(String poolName, String argFeatureId, String featureVersion, LicenseServer pdLicenseServer, boolean restrict, Map<Object, Object> argCustomInfo) throws AutopassJException
    {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // Current pool details are fetched first so that the existing reserved capacity can be
            // carried into the update. No change is sent until this lookup has passed every check
            // below.
            ResponsePoolFeatureReservation poolResponse = m_licenseHandler.getReservationPoolDetails(poolName, argFeatureId, featureVersion, pdLicenseServer, m_autopassJ.getProductDefinitionPath());
            // A response that already carries an error is returned unchanged, and no update is
            // sent to the server.
            if(null != poolResponse.getErrorDetail()){
                return poolResponse;
            }
            PoolFeatureReservationList reservationList = poolResponse.getPoolFeatureReservationList();
            // A response without a reservation list is returned as it is, with no error detail
            // added. The caller sees whatever status the server set.
            if(null == reservationList){
                return poolResponse;
            }
            List<PoolFeatureReservation> pools = reservationList.getPools();
            // Both a null and an empty pool list count as "pool not found". The server's own
            // response object is reused, with error code 12010, the same formatted text as both
            // error and custom message, and status "FAIL".
            if(null == pools || pools.isEmpty()){
                ErrorDetail checkpool = new ErrorDetail();
                checkpool.setErrorCode(12010);
                checkpool.setErrorMessage(MESSAGES.getFormattedMessage("error.reservation.pool.not.found", poolName));
                checkpool.setCustomMessage(MESSAGES.getFormattedMessage("error.reservation.pool.not.found", poolName));
                poolResponse.setErrorDetail(checkpool);
                poolResponse.setStatus("FAIL");
                return poolResponse;
            }
            PoolFeatureReservation poolFeatureReservation = createPoolFeatureReservationRequest(argFeatureId, featureVersion, poolName);
            // Restriction 1 blocks the pool and 0 unblocks it. The default is blocking, and it is
            // switched only when restrict is false.
            poolFeatureReservation.setRestrict(1);
            if(!restrict){
                poolFeatureReservation.setRestrict(0);
            }
            // The reserved capacity is copied from the first pool returned, so changing only the
            // restriction leaves the pool's capacity as it was. If several pools come back, the
            // rest are ignored.
            poolFeatureReservation.setReservedCapacity(pools.get(0).getReservedCapacity());
            return m_licenseHandler.associatePoolToFeature(m_autopassJ.getProductDefinitionPath(), poolFeatureReservation, pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
    }
    
	/**
	 * This method gives product license details for selected product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return EnabledFeatureListResponse
	 */

	public EnabledFeatureListResponse getProductLicenseDetails(LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getProductLicenseDetails(pdLicenseServer, null);
	}
	
	/**
	 * This method gives product license details for selected product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return EnabledFeatureListResponse
	 */
	
	public EnabledFeatureListResponse getProductLicenseDetails(LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // This handler call takes the server first and the product definition path second, the
            // reverse of most handler calls in this class.
            return m_licenseHandler.getProductLicenseDetails(pdLicenseServer,
                    m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
    
    /**
     * Only the pool name, feature id and feature version are filled in. Each caller sets its own
     * restriction and capacity before sending.
     */
    private PoolFeatureReservation createPoolFeatureReservationRequest(String argFeatureId, String featureVersion, String poolName)
    {
      PoolFeatureReservation poolFeatureReservation = new PoolFeatureReservation();
      poolFeatureReservation.setPoolName(poolName);
      poolFeatureReservation.setFeatureId(argFeatureId);
      poolFeatureReservation.setFeatureVersion(featureVersion);
      return poolFeatureReservation;
    }
    

    /**
     * It sends the Client PD file to collector if its currently not available there.
     * 
     * @return result of sending the PD file
     * @throws AutopassJException
     *           an instance of AutopassJException
     */
   public boolean sendPDFile() throws AutopassJException {
	   return sendPDFile(null);
   }
   
   /**
    * It sends the Client PD file to collector if its currently not available there.
    * 
    * @param argCustomInfo
    *           Object containing map of custom information.
    * @return result of sending the PD file
    * @throws AutopassJException
    *            an instance of AutopassJException
    */
   public boolean sendPDFile(Map<Object, Object> argCustomInfo) throws AutopassJException
   {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
       	 // Sending the product definition file needs no lock. The handler decides whether the file
       	 // must be sent.
       	 return m_licenseHandler.sendPDFile(m_autopassJ.getProductDefinitionPath());
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
   }
	    
	    
	/**
	 * This method gives 360 degree of license view for licenses installed on collector, products, revoked tokens list, nodes as per the given product definition
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return LicenseSummaryResponse
	 */

	public LicenseSummaryResponse getLicenseSummary(LicenseServer pdLicenseServer) throws AutopassJException {
		return getLicenseSummary(pdLicenseServer, null);
	}
	
	/**
	 * This method gives 360 degree of license view for licenses installed on collector, products, revoked tokens list, nodes as per the given product definition
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return LicenseSummaryResponse
	 */
	
	public LicenseSummaryResponse getLicenseSummary(LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // The summary comes from this instance's product definition and the given server.
            return m_licenseHandler.getLicenseSummary(m_autopassJ.getProductDefinitionPath(), pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method gives explicit feature details installed on the specified product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureListResponse
	 */

	public FeatureListResponse getExplicitFeatureDetails(LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getExplicitFeatureDetails(pdLicenseServer, null);
	}
	
	/**
	 * This method gives explicit feature details installed on the specified product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureListResponse
	 */
	
	public FeatureListResponse getExplicitFeatureDetails(LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            // A new LicenseEnforcer is built on every call from this instance's group and product
            // definition, so nothing is cached between calls.
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // Id 0, a null version and false ask for all explicit features. The single-feature
            // form passes true with a real id and version.
            return licenseEnforcer.getExplicitFeatureDetails(0, null, pdLicenseServer, false);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
	 * This method gives information about given explicit feature installed on collector as per the given product definition
	 * 
	 * @param featureId
	 *            Feature Id 
	 * @param featureVersion
	 *            Feature Version 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureListResponse
	 */

	public FeatureListResponse getExplicitFeatureDetails(int featureId, String featureVersion, LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getExplicitFeatureDetails(featureId, featureVersion, pdLicenseServer, null);
	}
	
	/**
	 * This method gives information about given explicit feature installed on collector as per the given product definition
	 * 
	 * @param featureId
	 *            Feature Id 
	 * @param featureVersion
	 *            Feature Version 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureListResponse
	 */
	
	public FeatureListResponse getExplicitFeatureDetails(int featureId, String featureVersion, LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // true limits the result to the given feature id and version.
            return licenseEnforcer.getExplicitFeatureDetails(featureId, featureVersion, pdLicenseServer, true);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method returns the non-revoked infinite and temporary licenses for Product Definition which can be checked out by the client. The list of features, 
     * which are satisfied by the infinite licenses are returned as IEnabledFeatureList. If a particular feature is supported by both infinite or temporary license, then preference is given to infinite license.
     * 
     *  The fetchLicenseTokens action gives the non-revoked infinite and temporary licenses for the given Product and "ANY" Activation Code. 
     *  If the given Product is "ALL", then this action gives the non-revoked infinite and temporary licenses for each of the product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return EnabledFeatureListResponse
	 */

	public EnabledFeatureListResponse getEnabledFeatureList(LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getEnabledFeatureList(pdLicenseServer, null);
	}
	
	/**
	 * This method returns the non-revoked infinite and temporary licenses for Product Definition which can be checked out by the client. The list of features, 
     * which are satisfied by the infinite licenses are returned as IEnabledFeatureList. If a particular feature is supported by both infinite or temporary license, then preference is given to infinite license.
     * 
     *  The fetchLicenseTokens action gives the non-revoked infinite and temporary licenses for the given Product and "ANY" Activation Code. 
     *  If the given Product is "ALL", then this action gives the non-revoked infinite and temporary licenses for each of the product
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return EnabledFeatureListResponse
	 */
	
	public EnabledFeatureListResponse getEnabledFeatureList(LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // The enabled-feature list takes only the server, so any filtering is done by the
            // enforcer.
            return licenseEnforcer.getEnabledFeatureList(pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	
	/**
	 * This method allows user to get name of users who are using given time as feature
	 * 
	 * @param usageTimeInSecs
	 *            Time for which user is active on feature 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeaturesResponse
	 */

	public FeaturesResponse getActiveUserContexts(long usageTimeInSecs, LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getActiveUserContexts(usageTimeInSecs, pdLicenseServer, null);
	}
	
	/**
	 * This method allows user to get name of users who are using given time as feature
	 * 
	 * @param usageTimeInSecs
	 *            Time for which user is active on feature 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeaturesResponse
	 */
	
	public FeaturesResponse getActiveUserContexts(long usageTimeInSecs, LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // The usage time in seconds is passed through unchanged, and no range check is made
            // here.
            return licenseEnforcer.getActiveUserContexts(usageTimeInSecs, pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * Installs instant on token on license server for all available Instant on features
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicense(LicenseServer pdLicenseServer) throws AutopassJException {
	      return installInstantOnLicense(pdLicenseServer, null);
	}
	
	/**
	 * Installs instant on token on license server for all available Instant on features
	 * 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicense(LicenseServer pdLicenseServer, 
			Map<Object, Object> argCustomInfo) throws AutopassJException {
	    try{
	        Utilities.setClientDetailsFromMap(argCustomInfo);
			LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
			// The all-features form passes id 0, a null version and a null instance id. Each
			// instant-on call passes its own fixed literal ("10.1" here, "10.8" and "11.5" in the
			// other forms), and each overload must keep its own value.
			return licenseEnforcer.installInstantOnLicense(0, null, "10.1",
					null, pdLicenseServer);
	    	}
	    finally{
	        Utilities.removeClientDetailsFromThreadContext();
	    }
	}
	
	/**
	 * Installs instant on token on license server for given feature id and version
	 * 
	 * @param argFeatureID Feature id
	 * @param argFeatureVersion Feature version
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicense(int argFeatureID, String argFeatureVersion,
			LicenseServer pdLicenseServer) throws AutopassJException {
		return installInstantOnLicense(argFeatureID, argFeatureVersion, pdLicenseServer, null);
	}

	/**
	 * Installs instant on token on license server for given feature id and version
	 * 
	 * @param argFeatureID Feature id
	 * @param argFeatureVersion Feature version
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicense(int argFeatureID, String argFeatureVersion,
			LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo) throws AutopassJException {
		// Validation runs before the try, so a rejected call never touches the thread context. An
		// id of 0 or below fails with 7066, and a null or blank version with 7067. Both messages
		// include the id.
		if (argFeatureID <= 0) {
			throw new AutopassJException(7066, MESSAGES.getFormattedMessage(
					"info.featureid.invalid", Integer.valueOf(argFeatureID)));
		}
		if (StringUtils.isNullOrWhitespace(argFeatureVersion)) {
			throw new AutopassJException(7067, MESSAGES.getFormattedMessage(
					"info.featureversion.invalid.featureid", Integer.valueOf(argFeatureID)));
		}
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
			LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
			// The feature id and version have already been validated, and the instance id is null
			// for this form.
			return licenseEnforcer.installInstantOnLicense(argFeatureID, argFeatureVersion, "10.8", null,
					pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
	 * Installs instant on token on license server for given feature id, version and instance id 
	 * 
	 * @param argFeatureID Feature id
	 * @param argFeatureVersion Feature version
	 * @param uniqueInstanceId unique instance id
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicensePerInstance(int argFeatureID,
			String argFeatureVersion, String uniqueInstanceId, LicenseServer pdLicenseServer) throws AutopassJException {
		return installInstantOnLicensePerInstance(argFeatureID, argFeatureVersion, uniqueInstanceId, pdLicenseServer,
				null);
	}

	/**
	 * Installs instant on token on license server for given feature id, version and instance id 
	 * 
	 * @param argFeatureID Feature id
	 * @param argFeatureVersion Feature version
	 * @param uniqueInstanceId unique instance id
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * 
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	public LmsInstallInstantOnLicensesResponse installInstantOnLicensePerInstance(int argFeatureID,
			String argFeatureVersion, String uniqueInstanceId, LicenseServer pdLicenseServer,
			Map<Object, Object> argCustomInfo) throws AutopassJException {
		// These checks match the single-feature form, and an instance-id check follows. All three
		// run before client details are set.
		if (argFeatureID <= 0) {
			throw new AutopassJException(7066, MESSAGES.getFormattedMessage(
					"info.featureid.invalid", Integer.valueOf(argFeatureID)));
		}
		if (StringUtils.isNullOrWhitespace(argFeatureVersion)) {
			throw new AutopassJException(7067, MESSAGES.getFormattedMessage(
					"info.featureversion.invalid.featureid", Integer.valueOf(argFeatureID)));
		}
		// A null or blank instance id fails with -20013. The message is formatted with the raw
		// value and the argument name.
		if (StringUtils.isNullOrWhitespace(uniqueInstanceId)) {
			throw new AutopassJException(-20013, MESSAGES.getFormattedMessage(
					"exception.invalid.argument.provided", uniqueInstanceId, "uniqueInstanceId"));
		}
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
			LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
			// The validated instance id is passed through unchanged, next to this form's own fixed
			// literal.
			return licenseEnforcer.installInstantOnLicense(argFeatureID, argFeatureVersion, "11.5", uniqueInstanceId,
					pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method allows provide instant-on features usage detail based on uniqueInstanceId
	 * 
	 * @param uniqueInstanceId
	 *            Unqiue Instance Id is identifier of instant-on feature which is used given time slot 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureUsageListResponse
	 */

	public FeatureUsageListResponse getFeatureUsageDetails(String uniqueInstanceId, LicenseServer pdLicenseServer)
			throws AutopassJException {
		return getFeatureUsageDetails(uniqueInstanceId, pdLicenseServer, null);
	}
	
	/**
	 * This method allows provide instant-on features usage detail based on uniqueInstanceId
	 * 
	 * @param uniqueInstanceId
	 *            Unqiue Instance Id is identifier of instant-on feature which is used given time slot 
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return FeatureUsageListResponse
	 */
	
	public FeatureUsageListResponse getFeatureUsageDetails(String uniqueInstanceId, LicenseServer pdLicenseServer,
			Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // The instance id is passed as given. Unlike the install forms, this method does not
            // validate it.
            return licenseEnforcer.getFeatureUsageDetails(uniqueInstanceId, "11.5", pdLicenseServer);
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * Disable instant on token for feature id version and instance id
	 * 
	 * @param featureId
	 *            Feature Id 
	 * @param featureVersion
	 *            Feature Version 
	 * @param uniqueInstanceId Unique Instance identifier 
	 * @param licenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return LmsInstallInstantOnLicensesResponse
	 */

	public LmsInstallInstantOnLicensesResponse disableInstantOnLicensePerInstance(int featureId, String featureVersion, 
			String uniqueInstanceId, LicenseServer licenseServer)
			throws AutopassJException {
		return disableInstantOnLicensePerInstance(featureId, featureVersion, uniqueInstanceId, licenseServer, null);
	}
	
	/**
	 * Disable instant on token for feature id version and instance id
	 * 
	 * @param featureId
	 *            Feature Id 
	 * @param featureVersion
	 *            Feature Version 
	 * @param uniqueInstanceId Unique Instance identifier 
	 * @param licenseServer
	 *            LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *            an instance of AutopassJException
	 * @return LmsInstallInstantOnLicensesResponse
	 */
	
	public LmsInstallInstantOnLicensesResponse disableInstantOnLicensePerInstance(int featureId, String featureVersion, String uniqueInstanceId, LicenseServer licenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        // methodName is only a label passed to the validators for their messages.
        String methodName = "disableInstantOnLicense";
        // Validation runs before the try, so a failure here leaves the thread context untouched.
        Validator.validateFeatureIdAndVersion(methodName, featureId, featureVersion);
        Validator.validateStringNullOrEmpty(methodName, "Unique instance id", uniqueInstanceId);
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            return licenseEnforcer.disableInstantOnLicensePerInstance(featureId, featureVersion, uniqueInstanceId, licenseServer,
            		"11.7");
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method is used to create named user license on license server of given product
	 * 
	 * @param namedUserLicenseRequest
	 *          Details of license for adding named user
	 * @param licenseServer
	 *          LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *          an instance of AutopassJException
	 * @return ResponseNamedUser containing response of named user operation.
	 */

	public ResponseNamedUser addNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer)
			throws AutopassJException {
		return addNamedUser(namedUserLicenseRequest, licenseServer, null);
	}

	/**
	 * This method is used to create named user license on license server of given product
	 * 
	 * @param namedUserLicenseRequest
	 *          Details of license for adding named user
	 * @param licenseServer
	 *          LicenseServer instance containing host and port informator for licenseServer
	 * @param argCustomInfo
	 *          Object containing map of custom information.          
	 * @throws AutopassJException
	 *          an instance of AutopassJException
	 * @return ResponseNamedUser containing response of named user operation.
	 */
	public ResponseNamedUser addNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer, 
			Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
        	String methodName = "addNamedUser";
            // The action string tells the enforcer which named-user operation to perform. Add,
            // update and delete share the same call and fixed literal.
            String action = "Add";
        	// Named-user validation runs inside the try. The finally block therefore still runs
        	// when validation throws before any client details were set.
        	Validator.validateNamedUserDetails(methodName, namedUserLicenseRequest, action);
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            return licenseEnforcer.performNamedUserOperations(namedUserLicenseRequest, licenseServer, action, "11.7");
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}

	/**
	 * This method is used to update named user license details on license server of given product
	 * 
	 * @param namedUserLicenseRequest
	 *          UUID of named user license and details that are going to update.
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUser containing response of named user operation.
	 */

	public ResponseNamedUser updateNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer)
			throws AutopassJException {
		return updateNamedUser(namedUserLicenseRequest, licenseServer, null);
	}

	/**
	 * This method is used to update named user license details on license server of given product
	 * 
	 * @param namedUserLicenseRequest
	 *          UUID of named user license and details that are going to update.
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer 
     * @param argCustomInfo
     *          Object containing map of custom information. 
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUser containing response of named user operation.
	 */
	public ResponseNamedUser updateNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer, 
			Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
        	String methodName = "UpdateNamedUser";
            // "Update" selects the update operation in the shared named-user call.
            String action = "Update";
        	Validator.validateNamedUserDetails(methodName, namedUserLicenseRequest, action);
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            return licenseEnforcer.performNamedUserOperations(namedUserLicenseRequest, licenseServer, action, "11.7");
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method is used to delete named user license on license server of given product
	 * @param namedUserLicenseRequest
	 *          UUID of named user & license details of that particular named user are going to delete.
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUser containing response of named user operation.
	 */

	public ResponseNamedUser deleteNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer)
			throws AutopassJException {
		return deleteNamedUser(namedUserLicenseRequest, licenseServer, null);
	}

	/**
	 * This method is used to delete named user license on license server of given product
	 * @param namedUserLicenseRequest
	 *          UUID of named user & license details of that particular named user are going to delete.
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUser containing response of named user operation.
	 */
	public ResponseNamedUser deleteNamedUser(List<NamedUserLicense> namedUserLicenseRequest, LicenseServer licenseServer, 
			Map<Object, Object> argCustomInfo)
			throws AutopassJException {
        try{
        	String methodName = "DeleteNamedUser";
            // "Delete" selects the delete operation in the shared named-user call.
            String action = "Delete";
        	Validator.validateNamedUserDetails(methodName, namedUserLicenseRequest, action);
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            return licenseEnforcer.performNamedUserOperations(namedUserLicenseRequest, licenseServer, action, "11.7");
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method allows to get details of user account mapped under given license
	 * 
	 * @param licenseId
     *            license uuid
     * @param featureId
     *            feature id
     * @param featureVersion
     *            feature version
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUserDetail containing response of named user details.
	 */

	public ResponseNamedUserDetail getMappedNamedUsers(String licenseId, int featureId, String featureVersion, 
			LicenseServer licenseServer) throws AutopassJException {
		return getMappedNamedUsers(licenseId, featureId, featureVersion, licenseServer, null);
	}

	/**
	 * This method allows to get details of user account mapped under given license
	 *  
	 * @param licenseId
     *            license uuid
     * @param featureId
     *            feature id
     * @param featureVersion
     *            feature version
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return ResponseNamedUserDetail containing response of named user details.
	 */
	public ResponseNamedUserDetail getMappedNamedUsers(String licenseId, int featureId, String featureVersion, 
			LicenseServer licenseServer, Map<Object, Object> argCustomInfo) 
			throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // Lookup of mapped users does not validate its arguments here. The license id, feature
            // id and version go to the enforcer as given.
            return licenseEnforcer.getMappedNamedUsers(licenseId, featureId, featureVersion, licenseServer, "11.7");
        }
        finally{
            Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method is used to perform concurrent license operations & supports custom attributes.
	 *
	 * @param userContext user context
	 * @param featureId feature id
	 * @param featureVersion feature version
	 * @param capacity license count
	 * @param concurrentLicenseOperation concurrent feature operation
	 * @param customAttribute list of custom attributes.
     * @param licenseServer
     *          LicenseServer instance containing host and port informator for licenseServer
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return CustomClientResponse containing custom response of the requested operation.
	 */

	public CustomClientResponse requestUserContext(String userContext, Integer featureId, String featureVersion, Integer capacity,
			ConcurrentLicenseOperation concurrentLicenseOperation, List<CustomAttribute> customAttribute, LicenseServer licenseServer) throws AutopassJException {
		return requestUserContext(userContext, featureId, featureVersion, capacity, concurrentLicenseOperation, customAttribute, licenseServer, null);
	}

	/**
	 * This method is used to perform concurrent license operations & supports custom attributes.
	 *
	 * @param userContext user context
	 * @param featureId feature id
	 * @param featureVersion feature version
	 * @param capacity license count
	 * @param concurrentLicenseOperation concurrent feature operation
	 * @param customAttribute list of custom attributes.
     * @param licenseServer
     * 			LicenseServer instance containing host and port informator for licenseServer
     * @param argCustomInfo
     *          Object containing map of custom information.
	 * @throws AutopassJException
	 *          an instance of AutopassJException
     * @return CustomClientResponse containing custom response of the requested operation.
	 */
	public CustomClientResponse requestUserContext(String userContext, Integer featureId,
			String featureVersion, Integer capacity, ConcurrentLicenseOperation concurrentLicenseOperation,
			List<CustomAttribute> customAttribute, LicenseServer licenseServer, 
			Map<Object, Object> argCustomInfo) throws AutopassJException {
        try{
            Utilities.setClientDetailsFromMap(argCustomInfo);
            LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
            // Boxed Integer arguments are passed through without unboxing here, so null values
            // reach the enforcer unchanged.
            return licenseEnforcer.requestUserContext(userContext, featureId, 
					featureVersion, capacity, concurrentLicenseOperation, customAttribute, licenseServer,
					"11.8");
		} finally{
			Utilities.removeClientDetailsFromThreadContext();
        }
	}
	
	/**
	 * This method allows to create a new Tenant
	 * 
	 * @param request TenantRequest
	 * 		  An instance of TenantRequest.
     * @param argLicenseServer LicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 *            
	 * @return TenantResponse
	 * 	      An object of TenantResponse.
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse createTenant(TenantRequest request, LicenseServer argLicenseServer) throws AutopassJException {
		
		// Tenant operations take no custom info and never touch the thread context. The action
		// string ("Create", "Update", "Delete", "Active", "Inactive") selects the operation in one
		// shared enforcer call.
		String action = "Create";
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		return licenseEnforcer.performTenantOperations(request, argLicenseServer, action, "12");	
	}
	
	/**
	 * This method allows to update the existing Tenant
	 * 
	 * @param request TenantRequest
	 * 		  An instance of TenantRequest.
     * @param argLicenseServer LicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 *            
	 * @return TenantResponse
	 * 	      An object of TenantResponse.
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse updateTenant(TenantRequest request, LicenseServer argLicenseServer) throws AutopassJException {

		// "Update" selects the update in the shared tenant call.
		String action = "Update";
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		return licenseEnforcer.performTenantOperations(request, argLicenseServer, action, "12");
	}
	
	/**
	 * This method allows to delete a Tenant
	 * 
	 * @param request TenantRequest
	 * 		  An instance of TenantRequest.
     * @param argLicenseServer LicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 *            
	 * 
	 * @return TenantResponse
	 * 	      An object of TenantResponse.
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse deleteTenant(TenantRequest request, LicenseServer argLicenseServer) throws AutopassJException {

		// "Delete" selects removal in the shared tenant call.
		String action = "Delete";
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		return licenseEnforcer.performTenantOperations(request, argLicenseServer, action, "12");
	}
	
	/**
	 * This method allows to change tenant status to Active
	 * 
	 * @param request TenantRequest
	 * 		  An instance of TenantRequest.
     * @param argLicenseServer LicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 *            
	 * 
	 * @return TenantResponse
	 * 	      An object of TenantResponse.
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse activateTenant(TenantRequest request, LicenseServer argLicenseServer) throws AutopassJException {

		// "Active" selects the status change to active.
		String action = "Active";
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		return licenseEnforcer.performTenantOperations(request, argLicenseServer, action, "12");
	}


	/**
	 * This method allows to change tenant status to inactive
	 * 
	 * @param request TenantRequest
	 * 		  An instance of TenantRequest.
     * @param argLicenseServer LicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 * 
	 * @return TenantResponse
	 * 	      An object of TenantResponse.
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse inactivateTenant(TenantRequest request, LicenseServer argLicenseServer) throws AutopassJException {

		// "Inactive" selects the status change to inactive.
		String action = "Inactive";
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		return licenseEnforcer.performTenantOperations(request, argLicenseServer, action, "12");
	}
	
	/**
	 * This method allows to get the list of Tenants
	 * 
	 * @param argTenantName
	 * 		  Optional tenant name.
	 * @param argLicenseServer
     * 	      LicenseServer instance containing host and port informator for licenseServer.
	 * 
	 * @return
	 *        An instance of TenantResponse.        
	 * 
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public TenantResponse getListOfTenants(String argTenantName, LicenseServer argLicenseServer) throws AutopassJException {
		
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), 
				m_autopassJ.getProductDefinitionPath());
		// The tenant name is optional, and a null name is passed through unchanged.
		return licenseEnforcer.getListOfTenants(argTenantName, argLicenseServer, "12");
	}

	/**
	 * This method allows to assign the license to the tenants
	 *
	 * @param request
	 *		  An instance of RequestMultiTenantManageLicense.
	 * @param argLicenseServer
	 *        LicenseServer instance containing host and port informator for licenseServer.
	 *
	 * @return
	 *        An instance of ResponseMultiTenantManageLicense.
	 *
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public ResponseMultiTenantManageLicense assignLicenseToTenant(RequestMultiTenantManageLicense request, LicenseServer argLicenseServer) throws AutopassJException {
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(),
				m_autopassJ.getProductDefinitionPath());
		// License assignment to tenants takes no custom info and sets no client details.
		return licenseEnforcer.assignLicenseToTenant(request, argLicenseServer, "12");
	}

	/**
	 * This method allows to return licenses from the tenants
	 *
	 * @param request
	 *		  An instance of RequestReturnTenant.
	 * @param argLicenseServer
	 *        LicenseServer instance containing host and port informator for licenseServer.
	 *
	 * @return
	 *        An instance of ResponseMultiTenantManageLicense.
	 *
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public ResponseMultiTenantManageLicense returnLicenseFromTenant(RequestReturnTenant request, LicenseServer argLicenseServer) throws AutopassJException {
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(),
				m_autopassJ.getProductDefinitionPath());
		// Returning licenses from tenants likewise sets no client details.
		return licenseEnforcer.returnLicenseFromTenant(request, argLicenseServer, "12");
	}

	/**
	 * This method allows to get licenses list by filter attributes
	 *
	 * @param request
	 *		  An instance of RequestGetLicense.
	 * @param argLicenseServer
	 *        LicenseServer instance containing host and port informator for licenseServer.
	 *
	 * @return
	 *        An instance of ResponseGetLicense.
	 *
	 * @throws AutopassJException
	 *             {@code AutopassJException}
	 */
	public ResponseGetLicense getTenantLicenseList(RequestGetLicense request, LicenseServer argLicenseServer) throws AutopassJException {
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(),
				m_autopassJ.getProductDefinitionPath());
		// The license list request is passed through as given, with no thread context.
		return licenseEnforcer.getTenantLicenseList(request, argLicenseServer, "12");
	}

	/**
	 * This method stores the license tokens in persistent floating license store.
	 *
	 * @param argLicenseList List of floating licenses which will be stored.
	 * @return AddLicenseResult Object gives the result of store operation
	 * @throws AutopassJException Exception object for {@link AutopassJException}
	 */
	public AddLicenseResult persistFloatingLicenseTokensInFloatingLicenseStore(List<String> argLicenseList) throws AutopassJException{
		LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
		// true selects the floating license store. No description bean is needed, and the action
		// is recorded as CHECKOUT.
		return licenseEnforcer.persistLicenseTokensInStore(true, argLicenseList, null, FloatingLicenseStatusManager.LicenseAction.CHECKOUT);
	}

    /**
     * This method stores the license tokens in persistent commuter license store.
     *
     * @param argLicenseList List of commuter licenses which will be stored.
     * @param commuterBean DescriptionBean describing the stored bundle.
     * @return AddLicenseResult Object gives the result of store operation
     * @throws AutopassJException Exception object for {@link AutopassJException}
     */
    public AddLicenseResult persistCommuterLicenseTokensInCommuterLicenseStore(List<String> argLicenseList, DescriptionBean commuterBean) throws AutopassJException{
        LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(), m_autopassJ.getProductDefinitionPath());
        // false selects the commuter store, which also receives the description bean. The action
        // is recorded as CHECKOUT here as well.
        return licenseEnforcer.persistLicenseTokensInStore(false, argLicenseList, commuterBean, FloatingLicenseStatusManager.LicenseAction.CHECKOUT);
    }

	/**
	 * This method gives product deployment details for the given product.
	 *
	 * @param pdLicenseServer
	 *            LicenseServer instance containing host and port informator for
	 *            licenseServer
	 * @param argCustomInfo
	 *            Object containing map of custom information.
	 * @throws AutopassJException
	 *             an instance of AutopassJException
	 * @return DeploymentResponse
	 */
	public DeploymentResponse getDeploymentInfo(LicenseServer pdLicenseServer, Map<Object, Object> argCustomInfo)
			throws AutopassJException {
		try {
			Utilities.setClientDetailsFromMap(argCustomInfo);
			LicenseEnforcer licenseEnforcer = new LicenseEnforcer(m_autopassJ.getAutopassGroup(),
					m_autopassJ.getProductDefinitionPath());
			// The deployment lookup sends its own fixed literal along with the server.
			return licenseEnforcer.getDeployment(pdLicenseServer, "2022.08");
		} finally {
			Utilities.removeClientDetailsFromThreadContext();
		}
	}
}
