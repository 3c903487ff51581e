package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in of the repository's stubs/ folder, started for a test as its README starts it
 * (`java stubs/<Name>.java <port>`) on a free port of 127.0.0.1; its output lines (one a request)
 * can be awaited.
 */
public final class StandIn implements AutoCloseable {

	public final int port;

	private final Process m_process;

	private final BlockingQueue<String> m_lines = new LinkedBlockingQueue<>();

	private StandIn(String argProgram, int argPort) throws Exception {
		port = argPort;
		m_process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				Paths.get(System.getProperty("project.root"), "stubs", argProgram + ".java").toString(),
				String.valueOf(argPort)).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(m_process.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					m_lines.add(line);
				}
			} catch (Exception e) {
				// the stand-in has ended
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Starts the stand-in and waits until it listens; fails when it does not within 60 s. */
	public static StandIn start(String argProgram) throws Exception {
		StandIn standIn = new StandIn(argProgram, freePort());
		if (standIn.awaitLine("listening", 60) == null) {
			standIn.close();
			throw new IllegalStateException(argProgram + " did not start");
		}
		return standIn;
	}

	public static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return free.getLocalPort();
		}
	}

	/** The stand-in's next output line holding the text, or null after 30 s. */
	public String awaitLine(String argText) throws InterruptedException {
		return awaitLine(argText, 30);
	}

	private String awaitLine(String argText, int argSeconds) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(argSeconds);
		for (String line; (line = m_lines.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)) != null;) {
			if (line.contains(argText)) {
				return line;
			}
		}
		return null;
	}

	/** Stops the stand-in; true when it has ended within 10 s. */
	public boolean stop() throws InterruptedException {
		m_process.destroy();
		return m_process.waitFor(10, TimeUnit.SECONDS);
	}

	@Override
	public void close() {
		m_process.destroyForcibly();
	}
}
