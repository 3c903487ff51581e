/*
 * Writes an encrypted last-access time into the clock-tamper store and checks how each licence
 * report reacts to it. A stored time ahead of now sends the listener the stored time and now. A
 * grace period longer than the gap sends nothing and leaves the store as it was. A past time sends
 * nothing and is moved on to now. The store's earlier bytes are restored in finally, or the file
 * is deleted if there was none.
 */
package com.hp.autopassj.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

/**
 * A product with the clock-tamper feature: each licence read checks the last access time of the
 * clock-tamper store (on Linux /usr/share/com.hp.autopass/lsstore.properties, kept and put back here).
 * A stored time later than now stands in for a clock set back.
 */
class ClockTamperingTest {

	/**
	 * An absolute system path, so the test needs write access to it.
	 */
	private static final Path STORE = Paths.get("/usr/share/com.hp.autopass/lsstore.properties");

	@TempDir
	Path dir;

	/**
	 * Encrypted with the CLOCKTAMPERING mode and written as ASCII, the same form stored() decodes.
	 */
	private static void store(long argTime) throws Exception {
		Files.write(STORE, HPCrypto.encryptString(String.valueOf(argTime), HPCrypto.EncryptionMode.CLOCKTAMPERING)
				.getBytes(StandardCharsets.US_ASCII));
	}

	/** The stored last access time; 0 while the store is being rewritten. */
	private static long stored() throws Exception {
		try {
			return Long.parseLong(HPCrypto.decryptString(new String(Files.readAllBytes(STORE), StandardCharsets.US_ASCII),
					HPCrypto.EncryptionMode.CLOCKTAMPERING));
		} catch (Exception argException) {
			// A failed read or decrypt of any kind gives 0, which keeps the polling loop below
			// waiting instead of throwing.
			return 0;
		}
	}

	@Test
	void aClockSetBackIsToldToTheListenersAndANormalReadMovesTheStoredTimeOn() throws Exception {
		// The exact bytes are kept so finally can restore the store as it was before the test.
		byte[] saved = Files.exists(STORE) ? Files.readAllBytes(STORE) : null;
		Files.createDirectories(STORE.getParent());
		AutopassJ autopassJ = null;
		try {
			// Two days ahead in milliseconds: 2 * 24 * 3600 * 1000 = 172,800,000 added to now.
			long setBack = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
			store(setBack);
			// the demo product with the clock-tamper feature
			autopassJ = DemoProductCopy.build(dir, "CLOCK",
					pd -> pd.replace("FT:Count,2;", "FT:Count,3;") + "FT:3,11111~1~Clock Tamper~Explicit;\n");
			List<Date[]> calls = new CopyOnWriteArrayList<>();
			autopassJ.registerClockTamperingListener((last, now) -> calls.add(new Date[] { last, now }));

			long before = System.currentTimeMillis();
			autopassJ.reportLicenseSet(new Lock(), true);
			assertEquals(1, calls.size());
			assertEquals(setBack, calls.get(0)[0].getTime());
			assertTrue(calls.get(0)[1].getTime() >= before && calls.get(0)[1].getTime() <= System.currentTimeMillis());

			// a grace period larger than the set-back: nothing is told
			autopassJ.setClockTamperGracePeriod(3 * 24 * 3600);
			autopassJ.reportLicenseSet(new Lock(), true);
			assertEquals(1, calls.size());
			assertEquals(setBack, stored());

			// the clock not set back: nothing is told and the stored time moves on to now
			store(before - 3600 * 1000L);
			autopassJ.reportLicenseSet(new Lock(), true);
			long deadline = System.currentTimeMillis() + 10000;
			while (stored() < before && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertTrue(stored() >= before);
			assertEquals(1, calls.size());
		} finally {
			if (autopassJ != null) {
				autopassJ.exit();
			}
			if (saved != null) {
				Files.write(STORE, saved);
			} else {
				Files.deleteIfExists(STORE);
			}
		}
	}
}
