package com.hp.autopassj.core.pdf;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.pdf.builder.ProductDefinitionBuilder;
import com.hp.autopassj.exception.pdf.ProductDefinitionException;
import com.hp.autopassj.exception.pdf.ProductDefinitionPathNotValidException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * A class that stores,adds,retrieves and updates all the product contexts.
 * Singleton.
 */
public final class ProductDefinitionStore implements Cloneable {

	/**
	 * Product definitions map.
	 */
	private HashMap<String, ProductDefinition> m_productDefinitions = new HashMap<String, ProductDefinition>();

	/** The Constant PACKAGE. */
	private static final Package PACKAGE = ProductDefinitionStore.class.getPackage();

	/** Final constants - class name. */
	private static final String CLASS = ProductDefinitionStore.class.getName();

	/**
	 * Instance of ProductDefinitionStore.
	 */
	private static volatile ProductDefinitionStore s_productDefinitionStore = null;

	/**
	 * Instance of Product Definition
	 */
	private ProductDefinition m_currentproductDefinition = new ProductDefinition();

	/** The Constant DELIMITER. */
	private static final char DELIMITER = '_';

	/**
	 * List of registered listeners.
	 */
	private static List<ProductDefinitionListener> s_eventListener = new ArrayList<ProductDefinitionListener>();

	/** The Constant MESSAGES. */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger(CLASS);

	/** System preferences for the product definition path. */
	public static Preferences productDefinitionPathSysPrefs;

	/** User preferences for the product definition path. */
	public static Preferences productDefinitionPathUserPrefs;

	private static int counter = 0;

	private static boolean IS_WINDOWS = false;

	private static String OS_NAME = null;

	private static final String ADD_PRODUCT_DEFINITION = "addProductDefinition";

	private static final String CAN_WRITE = "canWrite";

	private static final String SET_PRODUCT_DEFINITION_PATH = "setProductDefinitionPath";

	/**
	 * Private constructor-ProductDefinitionStore.
	 */
	private ProductDefinitionStore() {

	}

	/**
	 * Gets the single instance of ProductDefinitionStore.
	 *
	 * @return single instance of ProductDefinitionStore
	 */
	public static ProductDefinitionStore getInstance() {
		// The first check lets callers skip the class lock once the instance exists. The second
		// check, inside the lock, stops two threads that both saw null from each creating an
		// instance.
		if (null == s_productDefinitionStore) {
			synchronized (ProductDefinitionStore.class) {
				// Double check
				if (null == s_productDefinitionStore) {
					s_productDefinitionStore = new ProductDefinitionStore();
				}
			}
		}
		return s_productDefinitionStore;
	}

	// Cloning is not allowed, so the singleton keeps a single instance.
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Register product definition listener.
	 *
	 * @param argListener
	 *            the arg listener
	 */
	public static void registerProductDefinitionListener(ProductDefinitionListener argListener) {
		// The listener list is static, so registrations outlive resetProductDefinitionStore.
		// Adding the same listener twice means it is notified twice, and removal drops only the
		// first match.
		s_eventListener.add(argListener);
	}

	/**
	 * Unregister product definition listener.
	 *
	 * @param argListener
	 *            the arg listener
	 */
	public static void unregisterProductDefinitionListener(ProductDefinitionListener argListener) {
		s_eventListener.remove(argListener);
	}

	/**
	 * To notify listener.
	 *
	 * @param argProductDefinition
	 *            the arg product definition
	 * @param argMode
	 *            the arg mode
	 * @param argProductDefinitionPath
	 *            the arg product definition path
	 * @param argProductDefinitionCryptoType
	 *            the arg product definition crypto type
	 */
	public void notifyListener(ProductDefinition argProductDefinition, String argMode, String argProductDefinitionPath,
			String argProductDefinitionCryptoType) {
		for (ProductDefinitionListener listener : s_eventListener) {
			// The listener takes the crypto type before the path, the reverse of this method's
			// parameter order. Swapping them passes each value into the other's slot without any
			// compile error.
			listener.productDefinitionAdded(this, argProductDefinition, argMode, argProductDefinitionCryptoType,
					argProductDefinitionPath);
		}

	}

