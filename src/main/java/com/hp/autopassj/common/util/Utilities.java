package com.hp.autopassj.common.util;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.exception.AutopassJException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.ThreadContext;

/**
 * Static helpers for loading properties files, reading values from properties and maps, keeping
 * per-thread client details in the log4j ThreadContext, and calling encryption by reflection.
 */
public class Utilities {
	private static final Package PACKAGE = Utilities.class.getPackage();
	private static final MessageImpl MESSAGES = MessageFactory
			.getMessageSource(PACKAGE);

	/**
	 * This class is resolved by name on each call, so this file has no compile-time dependency on
	 * it. A missing class surfaces as AutopassJException 8061 or 8075.
	 */
	private static final String hpCryptoClassName = "com.hp.autopassj.cryptolib.services.crypto.HPCrypto";

	public static final String encryptionMode = "SECRETKEY";

	/**
	 * Generates a properties object from file path
	 * @param argFile file object
	 * @return properties object
	 */
	public static Properties getProperties(File argFile)
			throws AutopassJException {
		Properties properties = null;
		FileInputStream fileInputStream = null;
		try {
			// getCanonicalPath can throw IOException, which is caught below and yields null. The
			// name checks are skipped when the resolved name is blank.
			String fileName = argFile.getCanonicalPath().trim();
			if (!StringUtils.isNullOrWhitespace(fileName)) {
				if (fileName.contains("..")) {
					throw new AutopassJException(
							2011,
							MESSAGES.getMessage("exception.unsupported.config.file.path.provided"));
				}
				// The extension is compared ignoring case. "app.PROPERTIES" and "app.ini" pass.
				// "app.txt", or a name with no dot (extension ""), throws 2011.
				String fileExtension = getFileExtension(fileName);
				if (!fileExtension.equalsIgnoreCase("properties")
						&& !fileExtension.equalsIgnoreCase("ini")) {
					throw new AutopassJException(
							2011,
							MESSAGES.getFormattedMessage(
									"exception.unsupported.file.extension.provided",
									".properties or .ini"));
				}
			}
			// The stream is opened on argFile itself, not on the canonical name used for the
			// checks.
			fileInputStream = new FileInputStream(argFile);
			properties = new Properties();
			properties.load(fileInputStream);
		} catch (FileNotFoundException fileNotFoundException) {
			properties = null;
		} catch (IOException ioException) {
			properties = null;
		} finally {
			// A failure while closing is ignored and the loaded properties are still returned.
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException ioException) {
				/* Do nothing. */
			}
		}
		return properties;
	}

	public static Properties getProperties(String argPropertiesFilePath)
			throws AutopassJException {
		Properties properties = null;
		// A path that names no existing file returns null without reaching the path and extension
		// checks.
		if (FileUtils.checkIfFileExists(argPropertiesFilePath)) {
			properties = getProperties(new File(argPropertiesFilePath));
		}
		return properties;
	}

	/**
	 * Returns string value of input properties instance.
	 * @param argProperties, argKey
	 * @return property value as string
	 */
	public static String getProperty(Properties argProperties, String argKey) {
		String value = null;
		if(!NullUtils.isNull(argProperties)) {
			// get reads only this table, not any defaults chained into the Properties. A
			// non-String value makes the cast throw ClassCastException.
			value = (String) argProperties.get(argKey);
		}
		return value;
	}

	/**
	 * Retrieves string value of input properties object. Returns default
	 * value if not found in properties instance.
	 * @param argProperties, properties instance
	 * @param argKey, expected key
	 * @param argDefaultValue, default value to be returned if key value pair not found
	 * @return property value as string
	 */
	public static String getProperty(Properties argProperties, String argKey, String argDefaultValue) {
		String value = argDefaultValue;
		if (!NullUtils.isNull(argProperties)
				&& argProperties.get(argKey) != null) {
			// toString accepts values of any type, unlike the cast in the two-argument overload.
			return argProperties.get(argKey).toString();
		}
		return value;
	}

	/**
	 * Sets value in input map
	 * @param argMap
	 * @param argKey
	 * @param argObject
	 */
	public static void putProperty(Map<String, Object> argMap, String argKey, Object argObject) {
		if(!NullUtils.isNull(argMap)) {
			argMap.put(argKey, argObject);
		}
	}

	/**
	 * Returns object of input map instance
	 * @param argMap
	 * @param argKey
	 * @return Object present in map with key
	 */
	public static Object getProperty(Map<String, Object> argMap, String argKey) {
		Object obj = null;
		if(!NullUtils.isNull(argMap)) {
			obj = argMap.get(argKey);
		}
		return obj;
	}

	/**
	 * Returns property value from property file.
	 * @param argPropertyFilePath, Properties file path
	 * @param argKey
	 * @return String
	 * @throws AutopassJException
	 */
	public static String getProperty(String argPropertyFilePath, String argKey) throws AutopassJException {
		String value = null;
		Properties properties = Utilities.getProperties(argPropertyFilePath);
		if(!NullUtils.isNull(properties)) {
			value = properties.getProperty(argKey);
		}
		return value;
	}

	/**
	 * A parsed result of -1 is replaced by the default, so a stored "-1" also yields
	 * argDefaultValue. argProperties must not be null.
	 */
	public static int getPropertyAsInt(Properties argProperties, String argPropertyName,
			int argDefaultValue) {
		String value = argProperties.getProperty(argPropertyName);
		int i = StringUtils.getIntegerValue(value);
		if (i == -1) {
			i = argDefaultValue;
		}
		return i;
	}

	/**
	 * As in getPropertyAsInt, a result of -1L is replaced by the default, so a stored "-1" cannot
	 * be returned.
	 */
	public static long getPropertyAsLong(Properties argProperties, String argPropertyName,
			long argDefaultValue) {
		String value = argProperties.getProperty(argPropertyName);
		long i = StringUtils.getLongValue(value);
		if (i == -1L) {
			i = argDefaultValue;
		}
		return i;
	}

	/**
	 * Sets values from Map to ThreadContext.
	 * @param args, Map with client details
	 */
	public static void setClientDetailsFromMap(Map<Object, Object> args) {
		// Only these two keys are copied. Their values must be Strings, or the cast throws
		// ClassCastException.
		if(null != args) {
			if(args.containsKey("Tenant-Name")) {
				ThreadContext.put("Tenant-Name", (String) args.get("Tenant-Name"));
			}
			if(args.containsKey("ServerAuthToken")) {
				ThreadContext.put("ServerAuthToken", (String) args.get("ServerAuthToken"));
			}
		}
	}

	/**
	 * @param key, to search in ThreadContext
	 * @return String, value
	 */
	public static String getClientDetailUsingKey(String key) {
		String value = null;
		if(ThreadContext.containsKey(key)) {
			value = (String)ThreadContext.get(key);
		}
		return value;
	}

	/**
	 * Gets tenant value from ThreadContext
	 * @return String, returns tenant value
	 */
	public static String getTenantValue() {
		String tenantValue = null;
		if(ThreadContext.containsKey("Tenant-Name")) {
			tenantValue = (String)ThreadContext.get("Tenant-Name");
		}
		return tenantValue;
	}

	/**
	 * Removes client details from ThreadContext
	 */
	public static void removeClientDetailsFromThreadContext() {
		// ThreadContext is per thread, so values set by setClientDetailsFromMap stay on a reused
		// thread until removed here.
		if(ThreadContext.containsKey("Tenant-Name")) {
			ThreadContext.remove("Tenant-Name");
		}
		if(ThreadContext.containsKey("ServerAuthToken")) {
			ThreadContext.remove("ServerAuthToken");
		}
	}

	/**
	 * Returns 0 for null, blank or non-numeric input, so 0 cannot be told apart from a parsed "0".
	 * Surrounding spaces, as in " 5", do not parse and also give 0.
	 */
	public static Integer tryParse(String strInteger) {
		Integer parsedValue = 0;
		if(!StringUtils.isNullOrWhitespace(strInteger)) {
			try {
				parsedValue = Integer.valueOf(strInteger);
			} catch (NumberFormatException ex) {
				parsedValue = 0;
			}
		}
		return parsedValue;
	}

	/**
	 * The parameter encryptionMode hides the constant of the same name, so the caller's value is
	 * the one passed on.
	 */
	public static String getEncryptedString(String message,
			String encryptionMode) throws AutopassJException {
		String encString = null;
		try {
			Class<?> hpCryptoClass = Class.forName(hpCryptoClassName);
			Method encryptStringMethod = hpCryptoClass.getDeclaredMethod(
					"encryptString", String.class, String.class);
			// A null target means encryptString must be static on that class.
			encString = (String) encryptStringMethod.invoke(null, message,
					encryptionMode);
			return encString;
		} catch (Exception e) {
			String errorMessage = MESSAGES
					.getMessage("exception.crypto.encryption");
			throw new AutopassJException(
					8061, errorMessage,
					e.getMessage());
		}
	}

	public static String getDecryptedString(String message,
			String encryptionMode) throws AutopassJException {
		String decString = null;
		try {
			Class<?> hpCryptoClass = Class.forName(hpCryptoClassName);
			Method decryptStringMethod = hpCryptoClass.getDeclaredMethod(
					"decryptString", String.class, String.class);
			decString = (String) decryptStringMethod.invoke(null, message,
					encryptionMode);
			return decString;
		} catch (Exception e) {
			// Any failure in lookup or in decryptString becomes code 8075.
			String errorMessage = MESSAGES
					.getMessage("exception.crypto.decryption");
			throw new AutopassJException(
					8075, errorMessage,
					e.getMessage());
		}
	}

	/**
	 * Return file extension
	 * @param file
	 * @return file extension
	 */
	public static String getFileExtension(String file) {
        // Returns the text after the last dot. "a.b.ini" gives "ini" and "name." gives "". null or
        // a dotless name gives "". A dot in a directory name counts too: "/x.d/file" gives
        // "d/file".
        String extension = "";
        if (file !=null && file.indexOf(".") > -1) {
        	extension = file.substring(file.lastIndexOf(".") + 1);
        }
        return extension;
    }

}
