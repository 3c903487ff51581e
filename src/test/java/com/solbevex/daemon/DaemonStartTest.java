/*
 * Starts the shared daemon and checks that the demo product of its home is registered under
 * DEMO:1.0 with both features mapped by description. It also checks that the ini's pass phrase was
 * replaced by its encapsulated form. A second instance is then created to show that the stored
 * value is not wrapped again.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

/**
 * The daemon's start as LinuxServer runs it: the product of the home is loaded, and the ini's pass
 * phrase is rewritten once, in its encapsulated form.
 */
class DaemonStartTest {

	private static final String PASSPHRASE = DaemonPropertykeys.AP_DAEMON_LS_PASSPHRASE;

	@Test
	void startLoadsTheProductAndStoresThePassPhraseEncapsulatedOnce() {
		AutoJInstance daemon = DaemonTestSupport.daemon();

		assertEquals("Demo Product",
				daemon.getProductAutopassJMap().get("DEMO:1.0").getProductDefinition().getProductDescription());
		assertEquals(100, daemon.getFeatureDescFeatureIDFeatureVersionMap().get("Demo Feature One").getFeatureId());
		assertEquals(101, daemon.getFeatureDescFeatureIDFeatureVersionMap().get("Demo Feature Two").getFeatureId());

		// The shipped ini under project.root keeps the plain phrase; the copy in the daemon home
		// is the one the start rewrites.
		String shipped = Utility.getProperties(Paths.get(System.getProperty("project.root"),
				"conf/daemon-home/AutoPassDaemonConfig.ini").toFile()).getProperty(PASSPHRASE);
		File ini = DaemonTestSupport.HOME.resolve("AutoPassDaemonConfig.ini").toFile();
		String stored = Utility.getProperties(ini).getProperty(PASSPHRASE);
		assertNotEquals(shipped, stored);
		// Decapsulating the stored value gives the shipped phrase back, so the rewrite changed
		// only its form.
		assertEquals(shipped, HPCrypto.decapsulateAndDecryptData(stored));

		// a restart leaves the encapsulated value as it is
		new AutoJInstance(false);
		// Read again after a second instance was constructed; the phrase must still equal the
		// value the first start stored, so it was not wrapped twice.
		Properties afterRestart = Utility.getProperties(ini);
		assertEquals(stored, afterRestart.getProperty(PASSPHRASE));
	}
}
