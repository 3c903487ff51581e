/*
 * Builds the client-information line of a remote commuter file from a description, the product
 * definition, the group's client id and client properties, and the lock. It also parses the
 * client-properties part back into Properties objects. Names and values are URL-encoded on the way
 * out and decoded on the way in, so the separators "&", "=" and "," never occur inside them.
 * Splitting the whole line into its four parts is left to the caller; getClientId and
 * getProperties take only the third part.
 */
package com.hp.autopassj.core.license.commuter;

import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.ProductDefinition;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the client information of a remote commuter file, the file that carries a
 * commuter checkout or check-in between a client without access to the license server and one
 * with access. The client information is the first line of the file:
 * "description::pdfId%-%pdfVersion%-%productCode%-%productVersion::clientProperties::lock", where
 * the client properties are "name=value,value&amp;name=value" with every name and value
 * URL-encoded, and the lock is in the text form of {@link Lock} (URL-encoded).
 */
public class RemoteCommuterHandler {

	/** Name of the client id property. */
	private static final String CLIENT_ID = "client.id";

	/** Character set of the encoded names and values. */
	private static final String ENCODING = "UTF-8";

	/** Separates the parts of the client information. */
	private static final String PART_SEPARATOR = "::";

	/** Separates the product definition details. */
	private static final String DETAIL_SEPARATOR = "%-%";

	/** The autopass group. */
	private final String m_autopassGroup;

	/**
	 * @param argAutopassGroup the autopass group
	 */
	public RemoteCommuterHandler(String argAutopassGroup) {
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * The client information line of this client for a remote commuter file.
	 *
	 * @param argDescription       the description of the checkout
	 * @param argProductDefinition the product definition
	 * @param argLock              the lock of this client, may be null
	 * @return the client information line
	 */
	public String getClientInformation(String argDescription, ProductDefinition argProductDefinition, Lock argLock) {
		StringBuilder information = new StringBuilder();
		// The description is not encoded, so any "::" in it becomes ": :" to keep it from adding a
		// part boundary.
		information.append(argDescription == null ? "" : argDescription.replace(PART_SEPARATOR, ": :"));
		information.append(PART_SEPARATOR);
		// Without a product definition the second part is empty, giving "description::::..." after
		// the description.
		if (argProductDefinition != null) {
			information.append(argProductDefinition.getPdfId()).append(DETAIL_SEPARATOR)
					.append(argProductDefinition.getPdfCurrentVersion()).append(DETAIL_SEPARATOR)
					.append(argProductDefinition.getProductCode()).append(DETAIL_SEPARATOR)
					.append(argProductDefinition.getProductCurrentVersionStr());
		}
		information.append(PART_SEPARATOR);
		StringBuilder properties = new StringBuilder();
		// Configuration is looked up by group on every call, so the line reflects the current
		// client id and properties.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean != null && configurationBean.getConfigurationManager() != null) {
			String clientId = configurationBean.getConfigurationManager().getClientId();
			if (clientId != null) {
				// The client id is written first, under the name client.id, which is what
				// getClientId picks out later.
				appendProperty(properties, CLIENT_ID, new String[] { clientId });
			}
			Properties clientProperties = configurationBean.getConfigurationManager().getClientProperties(null);
			if (clientProperties != null && clientProperties.getProperty() != null) {
				for (Properties.Property property : clientProperties.getProperty()) {
					// Entries with a null name are left out; a null value array still writes the
					// name with no values.
					if (property != null && property.getName() != null) {
						appendProperty(properties, property.getName(), property.getValue());
					}
				}
			}
		}
		// An empty property list is written as "-", which parse reads back as no properties.
		information.append(properties.length() == 0 ? "-" : properties.toString());
		information.append(PART_SEPARATOR);
		// The lock text is URL-encoded as a whole, so its own colons cannot be mistaken for a part
		// separator; a null lock gives an empty fourth part.
		information.append(encode(argLock == null ? "" : argLock.toString()));
		return information.toString();
	}

	/**
	 * The client id of the client whose properties are given (the third part of its client
	 * information).
	 *
	 * @param argClientProperties the encoded client properties
	 * @return properties holding only the client id ("client.id"), empty when there is none
	 */
	public Properties getClientId(String argClientProperties) {
		// Every property named client.id is kept, so a repeated entry yields several, in the order
		// of the encoded text.
		List<Properties.Property> clientId = new ArrayList<Properties.Property>();
		for (Properties.Property property : parse(argClientProperties)) {
			if (CLIENT_ID.equals(property.getName())) {
				clientId.add(property);
			}
		}
		Properties properties = new Properties();
		properties.setProperty(clientId.toArray(new Properties.Property[0]));
		return properties;
	}

	/**
	 * The client properties of the client whose properties are given (the third part of its client
	 * information).
	 *
	 * @param argClientProperties the encoded client properties
	 * @return the properties
	 */
	public Properties getProperties(String argClientProperties) {
		Properties properties = new Properties();
		// Properties come back in the order of the encoded text, client.id included.
		properties.setProperty(parse(argClientProperties).toArray(new Properties.Property[0]));
		return properties;
	}

	private static List<Properties.Property> parse(String argClientProperties) {
		List<Properties.Property> properties = new ArrayList<Properties.Property>();
		// Null, blank or "-" all mean no properties.
		if (argClientProperties == null || argClientProperties.trim().isEmpty() || "-".equals(argClientProperties.trim())) {
			return properties;
		}
		for (String entry : argClientProperties.trim().split("&")) {
			int separator = entry.indexOf('=');
			// An entry without '=' or with '=' as its first character has no name and is skipped.
			if (separator <= 0) {
				continue;
			}
			Properties.Property property = new Properties.Property();
			property.setName(decode(entry.substring(0, separator)));
			String values = entry.substring(separator + 1);
			List<String> decoded = new ArrayList<String>();
			// Nothing after '=' gives an empty value array rather than one empty value; otherwise
			// the -1 limit keeps empty values, so "n=x,,y" gives the three values x, "" and y.
			if (!values.isEmpty()) {
				for (String value : values.split(",", -1)) {
					decoded.add(decode(value));
				}
			}
			property.setValue(decoded.toArray(new String[0]));
			properties.add(property);
		}
		return properties;
	}

	/**
	 * Writes name=v1,v2 with a leading '&' for every property after the first; a null value array
	 * gives just "name=", which parse reads back as no values.
	 */
	private static void appendProperty(StringBuilder argText, String argName, String[] argValues) {
		if (argText.length() > 0) {
			argText.append('&');
		}
		argText.append(encode(argName)).append('=');
		if (argValues != null) {
			for (int index = 0; index < argValues.length; index++) {
				if (index > 0) {
					argText.append(',');
				}
				argText.append(encode(argValues[index]));
			}
		}
	}

	private static String encode(String argValue) {
		try {
			// A null value is encoded as an empty string; URLEncoder turns spaces into '+' and
			// separator characters into %XX escapes, so "a,b c" becomes "a%2Cb+c".
			return URLEncoder.encode(argValue == null ? "" : argValue, ENCODING);
		} catch (UnsupportedEncodingException argException) {
			return "";
		}
	}

	private static String decode(String argValue) {
		try {
			// URLDecoder reverses encode, turning '+' back into a space and %XX escapes into their
			// characters.
			return URLDecoder.decode(argValue, ENCODING);
		} catch (UnsupportedEncodingException | IllegalArgumentException argException) {
			// Text with a malformed % escape is returned as it stands rather than failing the
			// whole parse.
			return argValue;
		}
	}
}
