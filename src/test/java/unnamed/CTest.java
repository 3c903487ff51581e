/*
 * Runs one JUnit test that asks c.getMessageSource for a foreign package and for null, calls both
 * message lookups on an unknown key, and then loads and initialises four crypto classes by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * c.getMessageSource runs in the static initialisers of the crypto classes: it must not throw for
 * a package without a bundle, and the classes must initialise.
 */
class CTest {

	@Test
	void messageSourcesOfTheCryptoClassesNeverThrow() {
		// The package of JUnit's own Test annotation is used because it lies outside this library.
		MessageProvider noBundle = c.getMessageSource(Test.class.getPackage());
		assertDoesNotThrow(() -> noBundle.getMessage("exception.no.such.key"));
		assertDoesNotThrow(() -> noBundle.getFormattedMessage("exception.no.such.key", "value"));
		// Only a non-null result is checked for a null package; its lookups are not exercised.
		assertNotNull(c.getMessageSource(null));

		for (String name : new String[] { "CipherFactory", "SignatureFactory", "SecretKeyCrypto",
				"HPAsymmetricSignature" }) {
			// With the initialise flag true, Class.forName runs each class's static initialisers,
			// so a throw there fails this assertion; the trailing name becomes the failure
			// message, naming the class that broke.
			assertDoesNotThrow(() -> Class.forName("com.hp.autopassj.cryptolib.services.crypto." + name, true,
					CTest.class.getClassLoader()), name);
		}
	}
}
