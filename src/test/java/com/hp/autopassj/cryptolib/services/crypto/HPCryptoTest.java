/*
 * Exercises the crypto service along the paths the library uses. A licence file holding two copies
 * of one sample licence is installed through a configured AutopassJ, and each copy is refused.
 * Strings are encrypted and decrypted with a data key added at run time, values are encapsulated
 * for storage, and a plain product definition is read into lines from both UTF-8 and UTF-16 bytes.
 * The secret key is static shared state, so the missing-key check has to run before addSecretkey
 * within its test.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.common.Base64;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.cryptolib.core.hplicense.HPLicenseType;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.AutopassJException;

/**
 * HPCrypto as the library reaches it: licence files installed through AutopassJ (refused at the
 * signature check, since no public key is configured anywhere), data encrypted with the configured
 * data key, and plain product definitions read as lines.
 */
class HPCryptoTest {

	@TempDir
	Path dir;

	@Test
	void licenceFileOfTwoLicencesIsReadBackAndEachRefusedAtTheSignatureCheck() throws Exception {
		// The sample licence is read by reflection from a ClockTamper constant, which gives a
		// signed licence text without shipping another file.
		Field sampleField = ClockTamper.class.getDeclaredField("CLOCK_TAMPER_LICNESE_KEY");
		sampleField.setAccessible(true);
		String sample = (String) sampleField.get(null);
		// Everything before the first HPLicense element is cut off, so the element can be nested
		// twice inside one LicenseList.
		String element = sample.substring(sample.indexOf("<HPLicense>"));
		String firstId = "4ef6a9ee-4d22-4277-aa99-d1c7c687f24a";
		String secondId = "0b6d2f0e-5c1a-4f39-9e57-3a8d1c2b7e10";
		Path file = dir.resolve("two-licences.xml");
		Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LicenseList>" + element
				+ element.replace(firstId, secondId) + "</LicenseList>").getBytes(StandardCharsets.UTF_8));

		AddLicenseResult result = autopassJ().addLicenses(file.toString(), false);

		assertEquals(0, result.getNoOfLicensesAdded());
		assertEquals(2, result.getNoOfLicensesNotAdded());
		Map<String, Integer> codeById = new HashMap<String, Integer>();
		// Each refusal is keyed by the licence text that was refused, so that text is unmarshalled
		// again to find which licence id it carried.
		for (Map.Entry<String, AutopassJException> refused : result.getNotAddedLicenseList().entrySet()) {
			HPLicenseType licence = (HPLicenseType) UnMarshallerFactory.getHPLicenseUnMarshaller()
					.unmarshal(new StringReader(refused.getKey()));
			codeById.put(licence.getLicenseID(), refused.getValue().getAutopassJErrorDetails().getErrorCode());
		}
		// no public key is held: each licence is refused with "no key" (15008) before any use
		assertEquals(Map.of(firstId, 15008, secondId, 15008), codeById);
		// the licence taken out of the list is the sample as signed, byte for byte
		assertTrue(result.getNotAddedLicenseList().containsKey(sample));
	}

	@Test
	void dataIsEncryptedWithTheConfiguredKeyOnly() throws Exception {
		// No key has been added yet at this point, so encryption in SECRETKEY mode fails with
		// 7015.
		CryptoException missing = assertThrows(CryptoException.class,
				() -> HPCrypto.encryptString("usage record", HPCrypto.EncryptionMode.SECRETKEY));
		assertEquals(7015, missing.getAutopassJErrorDetails().getErrorCode());

		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(256);
		// A fresh 256-bit AES key is generated and passed as Base64 text, because addSecretkey
		// takes the encoded string.
		HPCrypto.addSecretkey(Base64.byteArrayToBase64(generator.generateKey().getEncoded()));

		// The plain text contains a newline, so the next check shows that the encrypted form is a
		// single line, which the usage store's one-record-per-line layout needs.
		String text = "<usage><value>12.5</value></usage>\nsecond line";
		String encrypted = HPCrypto.encryptString(text, HPCrypto.EncryptionMode.SECRETKEY);
		assertFalse(encrypted.contains("\n") || encrypted.contains("\r") || encrypted.contains("usage"));
		assertEquals(text, HPCrypto.decryptString(encrypted, HPCrypto.EncryptionMode.SECRETKEY));
		// the reflective entry of common.util.Utilities takes the mode by name
		assertEquals(text, HPCrypto.decryptString(encrypted, "SECRETKEY"));
		// Decrypting in CLOCKTAMPERING mode does not use the key that encrypted the text, and it
		// fails with 7019.
		CryptoException otherKey = assertThrows(CryptoException.class,
				() -> HPCrypto.decryptString(encrypted, HPCrypto.EncryptionMode.CLOCKTAMPERING));
		assertEquals(7019, otherKey.getAutopassJErrorDetails().getErrorCode());
	}

	@Test
	void anEncapsulatedValueIsNeverWrappedTwice() {
		// Encapsulating the same value twice is refused: an already wrapped value gives the empty
		// string, so a stored phrase is never wrapped a second time.
		String wrapped = HPCrypto.encryptAndEnapsulateData("s3cret pass phrase");
		assertNotEquals("s3cret pass phrase", wrapped);
		assertEquals("", HPCrypto.encryptAndEnapsulateData(wrapped));
		assertEquals("s3cret pass phrase", HPCrypto.decapsulateAndDecryptData(wrapped));
		// A value that is not in encapsulated form is returned unchanged, and null stays null.
		assertEquals("plain value", HPCrypto.decapsulateAndDecryptData("plain value"));
		assertNull(HPCrypto.decapsulateAndDecryptData(null));
	}

	@Test
	void plainProductDefinitionIsReadAsLines() throws Exception {
		// The demo definition is taken from the project's conf tree through the project.root
		// system property, which the build has to set.
		Path pd = Paths.get(System.getProperty("project.root"), "conf", "daemon-home", "pd", "DemoProduct.pd.txt");
		List<String> expected = Files.readAllLines(pd, StandardCharsets.UTF_8);
		// The same lines are joined with CRLF and encoded as UTF-16, which Java's encoder writes
		// with a byte-order mark, so the reader has to handle that encoding and those line endings
		// to give the same list.
		String text = String.join("\r\n", expected);

		List<String> utf8 = HPCrypto.decryptProductDefintion(new ByteArrayInputStream(Files.readAllBytes(pd)), 2);
		List<String> utf16 = HPCrypto.decryptProductDefintion(
				new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_16)), 2);

		assertEquals(expected, utf8);
		assertEquals(expected, utf16);
		assertTrue(utf8.contains("GS:ProductCode,DEMO;"));
	}

	private AutopassJ autopassJ() throws Exception {
		// Builds an AutopassJ over an empty licence file in the test's data directory; the product
		// definition and the log configuration paths are resolved from the working directory.
		Path data = Files.createDirectories(dir.resolve("data"));
		Files.createFile(data.resolve("licenses.xml"));
		Properties props = new Properties();
		props.setProperty("autopassj.group", "T1CRYPTO");
		props.setProperty("autopassj.pd.file.path", "pd/DemoProduct.pd.txt");
		props.setProperty("autopassj.data.dir", data.toString());
		props.setProperty("autopassj.license.file", data.resolve("licenses.xml").toString());
		props.setProperty("autopassj.log4j2.config.file", "log4j2.xml");
		return new AutopassJ(props);
	}
}
