package com.solbevex.daemon;

import com.hp.autopassj.services.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

// Daemon server for the linux environment.
public class LinuxServer {
	static final Logger LOG;
	public static AutoJInstance autoJInstance = new AutoJInstance(false);
	public static ServerSocket ss;
	// flag to stop the server
	static boolean stop = false;
	final static int DAEMON_DEFAULT_PORT = 5820;
	static int daemonPort;

	/**
	 * Returns the configured port, or 5820 when the property is missing, empty, not an integer,
	 * zero or negative. For example "6000" gives 6000, while "abc", " 6000" and "-1" all give
	 * 5820, because any parse error is logged and then ignored.
	 */
	static int getPort() {
		int port = 0;
		try {
			String configuredPort = autoJInstance.getDaemonConfigurationProperties().getProperty("autopass.daemon.port.number");
                if (configuredPort != null && !configuredPort.isEmpty()) {
                    port = Integer.valueOf(configuredPort);
                }
		} catch (NumberFormatException nfe) {
			LOG.error("LinuxServer:getPort", nfe.getMessage(), nfe);
		} catch (Exception e) {
			LOG.error("LinuxServer:getPort", e.getMessage(), e);
		}
		if (port <= 0) {
			port = DAEMON_DEFAULT_PORT;
		}
		return port;
	}

	static {
		// initialize LinuxProperties
		autoJInstance.initializeLinuxProperties();
		// This runs before LOG is assigned, so the logger is created only after its config file
		// has been set.
		Logger.setLog4jConfigFile(autoJInstance.getDaemonConfigurationProperties().getProperty("autopass.daemon.log4j.config"));
		LOG = Logger.getLogger(LinuxServer.class.getName());
	}

	// main method. Starts the daemon in a linux environment, or only sets
	// the stop flag when called with the "stop" argument.
	public static void main(String[] args) {
		String methodName = "main";
		// Any "stop" argument skips startup entirely. Only the finally block below then runs, and
		// with ss still null it closes nothing.
		if (args != null) {
			if (args.length > 0) {
				for (String arg : args) {
					if (arg.equals("stop"))
						stop = true;
				}
			}
		}
		Socket s = null;
		BufferedReader in = null;
		PrintWriter out = null;
		try {
			if (!stop) {
				LOG.debug(methodName, "Starting daemon linux service");
				autoJInstance.createAutoPassJLinux();
				daemonPort = getPort();
				// server is listening on the configured port
				// running infinite loop for getting
				// client request
                if(ss == null) {
                	try{
                		// Bound to localhost only, with a backlog of 50, so other hosts cannot
                		// connect. If the bind fails the process exits with status 1.
                		ss = new ServerSocket(daemonPort, 50, InetAddress.getByName("localhost"));
                	}catch(Exception e) {
                		LOG.error(methodName, "Error while opening port "+ daemonPort + ". Please check the port is already used by any other service.", e);
                		System.exit(1);
                	}
                }				
				// The flag is checked only between connections. Because accept() blocks, setting
				// stop takes effect only after one more client connects, which is why stop()
				// connects after setting it.
				while (!stop) {
					// Cleared on each pass so that a failed accept does not leave the previous
					// client's objects, now handed to its handler, in these variables.
					s = null;
					in = null;
					out = null;
					try {
						// socket object to receive incoming client
						// requests
						s = ss.accept();
						// obtaining input and out streams

						in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						// Autoflush makes each println reach the client at once.
						out = new PrintWriter(s.getOutputStream(), true);
						// create a new thread object
						Thread t = new ClientHandler(s, in, out, autoJInstance);
						// Invoking the start() method
						// calls run() method of the ClientHandler class .
						t.start();
					} catch (Exception e) {
						// A failure on one connection is logged and the loop keeps accepting.
						LOG.error(methodName, e.getMessage(), e);
					}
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
		// The flag is set before connecting, so the connection below is the one that lets a
		// blocked accept() return and observe it.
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
			// Sent immediately because of autoflush. readLine() then blocks until the service
			// answers with a line or closes the connection; on close it returns null, and null is
			// what gets printed.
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
