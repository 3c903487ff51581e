/*
 * Builds one AutopassJ from the demo properties before all tests and exits it after them, so every
 * test works on the same instance and the same data files. It covers product and feature queries,
 * licence addition and reporting, lock events, usage records and cloud metadata. Expected failures
 * are compared by the error code of their AutopassJException, read through code(). The usage and
 * licence files outlive a run, so checks read only what a test itself added.
 */
package com.hp.autopassj.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;
import com.hp.autopassj.common.cloud.Cloud;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.common.cloud.CloudFactory;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;

import stubs.StandIn;

/**
 * The library's public calls from a caller's side, on the shipped demo product
 * (clientdetails/client_properties/demo.properties of the test daemon home).
 */
class AutopassJLibraryTest {

	/**
	 * Shared by every test of the class: created in build and released in exit.
	 */
	private static AutopassJ autopassJ;

	@BeforeAll
	static void build() throws Exception {
		// The licence file named in the properties must exist before the constructor runs, so its
		// folder and an empty file are created first; an existing file is left untouched.
		Properties properties = demoProperties();
		Path licenses = Paths.get(properties.getProperty("autopassj.license.file"));
		Files.createDirectories(licenses.getParent());
		if (Files.notExists(licenses)) {
			Files.createFile(licenses);
		}
		autopassJ = new AutopassJ(properties);
	}

	@AfterAll
	static void exit() {
		autopassJ.exit();
	}

	private static Properties demoProperties() throws Exception {
		return Utilities.getProperties(new File("clientdetails/client_properties/demo.properties"));
	}

	private static int code(AutopassJException argException) {
		return argException.getAutopassJErrorDetails().getErrorCode();
	}

	/**
	 * Type 1 is the slot that ip() in LicenseUtilityTest also fills with addresses. Each call
	 * builds a new Lock, so the event test compares two such Locks by equality, not identity.
	 */
	private static Lock localLock() {
		Lock lock = new Lock();
		lock.putValue(1, List.of("127.0.0.1"));
		return lock;
	}

	@Test
	void buildsFromThePropertiesWithTheProductFeatures() throws Exception {
		assertEquals("DEMO", autopassJ.getProductDefinition().getProductCode());
		assertEquals(List.of("100 1.0 Demo Feature One", "101 1.0 Demo Feature Two"), autopassJ.getAllFeatures().stream()
				.map(f -> f.getFeatureID() + " " + f.getFeatureVersion() + " " + f.getFeatureDescription())
				.collect(Collectors.toList()));
		assertEquals(Set.of(100, 101), autopassJ.getExplicitFeaturesList().keySet());
		assertTrue(autopassJ.getImplicitFeaturesList().isEmpty());
		// matches covers the whole string, so the version must be exactly two non-empty parts
		// joined by one underscore.
		assertTrue(AutopassJ.getVersion().matches("[^_]+_[^_]+"));
		assertEquals(7066, code(assertThrows(AutopassJException.class, () -> autopassJ.getFeatureGroup(0, "1.0"))));
		// no floating feature in the demo product: only the local model
		RuntimeException floating = assertThrows(RuntimeException.class, () -> autopassJ.setLicenseModel(2));
		assertEquals(13003, code((AutopassJException) floating.getCause()));
		assertEquals(1, autopassJ.getLicenseModel());
		assertEquals(36396, code(assertThrows(AutopassJException.class, () -> new AutopassJ(new Properties()))));
	}

	@Test
	void licencesAreRefusedAtTheCheckAndNoFeatureIsGranted() throws Exception {
		// The licence text is read by reflection from ClockTamper's non-public static field
		// instead of being kept in the test; it is refused at addition, so nothing of it reaches
		// the licence file.
		Field sample = ClockTamper.class.getDeclaredField("CLOCK_TAMPER_LICNESE_KEY");
		sample.setAccessible(true);
		String license = (String) sample.get(null);
		AddLicenseResult result = autopassJ.addLicenses(new ArrayList<>(List.of(license)), localLock());
		assertEquals(0, result.getNoOfLicensesAdded());
		// Refused licences are keyed by their text, each mapped to the exception that refused it.
		assertEquals(15008, code(result.getNotAddedLicenseList().get(license)));
		assertTrue(autopassJ.reportLicenseSet(localLock(), true).isEmpty());
		assertTrue(autopassJ.getEnabledExplicitLicenses(100, "1.0").isEmpty());
		// Feature 100 belongs to the product but has no licence, while 999 is not in the product
		// at all, and the two cases give different codes.
		assertEquals(5997, code(assertThrows(AutopassJException.class, () -> autopassJ.getProductFeature(localLock(), 100, "1.0"))));
		assertEquals(7064, code(assertThrows(AutopassJException.class, () -> autopassJ.getProductFeature(localLock(), 999, "1.0"))));
		assertTrue(autopassJ.getProductFeatureList(localLock(), List.of(new com.hp.autopassj.cryptolib.core.Feature(100, "1.0"))).isEmpty());
		assertTrue(autopassJ.removeLicense(license).isEmpty());
	}

