/*
 * Looks up a product definition by path in the store's single instance on every getter call and
 * caches nothing here. The values therefore follow whatever the store holds at that moment, and
 * each getter returns null while the lookup gives null.
 */
package com.hp.autopassj.core.productdefinition;

import com.hp.autopassj.core.pdf.ProductDefinitionStore;

/**
 * Read-only view of the product definition that the product definition store holds under a path:
 * the product code, current version and description. The values are read from the store on each
 * call; they are null while the store holds no product definition under the path.
 */
public class ProductDefinition {

	/** The product definition path, the key of the product definition in the store. */
	private final String m_productDefinitionPath;

	/**
	 * @param argProductDefinitionPath the product definition path, as given to the store
	 */
	public ProductDefinition(String argProductDefinitionPath) {
		// The path is kept as given, null included, and passed unchanged to the store on each
		// lookup.
		m_productDefinitionPath = argProductDefinitionPath;
	}

	/**
	 * @return the product code (GS:ProductCode)
	 */
	public String getProductCode() {
		// Written fully qualified because this class has the same simple name as the store's
		// product definition type.
		com.hp.autopassj.core.pdf.ProductDefinition productDefinition = getStoredProductDefinition();
		return (productDefinition == null) ? null : productDefinition.getProductCode();
	}

	/**
	 * @return the product current version exactly as written (GS:CurrentVersion)
	 */
	public String getProductCurrentVersion() {
		com.hp.autopassj.core.pdf.ProductDefinition productDefinition = getStoredProductDefinition();
		// Delegates to the text form of the version, so no number parsing takes place.
		return (productDefinition == null) ? null : productDefinition.getProductCurrentVersionStr();
	}

	/**
	 * @return the product description (GS:ProductDescription)
	 */
	public String getProductDescription() {
		com.hp.autopassj.core.pdf.ProductDefinition productDefinition = getStoredProductDefinition();
		return (productDefinition == null) ? null : productDefinition.getProductDescription();
	}

	private com.hp.autopassj.core.pdf.ProductDefinition getStoredProductDefinition() {
		return ProductDefinitionStore.getInstance().getProductDefinition(m_productDefinitionPath);
	}
}