	/**
	 * This method adds the product definition path in RAM (Map) and retrieves
	 * product definition options from the product definition file.
	 *
	 * @param argMode
	 *            the arg mode
	 * @param argProductDefinitionPath
	 *            the arg product definition path
	 * @param argProductDefinitionCryptoType
	 *            the arg product definition crypto type
	 * @throws ProductDefinitionException
	 *             the product definition exception
	 */
	public void addProductDefinition(String argMode, String argProductDefinitionPath,
			String argProductDefinitionCryptoType, Long argLockSize, int cryptoType) throws ProductDefinitionException {
		addProductDefinition(argMode, argProductDefinitionPath, argProductDefinitionCryptoType, argLockSize, cryptoType,
				null);
	}

	/**
	 * This method adds the product definition path in RAM (Map) and retrieves
	 * product definition options from the product definition file.
	 *
	 * @param argMode
	 *            the arg mode
	 * @param argProductDefinitionPath
	 *            the arg product definition path
	 * @param argProductDefinitionCryptoType
	 *            the arg product definition crypto type
	 * @param argLockSize
	 *            the arg LockSize
	 * @param configData
	 *            the arg AutopassJConfigData
	 * @throws ProductDefinitionException
	 *             the product definition exception
	 */
	public synchronized void addProductDefinition(String argMode, String argProductDefinitionPath,
			String argProductDefinitionCryptoType, Long argLockSize, int cryptoType, AutopassJConfigData configData)
			throws ProductDefinitionException {
		// Synchronized on the instance so the contains-then-put below cannot interleave for the
		// same path. A null or blank mode falls back to the configured default. A null or blank
		// path throws with code 5991 before anything is built.
		LOG.debug("addProductDefinition", MESSAGES.getFormattedMessage("info.pdf.add", argMode,
				argProductDefinitionPath));
		String productDefinitionMode = argMode;
		String productDefinitionPath = argProductDefinitionPath;
		String productDefinitionCryptoType = argProductDefinitionCryptoType;

		if (StringUtils.isNullOrWhitespace(productDefinitionMode)) {
			productDefinitionMode = ConfigurationManager.getDefaultProductDefinitionMode();
			LOG.debug("addProductDefinition", MESSAGES.getFormattedMessage("info.pdf.mode", productDefinitionMode));
		}
		if (StringUtils.isNullOrWhitespace(productDefinitionPath)) {
			throw new ProductDefinitionPathNotValidException(5991, MESSAGES.getFormattedMessage("exception.pdf.path.missing",
							productDefinitionPath));
		}

		LOG.debug("addProductDefinition", MESSAGES.getFormattedMessage("info.pdf.path", productDefinitionPath));

		// The key is the path string exactly as given. A path already present is a silent no-op:
		// nothing is rebuilt and no listener is called, even if mode or crypto type differ. Order
		// matters here. If the builder throws, nothing is stored and no listener runs. Listeners
		// run only after the put, so they can already find the definition in the map.
		if (!this.m_productDefinitions.containsKey(productDefinitionPath)) {
			ProductDefinition productDefinition = getProductDefinitionFromBuilder(productDefinitionMode,
					productDefinitionPath, productDefinitionCryptoType, cryptoType);
			m_productDefinitions.put(productDefinitionPath, productDefinition);
			notifyListener(productDefinition, productDefinitionMode, argProductDefinitionPath,
					argProductDefinitionCryptoType);
			LOG.debug("addProductDefinition", MESSAGES.getFormattedMessage("info.pdf.store", productDefinitionMode,
					productDefinitionPath));
		}
	}

