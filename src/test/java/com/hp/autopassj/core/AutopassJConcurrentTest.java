/*
 * Builds a private copy of the demo product with one floating feature and registers a StandIn stub
 * as its licence server. A check-out is then made, and the test checks the refusal code, that the
 * request line reached the stub, and that nothing is reported or recorded as checked out
 * afterwards.
 */
package com.hp.autopassj.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.exception.AutopassJException;

import stubs.StandIn;

/**
 * A check-out through the licence-server stand-in of stubs/, registered as the product's server:
 * the request reaches it, its 401 comes back as 11004, and nothing is granted.
 */
class AutopassJConcurrentTest {

	@TempDir
	Path dir;

	@Test
	void checkOutIsRefusedByTheStandInAndGrantsNothing() throws Exception {
		// LSCrypto, the clientrequest channel's content encryption, has blank hidden values
		System.setProperty("com.hp.autopass.encryption.enabled", "false");
		// The encryption switch set above is a JVM-wide system property and is not cleared here,
		// so it holds for the rest of the run.
		StandIn stub = StandIn.start("LicenseServerStub");
		// Stays null if the build throws, so the finally block calls exit only on an instance that
		// was built.
		AutopassJ autopassJ = null;
		try {
			// the demo product, with feature 100 floating (licence model 1)
			autopassJ = DemoProductCopy.build(dir, "CONCURRENT", pd -> pd + "FLT:1,100~1.0~1;\n");
			AutopassJConcurrent concurrent = autopassJ.getAutopassJConcurrentInstance();
			assertEquals(List.of(), concurrent.setLicenseServers(List.of(new LicenseServer("127.0.0.1", stub.port, "http")), true));

			FeatureDetails feature = new FeatureDetails();
			feature.setFeatureID(100);
			feature.setFeatureVersion("1.0");
			feature.setCapacity(1);
			AutopassJException refused = assertThrows(AutopassJException.class,
					() -> concurrent.checkOut(true, new Lock(), feature));
			assertEquals(11004, refused.getAutopassJErrorDetails().getErrorCode());
			// The check comes after checkOut has already failed, so the request line must have
			// reached the stub by then; a null from awaitLine fails the test with the message
			// given.
			assertNotNull(stub.awaitLine("POST /autopass/cs/clientrequest"), "check-out sent");

			assertEquals(List.of(), concurrent.reportAllConcurrentLicenseSet(new Lock(), true));
			assertEquals(List.of(), concurrent.getAllCheckedOutDescriptions());
		} finally {
			// The instance exits before the stub stops, and stub.stop must report true even when
			// the body failed.
			if (autopassJ != null) {
				autopassJ.exit();
			}
			assertTrue(stub.stop());
		}
	}
}
