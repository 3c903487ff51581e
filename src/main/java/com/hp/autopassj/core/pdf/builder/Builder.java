/*
 * Holds the settings that every builder step reads and leaves the four steps abstract, so each
 * mode supplies its own reading, decryption, parsing and construction. The step signatures chain
 * together: the list from readProductDefinition feeds decryptProductDefinition, its result feeds
 * parseProductDefinition, and that map feeds constructProductDefinition. The settings are plain
 * fields with no checks, so a subclass sees null for the data source and the crypto type until
 * their setters are called.
 */
package com.hp.autopassj.core.pdf.builder;

import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.exception.pdf.ProductDefinitionConstructException;
import com.hp.autopassj.exception.pdf.ProductDefinitionDecryptException;
import com.hp.autopassj.exception.pdf.ProductDefinitionParseException;
import com.hp.autopassj.exception.pdf.ProductDefinitionReadException;

import java.util.HashMap;
import java.util.List;

/**
 * Base class of the product definition builders. {@link ProductDefinitionBuilder} creates the
 * builder of a mode by reflection (class "&lt;mode&gt;ProductDefinitionBuilder" of this package,
 * public no-argument constructor), gives it the data source and the crypto types, and runs the
 * steps in order: read, decrypt, parse and construct.
 */
public abstract class Builder {

	/** The product definition data source, e.g. the path of a product definition file. */
	private String m_dataSource;

	/** The product definition crypto type, as configured. */
	private String m_cryptoType;

	/** The enable-autopass crypto type handed to the decryption. */
	private int m_enableAutopassCryptoType = 2;

	/**
	 * Creates a builder; the data source and crypto types are set afterwards.
	 */
	public Builder() {
	}

	/**
	 * Reads the raw product definition from the data source.
	 *
	 * @return the raw product definition entries
	 * @throws ProductDefinitionReadException if the data source cannot be read
	 */
	public abstract List<Object> readProductDefinition() throws ProductDefinitionReadException;

	/**
	 * Decrypts the raw product definition entries.
	 *
	 * @param argListToDecrypt the raw entries returned by {@link #readProductDefinition()}
	 * @return the decrypted lines
	 * @throws ProductDefinitionDecryptException if decryption fails
	 */
	public abstract List<Object> decryptProductDefinition(List<Object> argListToDecrypt)
			throws ProductDefinitionDecryptException;

	/**
	 * Parses the decrypted lines into key/value pairs.
	 *
	 * @param argListToParse the decrypted lines
	 * @return the product definition keys and values
	 * @throws ProductDefinitionParseException if a line cannot be parsed
	 */
	public abstract HashMap<String, String> parseProductDefinition(List<Object> argListToParse)
			throws ProductDefinitionParseException;

	/**
	 * Constructs the product definition from the parsed key/value pairs.
	 *
	 * @param argMapToConstruct the parsed keys and values
	 * @return the product definition
	 * @throws ProductDefinitionConstructException if the values do not make a product definition
	 */
	public abstract ProductDefinition constructProductDefinition(HashMap<String, String> argMapToConstruct)
			throws ProductDefinitionConstructException;

	public String getDataSource() {
		return m_dataSource;
	}

	public void setDataSource(String argDataSource) {
		m_dataSource = argDataSource;
	}

	public String getCryptoType() {
		return m_cryptoType;
	}

	/**
	 * The crypto type is stored exactly as given, with no check against known types.
	 */
	public void setCryptoType(String argCryptoType) {
		m_cryptoType = argCryptoType;
	}

	/**
	 * Returns 2 unless setEnableAutopassCryptoType has changed it; the setter accepts any int.
	 */
	public int getEnableAutopassCryptoType() {
		return m_enableAutopassCryptoType;
	}

	public void setEnableAutopassCryptoType(int argEnableAutopassCryptoType) {
		m_enableAutopassCryptoType = argEnableAutopassCryptoType;
	}
}
