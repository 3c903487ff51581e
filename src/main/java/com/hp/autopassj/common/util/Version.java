/*
 * Holds a version text unchanged and unparsed; toString returns exactly what the constructor got,
 * null included.
 */
package com.hp.autopassj.common.util;

/**
 * A version as its text, e.g. the version a licence server reports or a
 * communication protocol version.
 */
public class Version {

	/**
	 * The version text.
	 */
	private final String m_version;

	/**
	 * @param argVersion the version text
	 */
	public Version(String argVersion) {
		m_version = argVersion;
	}

	/**
	 * @return the version text
	 */
	@Override
	public String toString() {
		return m_version;
	}
}
