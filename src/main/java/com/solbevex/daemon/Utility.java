package com.solbevex.daemon;

import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Utility {

	static final Logger LOG = Logger.getLogger(Utility.class.getName());

	/**
	 * Checks whether the given string is null, empty or only whitespace.
	 * 
	 * @param input the string to check
	 * @return true if the string is null or blank, false otherwise
	 */
	public static Boolean stringNullOrEmpty(String input) {
		// Whitespace-only input counts as empty. The result is boxed as a Boolean.
		if (null == input || input.isBlank())
			return true;
		return false;
	}

	/**
	 * Get the product identifier string Product Identifier = ProductCode:Version
	 * 
	 * @return The product identifier.
	 */
	public static String getProductIdentifier(String productCode, String productVersion) {
		// Both parts must be non-blank. For example, "ABC" and "2.1" give "ABC:2.1", and any null
		// or blank part gives null.
		if (null != productCode && !productCode.isBlank() && null != productVersion && !productVersion.isBlank()) {
			return productCode + ":" + productVersion;
		} else {
			return null;
		}
	}

	/**
	 * Returns null if the file cannot be opened. If loading fails partway, it returns the
	 * Properties holding whatever was read before the error.
	 */
	public static Properties getProperties(File file) {
		Properties prop = null;
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			prop = new Properties();
			prop.load(input);

		} catch (Exception e) {
			LOG.error("getProperties", e.getMessage(), e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
				}
			}
		}
		return prop;
	}

}
