package com.hp.autopassj.core.events;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.services.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a factory class which holds instances of overage cache profiles at product level. Every unique
 * product definition context has its own set in m_cacheMap, which would have zero or more overage values.
 * 
 * 
 */
public class OverageCacheFactory {
    /**
     * Object to hold package-level details
     */
    private static final Package PACKAGE = OverageCacheFactory.class.getPackage();

    /**
     * Object to hold class-level details
     */
    private static final String CLASS = OverageCacheFactory.class.getName();

    /**
     * The instance of {@link MessageImpl} that would be used to retrieve loggable messages from the message repository.
     */
    private static MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /**
     * Static object for synchronization. 
     */
    private static final Object lockObject = new Object();

    /**
     * Corresponds to overage information associated with product definitions. Keys correspond to product
     * definition context.
     */
    private static Map<String, Set<OverageCache>> m_cacheMap = new HashMap<String, Set<OverageCache>>();

    /**
     * Variable holding the singleton instance of this class.
     */
    private static volatile OverageCacheFactory theInstance = null;

    /**
     * Instance of {@link Logger} for this class
     */
    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * private constructor for the singleton class
     */
    private OverageCacheFactory() {

    }

    /**
     * This method is invoked for any given {@link OverageCache} object that 
     * needs to be stored for the context.
     * 
     * @param argProductDefinitContext
     *            : {@link String} containing the context of the cache
     * @param argFeature
     *            : {@link Feature} instance for the license corresponding 
     *                  to which the capacity is to be stored
     * @param argCapacity
     *            : int representing the overage
     */
    public void putOverageCache(final String argProductDefinitContext, Feature argFeature, final int argCapacity) {

        // m_cacheMap is static, so every caller shares one map whatever instance they hold. No
        // lock is taken here; lockObject guards only creating and resetting the instance.
        Set<OverageCache> argOverageCacheSet = m_cacheMap.get(argProductDefinitContext);

        // A new OverageCache is made on every call. Because entries compare by identity, putting
        // the same feature twice leaves two entries rather than replacing the first.
        OverageCache overageCacheObj = new OverageCache(argFeature, argCapacity);

        if (argOverageCacheSet == null) {

            argOverageCacheSet = new HashSet();
            argOverageCacheSet.add(overageCacheObj);
        }

        else {
            argOverageCacheSet.add(overageCacheObj);
        }

        // This put matters only when the set was just created; for an existing set it stores the
        // same reference again.
        m_cacheMap.put(argProductDefinitContext, argOverageCacheSet);

    }

    /**
     * This method is invoked to retrieve the {@link OverageCache} stored for the given
     * {@link Feature} in the context.
     * 
     * @param argProductDefinitionContext
     *            : {@link String} containing the context of the cache
     * @param argFeature
     *            : {@link Feature} instance whose overage is to be retrieved
     * @return overageCache: the matching {@link OverageCache}, or null if none is found
     */
    public OverageCache getOverageCache(final String argProductDefinitionContext, final Feature argFeature) {
        OverageCache overageCache = null;
        
        // A lookup proceeds only if the product definition cache for this context has this feature
        // id and version. Any other feature gets null, even if an entry was stored for it.
        if (ProductDefinitionCacheFactory.getInstance()
                .getProductDefinitionCache(argProductDefinitionContext)
                .getFeature(argFeature.getFeatureID(), argFeature.getFeatureVersion()) != null) {
            
            if (m_cacheMap != null) {
                Set<OverageCache> overageCacheSet = m_cacheMap.get(argProductDefinitionContext);
                if (overageCacheSet != null) {
                    for (OverageCache overageC : overageCacheSet) {
                        // This is logged once for each entry visited, not once per call.
                        LOG.debug("inside getOverageCache",
                                MESSAGES.getMessage("info.inside.getOverageCache.overage"));
                        // Matching uses Feature.equals, not identity. If several entries match,
                        // the one reached last in the HashSet's iteration is returned, and that
                        // order is not defined.
                        if (overageC.getFeature().equals(argFeature)) {
                            overageCache = overageC;
                        }
                    }
                }
            }
        }
        return overageCache;
    }

    /**
     * This method is invoked to obtain the sole instance of this class.
     *
     * @return the one instance of this class
     */
    public static OverageCacheFactory getInstance() {
        // The volatile field means a thread that sees a non-null instance sees it fully built. The
        // second read inside the lock stops two threads from each creating an instance.
        OverageCacheFactory result = theInstance;

        if (result == null) {
            synchronized (lockObject) {
                result = theInstance;
                if (result == null) {
                    result = theInstance = new OverageCacheFactory();
                }
            }
        }
        return result;
    }

    /**
     * Method invoked to clear the contents of the {@link OverageCacheFactory} that
     *  has been populated.
     */

    public void clearOverageCache() {
        if (m_cacheMap != null) {
            // This empties the shared static map, which affects every holder of the instance.
            m_cacheMap.clear();
        }
    }

    /**
     * This method is invoked when it is necessary to reset this singleton (typically in test).
     *
     * If clear is called while another thread is simultaneously using the singleton, there could be unexpected results.
     */
    public static void clear() {
        OverageCacheFactory result = theInstance;

        if (result != null) {
            synchronized (lockObject) {
                result = theInstance;
                if (result != null) {
                    // The map is static and outlives the instance, so it is emptied before the
                    // reference is dropped. Otherwise the next instance would still see the old
                    // entries.
                    theInstance.clearOverageCache();

                    // Setting it to null will allow re-initialization during test runs.
                    theInstance = null;
                    result = null;
                }
            }
        }
    }
}
