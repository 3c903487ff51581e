/*
 * Checks that MessageFactory falls back to the key itself when a bundle or a key is missing. It
 * also checks that a real bundle gives its own text with the arguments put in.
 */
package com.hp.autopassj.common.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Message sources are taken in static initialisers all over the library: a package without a
 * bundle, or a key without a text, must give text, never an exception.
 */
class MessageFactoryTest {

	@Test
	void missingBundleOrKeyGivesTheKey() {
		// Test.class's package is a JUnit package, so it holds no bundle of this library; a null
		// package or a null locale must fall back the same way.
		MessageImpl noBundle = MessageFactory.getMessageSource(Test.class.getPackage());
		assertEquals("info.some.key", noBundle.getMessage("info.some.key"));
		// With no text to format, the key is followed by ': ' and the arguments joined by ', ', so
		// "a" and 7 give "info.some.key: a, 7".
		assertEquals("info.some.key: a, 7", noBundle.getFormattedMessage("info.some.key", "a", 7));
		assertEquals("info.some.key", MessageFactory.getMessageSource(null).getMessage("info.some.key"));
		assertEquals("info.some.key", MessageFactory.getMessageSource("no.such.pkg", null).getMessage("info.some.key"));

		MessageImpl config = MessageFactory.getMessageSource("com.hp.autopassj.core.config", Locale.getDefault());
		assertEquals("no.such.key", config.getMessage("no.such.key"));
		// a key that the bundle holds gives its text, with the values put in
		String text = config.getFormattedMessage("exception.public.certificate.path.missing", "/x/cert.pem");
		// Only the absence of the fallback form and the presence of the argument are checked, so a
		// change of wording in the bundle does not break the test.
		assertNotEquals("exception.public.certificate.path.missing: /x/cert.pem", text);
		assertEquals(true, text.contains("/x/cert.pem"));
	}
}
