/*
 * Reads operating-system facts from JVM system properties on each call; nothing is cached.
 */
package com.hp.autopassj.common.util;

import java.util.Locale;

/**
 * Facts about the platform the JVM runs on.
 */
public final class PlatformUtils {

	private PlatformUtils() {
	}

	/**
	 * @return true if the operating system is Windows
	 */
	public static boolean isWindows() {
		String osName = System.getProperty("os.name");
		return osName != null && osName.toLowerCase(Locale.ENGLISH).startsWith("windows");
	}

	/**
	 * @return the operating system version (system property os.version), or null
	 *         when unknown
	 */
	public static String getOSVersion() {
		return System.getProperty("os.version");
	}

	/**
	 * @return the home directory of the user running the JVM (system property
	 *         user.home)
	 */
	public static String getUserHome() {
		return System.getProperty("user.home");
	}
}
