package com.hp.autopassj.core.trackingstore.registry;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.trackingstore.TrackingStore;
import com.hp.autopassj.core.trackingstore.TrackingStoreFactory;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.core.TrackingStoreAccessException;
import com.hp.autopassj.services.logger.Logger;

import java.lang.reflect.Constructor;

/**
 * Creates a tracking store by reflection. The class is looked up by name in this package, so
 * adding a store type means adding a class here that follows the naming and constructor rules
 * below.
 */
public class RegistryTrackingStoreFactory implements TrackingStoreFactory
{
    private static final Package PACKAGE = RegistryTrackingStoreFactory.class.getPackage();
	private static final String CLASS    = RegistryTrackingStoreFactory.class.getName();
	private static final Logger LOG      = Logger.getLogger( CLASS );
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource( RegistryVUDTrackingStoreFactory.class.getPackage() );
		
    private String m_autopassGroup;
    
    public RegistryTrackingStoreFactory(String argAutopassGroup)
    {
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * This method returns a tracking store based on the parameter.
     * 
    * @param argPrimaryStorePath	this is string representing the path for the primary storage 
    * @param argSecondaryStorePath	this is string representing the path for the secondary storage 
    * @param argEncryptionMode			the encryption mode to be used
    * @return						tracking store of the type specified by the parameter
    * @throws TrackingStoreAccessException	Thrown if access to the tracking store fails
    */
	@Override
    public TrackingStore createTrackingStore( String argPrimaryStorePath, String argSecondaryStorePath, HPCrypto.EncryptionMode argEncryptionMode ) throws TrackingStoreAccessException 
	{   
	    TrackingStore vudTStore = null;
		// The class name is this package's name, then the configured source type, then
		// "TrackingStore". For example, a source type of Foo gives "<package>.FooTrackingStore".
		String trackingSourceName = PACKAGE.getName() +"."+
		        ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getTrackingStoreSourceType() + "TrackingStore";
		
		try {
			Class trackingStore = Class.forName(trackingSourceName);
			// The target class must declare a public constructor taking (String, String,
			// EncryptionMode). Without one, getConstructor throws and the failure is handled by
			// the catch block.
			Constructor ctor = trackingStore.getConstructor( String.class, String.class, HPCrypto.EncryptionMode.class );
			vudTStore = (TrackingStore) ctor.newInstance( argPrimaryStorePath, argSecondaryStorePath, argEncryptionMode);
		} catch (Exception e) {
			LOG.debug( "RegistryVUDTrackingStoreFactory =>>", "Unhandled Exception occured while creating tracking store.", e );
			
			// If the cause's text contains the localized permission/registry message, the failure
			// is swallowed and null is returned, so callers must handle a null store. Any other
			// failure becomes error 8062.
			if ( e.getCause() != null && e.getCause().toString().contains(MESSAGES.getMessage("Permission.denied.or.Accessing.registry.failed")) )
				vudTStore = null;
			else
			{
			    vudTStore = null;
			    throw new TrackingStoreAccessException(8062, MESSAGES.getMessage("Unhandled.Exception.occured.while.creating.tracking.store"));
			}
			
		}
		return vudTStore;
	}
}
