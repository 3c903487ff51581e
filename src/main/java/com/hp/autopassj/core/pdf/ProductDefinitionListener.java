package com.hp.autopassj.core.pdf;

/**
 * Listener told by {@link ProductDefinitionStore} of each product definition added to it
 * (register with {@link ProductDefinitionStore#registerProductDefinitionListener}).
 */
public interface ProductDefinitionListener {

	/**
	 * Called after a product definition has been built and stored.
	 *
	 * @param argStore                       the store holding the product definition
	 * @param argProductDefinition           the product definition added
	 * @param argMode                        the product definition mode, e.g. "Text"
	 * @param argProductDefinitionCryptoType the product definition crypto type
	 * @param argProductDefinitionPath       the product definition path, the key in the store
	 */
	void productDefinitionAdded(ProductDefinitionStore argStore, ProductDefinition argProductDefinition,
			String argMode, String argProductDefinitionCryptoType, String argProductDefinitionPath);
}
