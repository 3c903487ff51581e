/*
 * Names of the keys in the daemon configuration properties.
 */
package com.solbevex.daemon;

public class DaemonPropertykeys {
	//All autopass daemon config properties
	 
    
	 //Generic properties
	 public static final String AP_DAEMON_CONTENT_ENCRYPTION = "autopass.daemon.content.encryption";
	 public static final String AP_DAEMON_PORT_NUMBER = "autopass.daemon.port.number";
	 
	 //license server properties
	 public static final String AP_DAEMON_LS_HOST = "autopass.daemon.ls.host";
	 /**
	  * Parsed as an int; an empty or non-numeric value leaves the port at 0.
	  */
	 public static final String AP_DAEMON_LS_PORT = "autopass.daemon.ls.port";
	 public static final String AP_DAEMON_LS_PROTOCOL = "autopass.daemon.ls.protocol";
	 public static final String AP_DAEMON_LS_USER = "autopass.daemon.ls.user";
	 /**
	  * Its value is rewritten on disk in encrypted form at startup.
	  */
	 public static final String AP_DAEMON_LS_PASSPHRASE = "autopass.daemon.ls.passphrase";
	 
	 //Usage persistence and logging properties
	 public static final String AP_DAEMON_ALLOW_USAGE_PERSISTENCE = "autopass.daemon.allow.usage.persistence";
	 /**
	  * Path to the log4j config; when blank, ./log4j2.xml is used.
	  */
	 public static final String AP_DAEMON_LOG4J_CONFIG = "autopass.daemon.log4j.config";
}
