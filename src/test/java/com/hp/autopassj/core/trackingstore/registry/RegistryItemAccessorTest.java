/*
 * Writes one value through a RegistryItemAccessor inside a write transaction, reads it back
 * through a second accessor with the same id, and checks that the backing Java preferences node
 * holds something other than the plain text. Before any test runs, system preferences are pointed
 * at a temporary directory, so nothing is written to the machine's own store.
 */
package com.hp.autopassj.core.trackingstore.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.trackingstore.TrackingStore;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

/**
 * A tracking-store value written and read back, as ClockTamper keeps its last access time: through
 * RegistryItemAccessor in mode CLOCKTAMPERING, found again by a later accessor of the same id.
 */
class RegistryItemAccessorTest {

	@TempDir
	static Path prefs;

	@BeforeAll
	static void ownSystemPreferences() throws Exception {
		// This JVM's system preferences live in a temporary directory, not in the machine's (the
		// directory must exist, otherwise the JDK falls back to java.home).
		Files.createDirectories(prefs.resolve(".systemPrefs"));
		System.setProperty("java.util.prefs.systemRoot", prefs.toString());
	}

	@Test
	void valueWrittenIsReadBack() throws Exception {
		RegistryItemAccessor writer = new RegistryItemAccessor("test-instance", HPCrypto.EncryptionMode.CLOCKTAMPERING);
		// The put sits between beginTransaction in WRITE mode and endTransaction; the second
		// accessor reads without opening a transaction.
		writer.beginTransaction(TrackingStore.MODE.WRITE);
		writer.put("lastAccessTime", "1700000000000");
		writer.endTransaction();

		RegistryItemAccessor reader = new RegistryItemAccessor("test-instance", HPCrypto.EncryptionMode.CLOCKTAMPERING);
		assertEquals("1700000000000", reader.get("lastAccessTime"));
		// A key that was never written reads as null instead of throwing.
		assertNull(reader.get("neverWritten"));
		String stored = Preferences.systemRoot().node("com/hp/autopass/trackingstore/test-instance").get("lastAccessTime", null);
		// The raw node value differs from the plain text, which shows that the value is stored
		// transformed under the CLOCKTAMPERING encryption mode.
		assertNotEquals("1700000000000", stored);
	}
}
