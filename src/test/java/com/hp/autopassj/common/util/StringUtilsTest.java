/*
 * Checks that StringUtils.trimText strips surrounding blanks, NUL characters and a trailing
 * carriage return, and gives null back for null.
 */
package com.hp.autopassj.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The product definition parser turns the closing ';' of a value into '\0' and leaves its removal
 * to trimText.
 */
class StringUtilsTest {

	@Test
	void trimTextDropsTheNulTheParserLeaves() {
		assertEquals("Demo Product", StringUtils.trimText("Demo Product;".replace(';', '\0')));
		// The NUL sits before the '\r', so both trailing characters must go, not only the last
		// one.
		assertEquals("100~1.0~Demo Feature One~Explicit",
				StringUtils.trimText(" 100~1.0~Demo Feature One~Explicit\0\r"));
		assertNull(StringUtils.trimText(null));
	}
}
