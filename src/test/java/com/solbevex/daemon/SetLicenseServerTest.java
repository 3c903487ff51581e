/*
 * Starts a stub licence server on a free port and sends setLicenseServer requests for the demo
 * product through the shared daemon. The stub's own address succeeds after the daemon asks for its
 * version. A port where nothing listens reports 10777, and a blank host reports 10115.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import stubs.StandIn;

/**
 * setLicenseServer through the daemon's ClientHandler, with the licence-server stand-in of stubs/
 * started here: the stand-in is registered, a port where nothing listens is reported as a failed
 * server (10777), and a blank host names no server (10115).
 */
class SetLicenseServerTest {

	@Test
	void setLicenseServerRegistersTheStandInAndReportsWhatCannotBeRegistered() throws Exception {
		// This port is only looked up and never listened on, so the daemon's connection to it
		// fails.
		int deadPort = StandIn.freePort();
		try (StandIn stub = StandIn.start("LicenseServerStub")) {
			int port = stub.port;
			assertEquals("{\"Status\":\"Success\"}", DaemonTestSupport.send(request("127.0.0.1", port)));
			// The daemon asks the server for its version by a GET before it answers success, and
			// the stub records each line it receives.
			assertNotNull(stub.awaitLine("GET /autopass/services/v10.1.1/version"), "version asked");

			assertTrue(DaemonTestSupport.send(request("127.0.0.1", deadPort)).contains("\"Error code\": \"10777\""));
			assertTrue(DaemonTestSupport.send(request(" ", port)).contains("\"Error code\": \"10115\""));
			assertTrue(stub.stop());
		}
	}

	private static String request(String host, int port) {
		return "{\"action\":\"setLicenseServer\",\"productCode\":\"DEMO\",\"productVersion\":\"1.0\","
				+ "\"licenseServerHost\":\"" + host + "\",\"licenseServerPort\":" + port + ","
				+ "\"licenseServerProtocol\":\"http\",\"licenseServerUser\":\"demo\",\"licenseServerPassPhrase\":\"demo-pass\"}";
	}
}
