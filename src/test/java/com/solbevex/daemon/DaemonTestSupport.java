/*
 * Shares one daemon instance per JVM and gives each request its own loopback connection. A server
 * socket on a free port accepts the test's client, and a ClientHandler thread serves the accepted
 * side. The client then writes the request lines and an exit line, and reads one reply line.
 */
package com.solbevex.daemon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Loads the daemon home the build copies to target/test-daemon-home (APDAEMON_HOME, also the
 * working directory of the tests) as LinuxServer does, and serves one request at a time through
 * a ClientHandler on a socket, as the daemon joins them.
 */
final class DaemonTestSupport {

	/**
	 * Read from the environment when the class loads; if the variable is missing, Paths.get fails
	 * with a NullPointerException.
	 */
	static final Path HOME = Paths.get(System.getenv("APDAEMON_HOME"));

	private static AutoJInstance instance;

	private DaemonTestSupport() {
	}

	/** The daemon's products, built once per test JVM from the home's client properties. */
	static synchronized AutoJInstance daemon() {
		if (instance == null) {
			instance = new AutoJInstance(false);
			instance.createAutoPassJLinux();
		}
		return instance;
	}

	/** Sends the request lines and the "exit" terminator; returns the daemon's reply line. */
	static String send(String... requestLines) throws Exception {
		return send(daemon(), requestLines);
	}

	static String send(AutoJInstance daemon, String... requestLines) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough because exactly
		// one client connects; both sockets close when the reply has been read.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
			// The client socket has already connected through the backlog, so accept returns at
			// once without needing a second thread.
			Socket accepted = server.accept();
			new ClientHandler(accepted, new BufferedReader(new InputStreamReader(accepted.getInputStream())),
					new PrintWriter(accepted.getOutputStream(), true), daemon).start();
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			for (String line : requestLines) {
				out.println(line);
			}
			// The exit line terminates the request, so it has to come after all request lines.
			out.println("exit");
			// A reply that never comes fails the test after 30 seconds instead of blocking;
			// readLine returns null when the handler closes without writing anything.
			client.setSoTimeout(30000);
			return new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
		}
	}
}
