/*
 * Sends postCustomUsage requests to the shared daemon and reads the demo product's usage store
 * back. Each accepted event becomes one line, an encrypted Usage XML record ended by CRLF, and
 * refused requests add no line. Line counts are taken before each request because other tests
 * leave their records in the same file.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;
import com.cytalia.autopass.pas.core.client.beans.Usage;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

import jakarta.xml.bind.JAXB;

import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** postCustomUsage served by a ClientHandler as the daemon joins them, and the usage store it writes. */
class UsageActionTest {

	/**
	 * The file may not exist before the first accepted request; storedLines treats a missing file
	 * as empty.
	 */
	private static final Path USAGE_FILE = DaemonTestSupport.HOME.resolve("data/demo/Usage/Usage.txt");

	/** Two events with the keys UsageMapping.properties maps (product, licensecount) and an extra one. */
	private static final String TWO_EVENTS = "{\"action\":\"postCustomUsage\",\"events\":["
			+ "{\"product\":\"cpu-hours\",\"licensecount\":\"3\",\"host\":\"alpha\"},"
			+ "{\"product\":\"cpu-hours\",\"licensecount\":4.5,\"host\":\"beta\"}]}";

	@Test
	void postCustomUsageStoresEachEventAsAnEncryptedUsageRecord() throws Exception {
		int before = storedLines().size();

		assertEquals("{\"Status\":\"Success\"}", DaemonTestSupport.send(TWO_EVENTS));

		List<String> lines = storedLines();
		assertEquals(before + 2, lines.size());
		// The string count "3" reads back as 3.0 and the numeric 4.5 as 4.5, so both JSON forms of
		// the count are accepted.
		assertUsage(decrypt(lines.get(before)), 3.0, "alpha");
		assertUsage(decrypt(lines.get(before + 1)), 4.5, "beta");
	}

	@Test
	void refusedRequestsStoreNothing() throws Exception {
		int before = storedLines().size();

		String reply = DaemonTestSupport.send("{\"action\":\"postCustomUsage\",\"events\":["
				+ "{\"product\":\"cpu-hours\",\"licensecount\":\"1\"},{\"product\":\"cpu-hours\",\"host\":\"gamma\"}]}");
		assertTrue(reply.startsWith("{\"Status\":\"Failure\", \"Error code\": \"-20013\""), reply);
		assertTrue(reply.endsWith(" for request number : 2\"}"), reply);

		// An empty events array gives 5985.
		assertTrue(DaemonTestSupport.send("{\"action\":\"postCustomUsage\",\"events\":[]}")
				.startsWith("{\"Status\":\"Failure\", \"Error code\": \"5985\""));

		// A separate instance that only has its properties initialized, with persistence switched
		// off in memory, gives 18101 without touching the shared daemon.
		AutoJInstance noPersistence = new AutoJInstance(false);
		noPersistence.initializeLinuxProperties();
		noPersistence.getDaemonConfigurationProperties().setProperty("autopass.daemon.allow.usage.persistence", "false");
		assertTrue(DaemonTestSupport.send(noPersistence, TWO_EVENTS)
				.startsWith("{\"Status\":\"Failure\", \"Error code\": \"18101\""));

		assertEquals(before, storedLines().size());
	}

	@Test
	void recordsAreAppendedOneLineEach() throws Exception {
		DaemonTestSupport.send(TWO_EVENTS);
		String first = Files.readString(USAGE_FILE, StandardCharsets.UTF_8);

		DaemonTestSupport.send(TWO_EVENTS);
		String second = Files.readString(USAGE_FILE, StandardCharsets.UTF_8);

		// Appending is checked by prefix: the file read after the second request must start with
		// the whole earlier content.
		assertTrue(second.startsWith(first), "earlier records are kept as they were");
		String added = second.substring(first.length());
		assertTrue(added.endsWith("\r\n"), "each record ends its line");
		// The trailing CRLF is cut off before splitting, and the -1 limit keeps empty strings, so
		// a blank record between lines would break the count of 2.
		String[] records = added.substring(0, added.length() - 2).split("\r\n", -1);
		assertEquals(2, records.length);
		for (String record : records) {
			assertEquals("cpu-hours", decrypt(record).getMetricName());
		}
	}

	private static void assertUsage(Usage usage, double value, String host) {
		// The request names no product, yet every record carries this product identifier.
		assertEquals("DEMO-PD-1_1.0_DEMO_1.0", usage.getProductIdentifier());
		assertEquals("cpu-hours", usage.getMetricName());
		assertEquals(value, usage.getUsageValue());
		List<ClientAttribute> attributes = usage.getClientAttributes().getClientAttribute();
		// Only host remains as a client attribute, because product and licensecount were mapped to
		// the metric name and the usage value.
		assertEquals(1, attributes.size());
		assertEquals("host", attributes.get(0).getKey());
		assertEquals(host, attributes.get(0).getValue());
	}

	private static List<String> storedLines() throws Exception {
		return Files.exists(USAGE_FILE) ? Files.readAllLines(USAGE_FILE, StandardCharsets.UTF_8) : List.of();
	}

	/** Decrypts a stored line with the data key of the client properties and reads its Usage XML. */
	private static Usage decrypt(String line) throws Exception {
		Properties client = new Properties();
		try (InputStream in = Files.newInputStream(DaemonTestSupport.HOME.resolve("clientdetails/client_properties/demo.properties"))) {
			client.load(in);
		}
		// The key is added on every call, so decryption always uses the client properties' key,
		// whatever another test put into the shared crypto state.
		HPCrypto.addSecretkey(client.getProperty("autopassj.symmetric.key"));
		String xml = HPCrypto.decryptString(line, HPCrypto.EncryptionMode.SECRETKEY);
		assertTrue(xml.startsWith("<?xml") && xml.contains("<usage>"), xml);
		return JAXB.unmarshal(new StringReader(xml), Usage.class);
	}
}