	@Test
	void aRegisteredListenerReceivesTheLockEvent() throws Exception {
		BlockingQueue<AutopassEvent> events = new LinkedBlockingQueue<>();
		// The queue's add runs on whatever thread delivers the event; the BlockingQueue lets the
		// test wait for it.
		autopassJ.getEventListenerRegistrar().registerListener(EventType.LOCK_DETECTED, events::add);
		autopassJ.generateLockDetectedEvent(localLock());
		// poll waits up to 10 seconds and gives null on time-out, which assertNotNull then
		// reports.
		AutopassEvent event = events.poll(10, TimeUnit.SECONDS);
		assertNotNull(event);
		assertEquals("DEMO", event.getAutopassGroup());
		assertEquals(localLock(), event.getLock());
		assertEquals(-20013, code(assertThrows(AutopassJException.class, () -> autopassJ.registerListener(null))));
	}

	@Test
	void usageIsStoredEncryptedOneRecordALine() throws Exception {
		// The path is relative to the working directory. The file may already hold records from
		// earlier tests or runs, so its lines are counted first and only those after the count are
		// read.
		Path usage = Paths.get("data/demo/Usage/Usage.txt");
		int before = Files.exists(usage) ? Files.readAllLines(usage).size() : 0;
		ClientAttribute attribute = new ClientAttribute();
		attribute.setKey("host");
		attribute.setValue("caller");
		// Each accepted use call appends one line, the feature record first and the custom metric
		// second, which is why lines before and before + 1 are decoded in that order. The call
		// with an empty metric name is refused and writes nothing.
		autopassJ.getUsageReporter().use(100, "1.0", 5, "units", 1000L, null, List.of(attribute));
		autopassJ.getUsageReporter().use("licensecount", 3, "count", 1000L, null, List.of(attribute));
		assertEquals(-20013, code(assertThrows(AutopassJException.class,
				() -> autopassJ.getUsageReporter().use("", 1, "count", 1000L, false))));
		List<String> lines = Files.readAllLines(usage);
		assertEquals(before + 2, lines.size());
		// Each line decrypts on its own with the SECRETKEY mode into an XML record, checked here
		// by substring.
		String feature = HPCrypto.decryptString(lines.get(before), HPCrypto.EncryptionMode.SECRETKEY);
		String custom = HPCrypto.decryptString(lines.get(before + 1), HPCrypto.EncryptionMode.SECRETKEY);
		assertTrue(feature.contains("<productIdentifier>DEMO-PD-1_1.0_DEMO_1.0</productIdentifier>")
				&& feature.contains("<featureId>100</featureId>"), feature);
		assertTrue(custom.contains("<metricName>licensecount</metricName>") && custom.contains("<key>host</key>"), custom);
	}

	@Test
	void cloudValuesComeBackFromTheMetadataStandIn() throws Exception {
		StandIn stub = StandIn.start("CloudMetadataStub");
		try {
			Properties cloud = new Properties();
			// The value is host and port only, with no scheme, pointing at the stub's port.
			cloud.setProperty("com.hp.autopass.cloud.metadata.url", "127.0.0.1:" + stub.port);
			// initializeCloud and refreshCloud are static, so the cloud values are held for the
			// whole JVM, and CloudFactory.getCloud gives them back after the refresh.
			AutopassJ.initializeCloud(cloud);
			AutopassJ.refreshCloud();
			Cloud values = CloudFactory.getCloud();
			assertTrue(values.getMetaData("instance-id").get(0).startsWith("i-"));
			// The hostname and the address are compared with this machine's own, so the stub's
			// answers must match the local host; the address may belong to any local interface.
			assertEquals(List.of(InetAddress.getLocalHost().getHostName()), values.getMetaData("hostname"));
			String address = values.getMachineIPAddress().get(0);
			assertTrue(Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
					.flatMap(n -> Collections.list(n.getInetAddresses()).stream())
					.anyMatch(a -> a.getHostAddress().equals(address)), address);
			assertTrue(values.getTemplateId().get(0).startsWith("ami-"));
			assertEquals(1, values.getProductCodes().size());
			// the service gone: the refresh fails with its code and the values are dropped
			assertTrue(stub.stop());
			// The values object fetched before the stop goes empty too, so a failed refresh clears
			// what callers already hold, not only later lookups.
			assertEquals(10100, code(assertThrows(AutopassJException.class, AutopassJ::refreshCloud)));
			assertTrue(values.getMetaData("instance-id").isEmpty());
		} finally {
			// close runs even when the test fails before the stop.
			stub.close();
		}
	}
}
