/*
 * Opens class-path resources by name, trying the thread's context class loader first and then the
 * loader of this library.
 */
package com.hp.autopassj.common.util;

import java.io.InputStream;

/**
 * Reads resources from the class path.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/**
	 * Opens a class path resource, looking first with the thread's context class
	 * loader and then with the loader of this library.
	 *
	 * @param argResourcePath the resource path, with or without a leading '/'
	 * @return the stream of the resource, or null when there is no such resource
	 */
	public static InputStream getResourceAsStream(String argResourcePath) {
		if (argResourcePath == null || argResourcePath.trim().isEmpty()) {
			return null;
		}
		String path = argResourcePath.trim();
		// Class-loader resource names have no leading slash, so "/a/b.xml" becomes "a/b.xml"
		// before lookup.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		InputStream stream = null;
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if (contextLoader != null) {
			stream = contextLoader.getResourceAsStream(path);
		}
		// The second loader is tried only when the first found nothing, so the context loader wins
		// when both have the resource.
		if (stream == null) {
			ClassLoader ownLoader = ResourceUtil.class.getClassLoader();
			if (ownLoader != null) {
				stream = ownLoader.getResourceAsStream(path);
			}
		}
		return stream;
	}
}
