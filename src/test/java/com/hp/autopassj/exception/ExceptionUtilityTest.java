/*
 * Checks that getErrorMessage yields a non-blank text for each listed code the daemon answers
 * with, and falls back to the code's own decimal text when it has none.
 */
package com.hp.autopassj.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/**
 * The daemon answers its own failures with ExceptionUtility.getErrorMessage(code).
 */
class ExceptionUtilityTest {

	@Test
	void daemonCodesHaveTextsAndAnUnknownCodeGivesItsNumber() {
		for (int code : new int[] { 7021, 8109, 18101, -20013, 5985, 10115, 10777, -105635 }) {
			String text = ExceptionUtility.getErrorMessage(code);
			assertNotEquals(String.valueOf(code), text, "no text for " + code);
			assertEquals(false, text.trim().isEmpty(), "blank text for " + code);
		}
		// 424242 has no text, so the number itself comes back.
		assertEquals("424242", ExceptionUtility.getErrorMessage(424242));
	}
}