	/**
	 * To get the product context from RAM by product context name.
	 *
	 * @param argProductDefinitionContext
	 *            the arg product definition context
	 * @return the product context
	 */
	public synchronized ProductDefinition getProductDefinition(String argProductDefinitionContext) {

		// Returns null when nothing is stored under that exact path string.
		ProductDefinition productDefinition = null;
		LOG.debug("getProductDefinition", MESSAGES.getFormattedMessage("info.pdf.get", argProductDefinitionContext));

		if (null != m_productDefinitions) {
			if (m_productDefinitions.containsKey(argProductDefinitionContext)) {
				productDefinition = (ProductDefinition) m_productDefinitions.get(argProductDefinitionContext);
			}
		}
		return productDefinition;
	}

	/**
	 * To get the current context of the product definition.
	 *
	 * @return the current context object
	 */
	public ProductDefinition getCurrentProductContext() {
		// This object is created with the store and is separate from the map. Adding definitions
		// or resetting the store does not replace it.
		return m_currentproductDefinition;
	}

	/**
	 * Gets the product definition key.
	 *
	 * @param argProductDefinition
	 *            the arg product definition
	 * @return the product definition key
	 */
	public String getProductDefinitionKey(ProductDefinition argProductDefinition) {

		// Linear scan using ProductDefinition.equals. It returns null when nothing matches. When
		// several entries are equal, the last one visited wins, and HashMap iteration order is
		// unspecified.
		String key = null;

		Set<String> keySet = m_productDefinitions.keySet();
		for (String pdPath : keySet) {
			ProductDefinition pd = m_productDefinitions.get(pdPath);
			if (pd.equals(argProductDefinition)) {
				key = pdPath;
			}
		}

		return key;
	}

	/**
	 * To get all product contexts.
	 *
	 * @return the product contexts
	 */
	public List<ProductDefinition> getAllProductDefinitions() {
		// A fresh list, so callers can change it without touching the store. Its order follows
		// HashMap iteration and is unspecified.
		return new ArrayList<ProductDefinition>(this.m_productDefinitions.values());
	}

	/**
	 * To build the product context from builder.
	 *
	 * @param argProductDefinitionMode
	 *            the arg product definition mode
	 * @param argProductDefinitionPath
	 *            the arg product definition path
	 * @param argProductDefinitionCryptoType
	 *            the arg product definition crypto type
	 * @return the product definition
	 * @throws ProductDefinitionException
	 *             the product definition exception
	 */
	private ProductDefinition getProductDefinitionFromBuilder(String argProductDefinitionMode,
			String argProductDefinitionPath, String argProductDefinitionCryptoType, int cryptoType) throws ProductDefinitionException {
		LOG.debug("getProductDefinitionFromBuilder", MESSAGES.getFormattedMessage("info.pdf.builder.init",
				argProductDefinitionMode, argProductDefinitionPath));
		ProductDefinitionBuilder productDefinitionBuilder = new ProductDefinitionBuilder(
				argProductDefinitionMode, argProductDefinitionPath, argProductDefinitionCryptoType);
		// The int crypto type goes in by setter, separately from the string crypto type passed to
		// the constructor. It must be set before the build call for the build to see it.
		productDefinitionBuilder.setCryptoType(cryptoType);
		return productDefinitionBuilder.buildProductDefintion();
	}

	/**
	 * To get all the product contexts.
	 *
	 * @return the product definitions
	 */
	public Map<String, ProductDefinition> getAllProductContext() {
		// Returns the live map, not a copy. Writes through it skip addProductDefinition, so there
		// is no listener notice and no lock.
		return this.m_productDefinitions;
	}

	/**
	 * Used to reset the product definition store
	 * 
	 * @return the product definition store
	 */
	public ProductDefinitionStore resetProductDefinitionStore() {
		// Clears the map in place, so any map reference taken from getAllProductContext also
		// becomes empty. Listeners and the current product context are left as they are.
		this.m_productDefinitions.clear();
		if (null == s_productDefinitionStore) {
			synchronized (ProductDefinitionStore.class) {
				s_productDefinitionStore = new ProductDefinitionStore();
			}
		}
		return s_productDefinitionStore;
	}
}
