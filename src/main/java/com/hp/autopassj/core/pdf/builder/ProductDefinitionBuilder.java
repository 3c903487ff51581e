package com.hp.autopassj.core.pdf.builder;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.exception.pdf.ProductDefinitionException;
import com.hp.autopassj.services.logger.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * This is the starting point for reading, parsing &amp; constructing product definition data. This class collaborates with {@link Builder}
 * and loads the product definition.
 * 
 * Note: For now product definition can be read from local drive only.
 * 
 *
 */
public class ProductDefinitionBuilder {

	private String m_productDefinitionMode;
	private String m_productDefinitionPath;
	private String m_productDefinitionCryptoType;

	/**
	 * Static fields initialise top to bottom, so PACKAGE and CLASS must stay above MESSAGES and
	 * LOG, which read them.
	 */
	private static final Package PACKAGE = ProductDefinitionBuilder.class.getPackage();
	private static final String CLASS = ProductDefinitionBuilder.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(CLASS);
	
	/**
	 * Handed to every builder as its enable-autopass crypto type unless setCryptoType is called
	 * before buildProductDefintion.
	 */
	private int cryptoType = 2;
	
	//key
	private static final String EXCEPTION_PDF_BUILDER_FAILED = "exception.pdf.builder.failed";

	/**
	 * This constructor will be initialized with product definition mode, path and crypto type.
	 * 
	 * @param argPdfMode - (String) product definition mode
	 * @param argPdfPath - (String) product definition path
	 * @param argPdfCryptoType - (String) product definition crypto type
	 */
	public ProductDefinitionBuilder(String argPdfMode, String argPdfPath,String argPdfCryptoType) {

		m_productDefinitionMode = argPdfMode;

		m_productDefinitionPath = argPdfPath;
		
		m_productDefinitionCryptoType = argPdfCryptoType;

	}
	
	/**
	 * @return the cryptoType
	 */
	public int getCryptoType() {
		return cryptoType;
	}

	/**
	 * @param argCryptoType the cryptoType to set
	 */
	public void setCryptoType(int argCryptoType) {
		this.cryptoType = argCryptoType;
	}

	/**
	 * This method is responsible to load the product definition.
	 * 
	 * 1) Gets the respective builder object with the given product definition type
	 * 2) Fills all the other details that are required to read and load the product definition 
	 * 3) Read, decrypt, parse and construct of product definition title steps completed using the builder object
	 * 4) Finally the meaningful product definition title object returned
	 * 
	 * @return ProductDefinition object
	 * @throws ProductDefinitionException
	 * 			if read, decrypt, parse and construct of product definition title steps is unsuccessful.
	 */
	public ProductDefinition buildProductDefintion() throws ProductDefinitionException {
		
		LOG.debug("buildProductDefintion", MESSAGES.getMessage("info.pdf.builder.get"));
		
        ProductDefinition productDefinition = null;

		// The builder needs its crypto types and data source before readProductDefinition, because
		// reading uses the data source and decryption uses the enable-autopass crypto type.
		Builder builder = getProductDefinitionBuilder();
		builder.setEnableAutopassCryptoType(this.cryptoType);
		builder.setDataSource(m_productDefinitionPath);
		builder.setCryptoType(m_productDefinitionCryptoType);
		List<Object> rawProductDefinitionList = builder.readProductDefinition();
		
		// An empty raw list fails with 7004. The text builder always returns exactly one entry on
		// success, so with it this branch is not reached.
		if (rawProductDefinitionList.size() != 0) {
			
			List<Object> decryptedProductDefinitionList = builder.decryptProductDefinition(rawProductDefinitionList);
			
			// When decryption yields no lines, the file is invalid (7004), as when no key/value pair
			// is parsed, so no null product definition reaches the store.
			if (decryptedProductDefinitionList.size() != 0 && !decryptedProductDefinitionList.isEmpty()) {
								
				HashMap<String, String> parsedProductDefinitionMap = builder.parseProductDefinition(decryptedProductDefinitionList);
				
				// Decrypted content that yields no key/value pairs fails with 7004, naming the
				// data source.
				if (parsedProductDefinitionMap.size() ==0) {
					
					throw new ProductDefinitionException(7004, MESSAGES.getFormattedMessage("exception.invalid.pd.file",builder.getDataSource()));
					
				}
				productDefinition = builder.constructProductDefinition(parsedProductDefinitionMap);
				
			} else {
				throw new ProductDefinitionException(7004, MESSAGES.getFormattedMessage("exception.invalid.pd.file",builder.getDataSource()));
			}
		
			LOG.debug("buildProductDefintion", MESSAGES.getMessage("info.pdf.builder.done"));	
		
			return productDefinition;
		
		} else {
			
			throw new ProductDefinitionException(7004, MESSAGES.getFormattedMessage(EXCEPTION_PDF_BUILDER_FAILED, "PDList is Zero"));

		}	
	}
	
	/**
	 * Creates the builder for the configured product definition mode by reflection. The class name is
	 * built from the builder package, the mode and the suffix "ProductDefinitionBuilder".
	 */
	private Builder getProductDefinitionBuilder() throws ProductDefinitionException {

		Builder productDefinitionBuilder = null;

		try {
			// setting up the builder properties and the other details required
			productDefinitionBuilder = (Builder) (Class.forName(getClassName())).newInstance();
			
			
		} catch (ClassNotFoundException e) {

			throw new ProductDefinitionException(5903, MESSAGES.getFormattedMessage(EXCEPTION_PDF_BUILDER_FAILED, e.toString())); 
			// Class is not found - probably caused by invalid format specified
		} catch (InstantiationException e) {

			throw new ProductDefinitionException(5903, MESSAGES.getFormattedMessage(EXCEPTION_PDF_BUILDER_FAILED, e.toString())); 
			// Class cannot be instantiated.
		} catch (IllegalAccessException e) {

			throw new ProductDefinitionException(5903, MESSAGES.getFormattedMessage(EXCEPTION_PDF_BUILDER_FAILED, e.toString())); 
			// Class is not public.
		}

		return productDefinitionBuilder;

	}

	/**
	 * Example: mode "Text" gives "com.hp.autopassj.core.pdf.builder.TextProductDefinitionBuilder".
	 * The mode is used verbatim and case-sensitively. A null mode appends "null", which ends in
	 * ClassNotFoundException and so 5903.
	 */
	private String getClassName() {
		
		StringBuilder className = new StringBuilder(Builder.class.getPackage().getName());
		className.append(".");

		className.append(getProductDefinitionMode());

		className.append(ProductDefinition.class.getSimpleName());
		className.append(Builder.class.getSimpleName());

		return className.toString();
	}

	public String getProductDefinitionMode() {
		return m_productDefinitionMode;
	}
	
	public String getProductDefinitionCryptoType(){
		return m_productDefinitionCryptoType;
	}
	
}
