/*
 * Runs LinuxServer.main on a background thread and waits until its configured port accepts
 * connections. It then calls stop and checks that the thread ends within 15 seconds and that the
 * static server socket is closed.
 */
package com.solbevex.daemon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** LinuxServer.stop sends STOP_SERVICE to the running daemon, which leaves its accept loop. */
class LinuxServerStopTest {

	/** The port of the home's AutoPassDaemonConfig.ini. */
	private static final int PORT = 50561;

	@Test
	void stopEndsTheRunningServersLoop() throws Exception {
		Thread server = new Thread(() -> LinuxServer.main(new String[0]), "linux-server");
		// A daemon thread, so that a loop which fails to stop cannot keep the JVM alive after the
		// tests.
		server.setDaemon(true);
		server.start();
		assertTrue(listensWithin(60000), "the daemon did not listen on " + PORT);

		LinuxServer.stop(new String[0]);
		server.join(15000);

		assertFalse(server.isAlive(), "the daemon is still in its loop");
		assertTrue(LinuxServer.ss.isClosed());
	}

	private static boolean listensWithin(long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < deadline) {
			// A successful connect means the port is listening; any IOException counts as not yet
			// listening, and the probe retries every 200 ms until the deadline.
			try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
				return true;
			} catch (java.io.IOException notYet) {
				Thread.sleep(200);
			}
		}
		return false;
	}
}
