/*
 * Sends requests through the shared socket helper to a ClientHandler and checks its framing rules.
 * With content encryption on, requests and replies are encrypted with the data key and plain
 * requests are refused. Unknown actions get their own status, and more than 300 lines are refused.
 * The encrypting daemon is built once and kept in a static field.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The request protocol of a ClientHandler: encrypted content, unknown actions, the line limit. */
class DaemonProtocolTest {

	private static final HPCrypto.EncryptionMode SECRETKEY = HPCrypto.EncryptionMode.SECRETKEY;

	private static final String USAGE = "{\"action\":\"postCustomUsage\",\"productCode\":\"DEMO\",\"productVersion\":\"1.0\","
			+ "\"events\":[{\"product\":\"cpu-hours\",\"licensecount\":\"2\"}]}";

	private static AutoJInstance encrypting;

	/** A daemon whose ini says content.encryption=true, with the data key of the product's properties. */
	private static synchronized AutoJInstance encryptingDaemon() {
		// Built lazily under synchronization so that all test methods share one daemon; the data
		// key is added to the static crypto state so the test encrypts and decrypts with the same
		// key the daemon uses.
		if (encrypting == null) {
			encrypting = new AutoJInstance(false);
			encrypting.createAutoPassJLinux();
			// The flag is set only in the live configuration properties of this instance, so the
			// shared daemon of DaemonTestSupport keeps encryption off.
			encrypting.getDaemonConfigurationProperties().setProperty("autopass.daemon.content.encryption", "true");
			HPCrypto.addSecretkey(Utility.getProperties(DaemonTestSupport.HOME
					.resolve("clientdetails/client_properties/demo.properties").toFile()).getProperty("autopassj.symmetric.key"));
		}
		return encrypting;
	}

	@Test
	void encryptedRequestIsServedAndTheReplyIsEncryptedWithTheSameKey() throws Exception {
		String reply = DaemonTestSupport.send(encryptingDaemon(), HPCrypto.encryptString(USAGE, SECRETKEY));

		assertEquals("{\"Status\":\"Success\"}", HPCrypto.decryptString(reply, SECRETKEY));
	}

	@Test
	void plainRequestIsRefusedWhenEncryptionIsOn() throws Exception {
		// Even the refusal comes back encrypted, so the reply is decrypted before its status is
		// read; the plain request was refused with 7019, the code a failed decryption gives.
		String reply = HPCrypto.decryptString(DaemonTestSupport.send(encryptingDaemon(), USAGE), SECRETKEY);

		assertTrue(reply.startsWith("{\"Status\":\"Failure\", \"Error code\": \"7019\""), reply);
	}

	@Test
	void unknownActionAnswersNoActionDefined() throws Exception {
		assertEquals("{\"Status\":\"NO_ACTION_DEFINED\"}", DaemonTestSupport.send("{\"action\":\"rebootLicenses\"}"));
	}

	@Test
	void requestOfMoreThan300LinesIsRefused() throws Exception {
		// 301 blank lines, one over the limit; the helper adds the exit line after them.
		String[] lines = new String[301];
		Arrays.fill(lines, " ");

		assertEquals("{\"Status\":\"Failure Lines are greater than 300 ..Socket Exiting\"}", DaemonTestSupport.send(lines));
	}
}
