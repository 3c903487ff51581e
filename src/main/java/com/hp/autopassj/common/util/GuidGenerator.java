/*
 * Produces identifiers by drawing a random UUID from the JDK on every call and returning its
 * standard 36-character hyphenated text.
 */
package com.hp.autopassj.common.util;

import java.util.UUID;

/**
 * Generates globally unique identifiers.
 */
public final class GuidGenerator {

	private GuidGenerator() {
	}

	/**
	 * @return a new random GUID in its default text form, e.g.
	 *         "3f2504e0-4f89-41d3-9a0c-0305e82c3301"
	 */
	public static String getGuidFromDefault() {
		return UUID.randomUUID().toString();
	}
}
