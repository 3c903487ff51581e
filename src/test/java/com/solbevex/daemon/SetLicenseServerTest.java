package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * setLicenseServer through the daemon's ClientHandler, with the licence-server stand-in of stubs/
 * started here: the stand-in is registered, a port where nothing listens is reported as a failed
 * server (10777), and a blank host names no server (10115).
 */
class SetLicenseServerTest {

	@Test
	void setLicenseServerRegistersTheStandInAndReportsWhatCannotBeRegistered() throws Exception {
		int port = freePort();
		int deadPort = freePort();
		Process stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				Paths.get(System.getProperty("project.root"), "stubs", "LicenseServerStub.java").toString(),
				String.valueOf(port)).redirectErrorStream(true).start();
		BlockingQueue<String> stubLines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(stub.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					stubLines.add(line);
				}
			} catch (Exception e) {
				// the stand-in has ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		try {
			assertNotNull(awaitLine(stubLines, "listening"), "stand-in started");

			assertEquals("{\"Status\":\"Success\"}", DaemonTestSupport.send(request("127.0.0.1", port)));
			assertNotNull(awaitLine(stubLines, "GET /autopass/services/v10.1.1/version"), "version asked");

			assertTrue(DaemonTestSupport.send(request("127.0.0.1", deadPort)).contains("\"Error code\": \"10777\""));
			assertTrue(DaemonTestSupport.send(request(" ", port)).contains("\"Error code\": \"10115\""));
		} finally {
			stub.destroy();
			assertTrue(stub.waitFor(10, TimeUnit.SECONDS));
		}
	}

	private static String request(String host, int port) {
		return "{\"action\":\"setLicenseServer\",\"productCode\":\"DEMO\",\"productVersion\":\"1.0\","
				+ "\"licenseServerHost\":\"" + host + "\",\"licenseServerPort\":" + port + ","
				+ "\"licenseServerProtocol\":\"http\",\"licenseServerUser\":\"demo\",\"licenseServerPassPhrase\":\"demo-pass\"}";
	}

	private static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return free.getLocalPort();
		}
	}

	/** The stand-in's next output line holding the text, or null after 30 s. */
	private static String awaitLine(BlockingQueue<String> lines, String text) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		for (String line; (line = lines.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)) != null;) {
			if (line.contains(text)) {
				return line;
			}
		}
		return null;
	}
}
