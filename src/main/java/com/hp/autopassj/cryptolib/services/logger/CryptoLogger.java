/*
 * Wraps a log4j logger for each class name and puts a bracketed class and method prefix before
 * every message. A static configuration path is read when each instance is built: a valid existing
 * file reconfigures the shared log4j context, an empty path keeps the current setup, and anything
 * else leaves the instance silent. Every logging method checks both the logger and its level, so a
 * silent instance costs only a null test.
 */
package com.hp.autopassj.cryptolib.services.logger;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Logger of the crypto library. It works like
 * {@code com.hp.autopassj.services.logger.Logger}: messages are prefixed with
 * the class and method names, and the log4j configuration file set through
 * {@link #setLog4jConfigFile(String)} decides whether loggers made afterwards
 * log at all.
 */
public class CryptoLogger {

	/**
	 * The log4j logger, null when logging is off for this instance.
	 */
	private org.apache.logging.log4j.Logger LOG = null;

	/**
	 * The class name this logger is for.
	 */
	private final String m_className;

	/**
	 * The log4j configuration file path.
	 */
	private static String LOG4J_CONFIG_FILE = null;

	/**
	 * Creates the logger for a class name. A supported, existing configuration
	 * file reconfigures log4j from that file; an empty path uses the current
	 * log4j configuration; a null path, an unsupported extension or a missing
	 * file leaves logging off for this instance.
	 *
	 * @param argClassName the class name
	 */
	private CryptoLogger(String argClassName) {
		m_className = argClassName;
		try {
			// The static path is read once, so both checks below see the same value.
			String configPath = LOG4J_CONFIG_FILE;
			// Example: "log4j2.XML" passes the extension check, while "log4j.conf" fails it and
			// reaches the empty-path branch, which does not match either, so LOG stays null.
			if (configPath != null && validateConfigFile(configPath)) {
				File configFile = new File(configPath);
				if (configFile.exists()) {
					// The cast works only when log4j-core is the implementation; otherwise the
					// ClassCastException is caught below and logging stays off.
					final LoggerContext context = (LoggerContext) LogManager.getContext(false);
					// Setting the location reconfigures the whole context, so loggers of other
					// classes follow the new file too, and each new instance repeats this
					// reconfiguration.
					context.setConfigLocation(configFile.toURI());
					// The logger is fetched after the reconfiguration so that it uses the new
					// file.
					LOG = LogManager.getLogger(m_className);
				}
			} else if (configPath != null && configPath.isEmpty()) {
				LOG = LogManager.getLogger(m_className);
			}
		} catch (UnsupportedOperationException | ClassCastException e) {
			// Any failure while reconfiguring leaves this instance silent instead of breaking its
			// caller.
			LOG = null;
		}
	}

	/**
	 * @param argClassName the class name the logger is for
	 * @return a new logger for the class name
	 */
	public static CryptoLogger getLogger(String argClassName) {
		// Each call builds a new instance that reads the current path, so a logger made before
		// setLog4jConfigFile keeps its earlier state.
		return new CryptoLogger(argClassName);
	}

	/**
	 * Sets the log4j configuration file used by loggers made afterwards.
	 *
	 * @param argConfigFile path of a .properties, .xml, .json or .yaml file; an
	 *                      empty path means the current log4j configuration
	 */
	public static void setLog4jConfigFile(String argConfigFile) {
		// Only loggers created after this call see the new path.
		LOG4J_CONFIG_FILE = argConfigFile;
	}

	/**
	 * Logs a DEBUG message.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 */
	public void debug(String argMethodName, String argLogMessage) {
		// The prefixed string is built only when the level is enabled.
		if (LOG != null && LOG.isDebugEnabled())
			LOG.debug(format(argMethodName, argLogMessage));
	}

	/**
	 * Logs an INFO message.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 */
	public void info(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isInfoEnabled())
			LOG.info(format(argMethodName, argLogMessage));
	}

	/**
	 * Logs an INFO message with the stack trace of a throwable.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 * @param t             the throwable
	 */
	public void info(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isInfoEnabled())
			LOG.info(format(argMethodName, argLogMessage), t);
	}

	/**
	 * Logs a WARN message.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 */
	public void warn(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isWarnEnabled())
			LOG.warn(format(argMethodName, argLogMessage));
	}

	/**
	 * Logs an ERROR message.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 */
	public void error(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isErrorEnabled())
			LOG.error(format(argMethodName, argLogMessage));
	}

	/**
	 * Logs an ERROR message with the stack trace of a throwable.
	 *
	 * @param argMethodName the name of the logging method
	 * @param argLogMessage the message
	 * @param t             the throwable
	 */
	public void error(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isErrorEnabled())
			LOG.error(format(argMethodName, argLogMessage), t);
	}

	private String format(String argMethodName, String argLogMessage) {
		// Example: class "A.B", method "run" and message "hi" give "[A.B : run] :: hi".
		return "[" + m_className + " : " + argMethodName + "] :: " + argLogMessage;
	}

	/**
	 * @return true if the file extension is .properties, .xml, .json or .yaml
	 *         (any case)
	 */
	private static boolean validateConfigFile(String argPath) {
		// The last dot is used, so in "/etc/app.d/log4j" the extension is taken as ".d/log4j" and
		// the check fails; ".yml" is not among the accepted extensions.
		int index = argPath.lastIndexOf('.');
		if (index == -1) {
			return false;
		}
		String extension = argPath.substring(index);
		return extension.equalsIgnoreCase(".properties") || extension.equalsIgnoreCase(".xml")
				|| extension.equalsIgnoreCase(".json") || extension.equalsIgnoreCase(".yaml");
	}
}
