/*
 * Checks how LicenseServer builds its URLs, how it compares as a map key, and how it yields the
 * Basic authorization value from its credential. A host-only server gets https and port 443, and
 * getURL appends the client request path. A fresh server reports the default credential, and
 * setting a Credential replaces it in the encoded value.
 */
package com.hp.autopassj.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.hp.autopassj.common.Base64;
import com.hp.autopassj.core.license.client.ClientRequestResponseHandler;

/**
 * A licence server as the daemon configures it (AutoJInstance.configureLicenseServer) and as the
 * HTTP client addresses and authenticates to it.
 */
class LicenseServerTest {

	@Test
	void serverUrls() throws Exception {
		LicenseServer byHost = new LicenseServer("lic01.example.test");
		assertEquals("https://lic01.example.test:443", LicenseServer.getServerurl(byHost));
		assertEquals("https://lic01.example.test:443/autopass/cs/clientrequest", byHost.getURL().toString());
		assertEquals("http://127.0.0.1:18443", LicenseServer.getServerurl(new LicenseServer("127.0.0.1", 18443, "HTTP")));
		assertNotNull(byHost.getSecondaryList());

		// servers are map keys (status, failed lists): host and protocol ignore case
		Map<LicenseServer, String> status = new HashMap<LicenseServer, String>();
		status.put(byHost, "ACTIVE");
		// Different case in host and protocol, with 443 given explicitly, still finds the entry,
		// so equals and hashCode agree.
		assertEquals("ACTIVE", status.get(new LicenseServer("LIC01.example.test", 443, "https")));
		// The port is not ignored: 8443 makes a different server.
		assertNotEquals(byHost, new LicenseServer("lic01.example.test", 8443));
	}

	@Test
	void credentialIsWhatTheClientAuthenticatesWith() {
		LicenseServer server = new LicenseServer("127.0.0.1", 18443, "http");
		assertTrue(server.isDefaultCredentialUsed());
		assertNotNull(server.getCredential());
		// the REST calls build their Basic header even with the default credential
		assertEquals(Base64.byteArrayToBase64(":".getBytes(StandardCharsets.UTF_8)),
				ClientRequestResponseHandler.getBasicAuthString(server));

		Credential credential = new Credential();
		credential.setUserName("admin");
		// Non-ASCII letters and a colon check that the value is built from the UTF-8 bytes of
		// user:password exactly as written.
		credential.setPassword("pässwörd:1");
		server.setCredential(credential);

		assertFalse(server.isDefaultCredentialUsed());
		assertEquals(Base64.byteArrayToBase64("admin:pässwörd:1".getBytes(StandardCharsets.UTF_8)),
				ClientRequestResponseHandler.getBasicAuthString(server));
	}
}
