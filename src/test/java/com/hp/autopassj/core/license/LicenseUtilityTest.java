/*
 * Checks hand-built License objects with LicenseUtility.validate against the demo definition,
 * which is loaded into ProductDefinitionStore once before the tests. locked gives a valid base
 * licence and each case changes one thing. With its fifth argument true, validate throws the
 * AutopassJException of a failed check, and code() reads its error code. With that argument false,
 * validate answers false instead, and a sixth argument of true lets an expired licence pass.
 */
package com.hp.autopassj.core.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;

/**
 * The checks LicenseHandler runs through LicenseUtility.validate on a licence HPCrypto has read
 * (here built by hand: no licence can be verified in this repository), against the shipped demo
 * product definition (features 100 and 101, version 1.0, explicit).
 */
class LicenseUtilityTest {

	private static final String PD = "pd/DemoProduct.pd.txt";

	/** A group with no configuration: no store, future-dated licences not allowed. */
	private static final String GROUP = "NO_SUCH_GROUP";

	/**
	 * Whole days since the epoch in UTC, by floor division: for example, 2 * 86,400,000 - 1 ms
	 * gives day 1. The licence dates below are set in these day units.
	 */
	private static final long TODAY = Math.floorDiv(System.currentTimeMillis(), 24L * 60 * 60 * 1000);

	@BeforeAll
	static void loadProductDefinition() throws Exception {
		// The definition is loaded under the same path PD that validate is given in every check.
		ProductDefinitionStore.getInstance().addProductDefinition("Text", PD, null, null, 2);
	}

	@Test
	void licenceLocksMatchByRangeAndWildcard() throws Exception {
		// Lock type 1 carries addresses. A licence value may be a CIDR range, a pattern with '*',
		// or a from-to range, and one matching address in the Lock is enough, as the fe80::1 case
		// shows with an IPv4 address beside it.
		assertTrue(install(locked("ipAddress", "10.1.0.0/16"), ip("10.1.2.3")));
		assertTrue(install(locked("ipAddress", "10.1.*.*"), ip("10.1.200.4")));
		assertTrue(install(locked("ipAddress", "10.0.0.1-10.0.0.9"), ip("10.0.0.9")));
		assertTrue(install(locked("ipAddress", "fe80::/64"), ip("192.168.0.1", "fe80::1")));
		// '*.*.*.*' and the deviceID value any match even a Lock with no values. Lock type 4
		// carries device IDs, and DEV-1 matches dev-1, so case is ignored.
		assertTrue(install(locked("ipAddress", "*.*.*.*"), new Lock()));
		assertTrue(install(locked("deviceID", "any"), new Lock()));
		assertTrue(install(locked("deviceID", "DEV-1"), lock(4, "dev-1")));

		assertEquals(5992, code(() -> install(locked("ipAddress", "10.1.0.0/16"), ip("10.2.0.1"))));
		assertEquals(5992, code(() -> install(locked("ipAddress", "10.0.0.1-10.0.0.9"), ip("10.0.0.10"))));
		assertEquals(5992, code(() -> install(locked("ipAddress", "10.1.*.*"), new Lock())));
		assertEquals(5992, code(() -> install(locked("deviceID", "DEV-1"), lock(4, "DEV-2"))));
		// a stored licence is not held against a report without lock values
		assertTrue(LicenseUtility.validate(PD, locked("ipAddress", "10.1.0.0/16"), new Lock(), GROUP, false, false));
	}

	@Test
	void licenceMustBeForAnExplicitFeatureOfTheProduct() throws Exception {
		// The base licence is changed to feature 102, which is not in the demo definition; the
		// version is not checked, so "X" passes.
		License otherFeature = locked(null);
		otherFeature.setFeatureID(102);
		assertEquals(7036, code(() -> install(otherFeature, new Lock())));
		License anyVersion = locked(null);
		anyVersion.setFeatureVersion("X");
		assertTrue(install(anyVersion, new Lock()));
	}

	@Test
	void expiredAndFutureDatedLicencesAreRefused() throws Exception {
		License lastDay = locked(null);
		// The expiry day itself still counts as valid, while the day before it does not.
		lastDay.setExtExpiryDate(TODAY);
		assertTrue(install(lastDay, new Lock()));

		License expired = locked(null);
		expired.setExtExpiryDate(TODAY - 1);
		assertEquals(7037, code(() -> install(expired, new Lock())));
		assertFalse(LicenseUtility.validate(PD, expired, new Lock(), GROUP, false, false));
		assertTrue(LicenseUtility.validate(PD, expired, new Lock(), GROUP, false, true));

		License future = locked(null);
		future.setExtStartDate(TODAY + 1);
		assertEquals(7038, code(() -> install(future, new Lock())));
	}

	@Test
	void sameLicenceIsADuplicate() throws Exception {
		License stored = locked(null);
		// Different raw XML with the same ID, feature and version still makes a duplicate, and
		// changing only the feature makes them distinct. Licences with only a raw text compare by
		// that text without surrounding blanks.
		stored.setRawLicense("<HPLicense>one layout</HPLicense>");
		License again = locked(null);
		again.setRawLicense("<HPLicense>another layout</HPLicense>");
		assertTrue(LicenseUtility.isDuplicateLicense(stored, again));

		again.setFeatureID(101);
		assertFalse(LicenseUtility.isDuplicateLicense(stored, again));

		License rawKey = new License();
		rawKey.setRawLicense("KEY-1");
		License sameRawKey = new License();
		sameRawKey.setRawLicense(" KEY-1 ");
		assertTrue(LicenseUtility.isDuplicateLicense(rawKey, sameRawKey));
	}

	/** A permanent licence L1 of feature 100 version 1.0, valid since yesterday, with one lock. */
	private static License locked(String argLockType, String... argValues) {
		License license = new License();
		license.setLicenseID("L1");
		license.setFeatureID(100);
		license.setFeatureVersion("1.0");
		// Started yesterday, so the start date never makes the base licence future-dated.
		license.setExtStartDate(TODAY - 1);
		license.setExtExpiryDate(900703);
		if (argLockType != null) {
			// Lock values sit in the attribute list under the key "com.hp.license.lockType."
			// followed by the lock type name, such as ipAddress or deviceID.
			license.getAttibuteList().put("com.hp.license.lockType." + argLockType, List.of(argValues));
		}
		return license;
	}

	private static Lock ip(String... argAddresses) {
		return lock(1, argAddresses);
	}

	private static Lock lock(int argType, String... argValues) {
		Lock lock = new Lock();
		lock.putValue(argType, List.of(argValues));
		return lock;
	}

	private static boolean install(License argLicense, Lock argLock) throws AutopassJException {
		// Called in adding mode: the fifth argument true makes a failed check throw rather than
		// return false.
		return LicenseUtility.validate(PD, argLicense, argLock, GROUP, true, false);
	}

	private static int code(Executable argCall) {
		return assertThrows(AutopassJException.class, argCall).getAutopassJErrorDetails().getErrorCode();
	}
}
