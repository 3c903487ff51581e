/*
 * Sends the licence actions addLicenseFromFile, reportLicense and removeLicense to the shared
 * daemon for the demo product and checks the replies. Throughout, the product's licence store file
 * must stay byte for byte as it was before the tests. A file holding two copies of ClockTamper's
 * sample licence, the second with another id, is written once, and its path is JSON-quoted for use
 * in the requests.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.hp.autopassj.core.license.ClockTamper;

/**
 * The daemon's licence actions sent through the socket and ClientHandler: no licence can pass the
 * signature check here, so every install is refused and the store stays as it was.
 */
class LicenceActionsTest {

	private static final String DEMO = "\"productCode\":\"DEMO\",\"productVersion\":\"1.0\"";
	private static final String FIRST_ID = "4ef6a9ee-4d22-4277-aa99-d1c7c687f24a";
	private static final String SECOND_ID = "9b1c2d3e-0000-4000-8000-000000000002";
	/**
	 * The demo product's licence store inside the daemon home; its bytes are compared against the
	 * baseline after every request that could change it.
	 */
	private static final Path STORE = DaemonTestSupport.HOME.resolve("data/demo/licenses.xml");

	@TempDir
	static Path dir;
	private static String twoLicences;
	private static byte[] storeAtStart;

	@BeforeAll
	static void startDaemonAndWriteLicenceFile() throws Exception {
		DaemonTestSupport.daemon();
		// Captured after the daemon has started, so the baseline includes whatever the start left
		// in the file.
		storeAtStart = Files.readAllBytes(STORE);
		Field sampleField = ClockTamper.class.getDeclaredField("CLOCK_TAMPER_LICNESE_KEY");
		sampleField.setAccessible(true);
		String sample = (String) sampleField.get(null);
		String element = sample.substring(sample.indexOf("<HPLicense>"));
		Path file = dir.resolve("two-licences.xml");
		Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LicenseList>" + element
				+ element.replace(FIRST_ID, SECOND_ID) + "</LicenseList>").getBytes(StandardCharsets.UTF_8));
		// Gson quotes and escapes the path, so backslashes or quotes in the temporary path cannot
		// break the request JSON.
		twoLicences = new Gson().toJson(file.toString());
	}

	@Test
	void addLicenseFromFileIsRefusedAtTheLicenceCheckWithOrWithoutValidation() throws Exception {
		String add = "{\"action\":\"addLicenseFromFile\"," + DEMO + ",\"licenseFilePath\":" + twoLicences;
		// no public key is held for the licences' common name: 15008, as HPCrypto gives it
		assertFailure(15008, DaemonTestSupport.send(add + "}"));
		// With skipValidation set to true the refusal is the same, so the key check is not one of
		// the steps that flag skips.
		assertFailure(15008, DaemonTestSupport.send(add + ",\"skipValidation\":\"true\"}"));
		assertArrayEquals(storeAtStart, Files.readAllBytes(STORE));
	}

	@Test
	void reportLicenseOfTheEmptyStoreListsNothing() throws Exception {
		// ClientHandler writes a reply only when there are licences to list
		assertNull(DaemonTestSupport.send("{\"action\":\"reportLicense\"," + DEMO + "}"));
		assertNull(DaemonTestSupport.send("{\"action\":\"reportLicense\"," + DEMO
				+ ",\"featureName\":\"Demo Feature One\"}"));
	}

	@Test
	void removeLicenseOfTwoIdsFindsNothingToRemove() throws Exception {
		// Neither id is installed, and the handler again writes nothing; the store comparison
		// shows that nothing was removed.
		assertNull(DaemonTestSupport.send("{\"action\":\"removeLicense\"," + DEMO + ",\"licenseIdList\":[\""
				+ FIRST_ID + "\",\"" + SECOND_ID + "\"]}"));
		assertArrayEquals(storeAtStart, Files.readAllBytes(STORE));
	}

	@Test
	void badRequestsAreAnsweredWithTheirFailureCode() throws Exception {
		// An unknown product code gives 7021, a licence file that does not exist gives 1009, an
		// unknown feature name gives 7064, and an empty id list gives 8109.
		assertFailure(7021, DaemonTestSupport.send("{\"action\":\"addLicenseFromFile\",\"productCode\":\"NONE\","
				+ "\"productVersion\":\"1.0\",\"licenseFilePath\":" + twoLicences + "}"));
		assertFailure(1009, DaemonTestSupport.send("{\"action\":\"addLicenseFromFile\"," + DEMO
				+ ",\"licenseFilePath\":" + new Gson().toJson(dir.resolve("missing.xml").toString()) + "}"));
		assertFailure(7064, DaemonTestSupport.send("{\"action\":\"reportLicense\"," + DEMO
				+ ",\"featureName\":\"No Such Feature\"}"));
		assertFailure(8109, DaemonTestSupport.send("{\"action\":\"removeLicense\"," + DEMO + ",\"licenseIdList\":[]}"));
		assertArrayEquals(storeAtStart, Files.readAllBytes(STORE));
	}

	private static void assertFailure(int code, String reply) {
		// The reply is parsed as a JSON map, and the error code is compared as a string because
		// the reply carries it quoted.
		Map<?, ?> answer = new Gson().fromJson(reply, Map.class);
		assertEquals("Failure", answer.get("Status"), reply);
		assertEquals(String.valueOf(code), answer.get("Error code"), reply);
	}
}
