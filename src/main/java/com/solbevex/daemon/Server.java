package com.solbevex.daemon;

import com.hp.autopassj.services.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

// Daemon server for the windows environment.
public class Server {
	static public AutoJInstance autoJInstance = new AutoJInstance(true);

	static {
		// This runs before LOG below is assigned, so nothing reached from here can use Server.LOG.
		autoJInstance.initializeWindowsProperties();

	}

	// flag to stop the server
	static boolean stop = false;
	final static int DAEMON_DEFAULT_PORT = 5820;
	static int daemonPort;
	final static Logger LOG = Logger.getLogger(Server.class.getName());

	/**
	 * Same rule as the Linux daemon: a missing, empty, unparsable, zero or negative value gives
	 * 5820.
	 */
	static int getPort() {
		int port = 0;
		try {

			String configuredPort = autoJInstance.getDaemonConfigurationProperties().getProperty("autopass.daemon.port.number");
			if (configuredPort != null && !configuredPort.isEmpty()) {
				port = Integer.valueOf(configuredPort);
			}
		} catch (NumberFormatException nfe) { 
			LOG.error("server:getPort", nfe.getMessage(), nfe); }
		catch (Exception e) {
			LOG.error("server:getPort", e.getMessage(), e);
		}
		if (port <= 0) {
			port = DAEMON_DEFAULT_PORT;
		}
		return port;
	}

	// main method. Starts the daemon and serves client requests until
	// stopped; the process exits when the loop ends.
	public static void main(String[] args) {
		String methodName = "main";

		LOG.debug(methodName, "Starting daemon service.");
		long start = System.currentTimeMillis();
		autoJInstance.createAutoPassJ();
		daemonPort = getPort();
		// server is listening on the configured port
		ServerSocket ss = null;
		// running infinite loop for getting
		// client request
		Socket s = null;

		BufferedReader in = null;
		PrintWriter out = null;

		try {
			try {
				// Bound to localhost only, with a backlog of 50. A bind failure exits with status
				// 1 before the loop starts.
				ss = new ServerSocket(daemonPort, 50, InetAddress.getByName("localhost"));
			}catch(Exception e) {
        		LOG.error(methodName, "Error while opening port "+ daemonPort + ". Please check the port is already used by any other service.", e);
        		System.exit(1);
        	}


			LOG.debug(methodName, "Daemon start Up Time after port allocation -" + (System.currentTimeMillis() - start));
			// The flag is read only after accept() returns, so a stop request takes effect once
			// the next connection arrives.
			while (!stop) {
				s = null;
				in = null;
				out = null;
				try {
					// socket object to receive incoming client
					// requests
					s = ss.accept();

					// obtaining input and out streams
					in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					out = new PrintWriter(s.getOutputStream(), true);

					// create a new thread object
					Thread t = new ClientHandler(s, in, out, autoJInstance);

					// Invoking the start() method
					// calls run() method of the ClientHandler class .
					t.start();

				} catch (Exception e) {
					// An error on a single connection is logged and does not end the loop.
					LOG.error(methodName, e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			LOG.error(methodName, e.getMessage(), e);
		} finally {
			LOG.debug(methodName, "Exited:::Tests");
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
					LOG.error(methodName, e.getMessage(), e);
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			// Reached on every exit path, including a normal stop, so the process always ends with
			// status -1 from here.
			System.exit(-1);
		}
	}

	// Starts the service.
	static void start(String[] args) {
		LOG.debug("start", "Enterered:::Tests");
		main(args);
	}

	// Stops the running service by sending it the stop command.
	static void stop(String[] args) {
		String methodName = "stop";
		LOG.debug(methodName, "Stopped:::Tests");
		// Setting the flag first means the connection below wakes the blocked accept() and the
		// loop then ends.
		stop = true;
		Socket s = null;
		long start = System.currentTimeMillis();
		PrintWriter dos = null;
		BufferedReader dis = null;
		try {
			// get the localhost address
			InetAddress ip = InetAddress.getByName("localhost");
			// establish the connection
			s = new Socket(ip, daemonPort);
			// obtaining output streams
			dos = new PrintWriter(s.getOutputStream(), true);
			// obtaining input streams
			dis = new BufferedReader(new InputStreamReader(s.getInputStream()));
			// send the stop command to the service
			String tosend = "STOP_SERVICE";
			LOG.debug(methodName, tosend);
			// Autoflush sends the command at once. The readLine() below waits for one reply line,
			// or returns null if the service closes the connection.
			dos.println(tosend);
			// Time to do the stop operation
			LOG.debug(methodName, "Time to do::" + (System.currentTimeMillis() - start));
			// receiving the output of the service.
			System.out.println(dis.readLine());
		} catch (Exception e) {
			LOG.error(methodName, e.getMessage(), e);
		} finally {
			// closing all the connections
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					LOG.error(methodName + ":Finally", e.getMessage(), e);
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
					LOG.error(methodName + ":Finally", e.getMessage(), e);
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
					LOG.error(methodName + ":Finally", e.getMessage(), e);
				}
			}
		}
	}
}
