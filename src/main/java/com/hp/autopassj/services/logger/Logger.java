package com.hp.autopassj.services.logger;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * This class provides methods for logging messages.
 * 
 */
public class Logger {

	/**
	 * Holds the logger
	 */
	private org.apache.logging.log4j.Logger LOG = null;

	/**
	 * Holds the class name for which this logger is created for
	 */
	private String m_className;

	/**
	 * Holds the log4j configuration file path
	 */
	private static String LOG4J_CONFIG_FILE = null;

	/**
	 * Holds the message that used to concatenate with the auxiliary message that
	 * passed as the parameter with logging.
	 */
	private static final String AUX_MSG = "Auxiliary Message : ";

	/**
	 * Creates the new logger for the passed on class name
	 * 
	 * @param argClassName Class name for which this logger is created for
	 */
	private Logger(String argClassName) {
		// LOG stays null unless the configured path is usable, and a null LOG makes every log
		// method below do nothing. There are three outcomes. A supported, existing file
		// reconfigures log4j from that file. An empty path uses the current log4j configuration as
		// it is. A null path, an unsupported extension or a missing file leaves LOG null.
		m_className = argClassName;
		// Only UnsupportedOperationException is caught. LOG is assigned last in each branch, so
		// when this is thrown LOG is still null.
		try {
			File configFile = null;
			// The static path is read here, at construction, so setLog4jConfigFile must run before
			// getLogger. The null check must come first because validateConfigFile dereferences
			// the path.
			if (LOG4J_CONFIG_FILE != null && validateConfigFile(LOG4J_CONFIG_FILE)) {
				configFile = new File(LOG4J_CONFIG_FILE);
				// A missing file is not reported, and logging through this instance is silently
				// off.
				if (configFile.exists()) {
					// The cast needs log4j-core as the active implementation. Setting the config
					// location reconfigures the whole returned context, so every logger in it
					// picks up the file. This repeats on each getLogger call while the path is
					// set.
					final LoggerContext context = (LoggerContext) LogManager.getContext(false);
					context.setConfigLocation(configFile.toURI());
					LOG = LogManager.getLogger(m_className);
				}
			} else if (LOG4J_CONFIG_FILE != null && LOG4J_CONFIG_FILE.equalsIgnoreCase("")) {
				// An empty, non-null path fails validateConfigFile (it has no dot) and lands here.
				// It takes a logger from the current log4j configuration without loading any file.
				LOG = LogManager.getLogger(m_className);
			}
		} catch (UnsupportedOperationException usexp) {
		}
	}

	/**
	 * Gets the logger instance for the passed on class name
	 * 
	 * @param argClasssName Class name for which this logger is created for
	 * 
	 * @return Logger instance for the passed on class name
	 */
	public static Logger getLogger(String argClasssName) {
		// Nothing is cached. Each call builds a new instance and, when a config file is set,
		// reconfigures log4j again.
		return new Logger(argClasssName);
	}

	/**
	 * Logs a DEBUG message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the debug message
	 */
	public void debug(String argMethodName, String argLogMessage) {
		// Each message is prefixed with the class and method names. For class "Foo", method "run"
		// and text "started", the logged text is "[Foo : run] :: started". The level check skips
		// building the string when DEBUG is off.
		if (LOG != null && LOG.isDebugEnabled())
			LOG.debug("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a DEBUG message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the debug message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void debug(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isDebugEnabled())
			LOG.debug("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs a DEBUG message with the caller method name and text message.
	 * Additionally logs an auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the debug message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void debug(String argMethodName, String argLogMessage, String argAuxMessage) {
		// The combined text is built here, before the level check in the two-argument overload, so
		// it is built even when DEBUG is off.
		debug(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs a DEBUG message with the caller method name and text message.
	 *
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the debug message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void debug(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		debug(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Logs a INFO message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the info message
	 */
	public void info(String argMethodName, String argLogMessage) {
		// Same null and level guard and prefix format as debug.
		if (LOG != null && LOG.isInfoEnabled())
			LOG.info("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a INFO message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the info message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void info(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isInfoEnabled())
			LOG.info("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs a INFO message with the caller method name and text message.
	 * Additionally logs an auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the info message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void info(String argMethodName, String argLogMessage, String argAuxMessage) {
		info(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs the INFO message with the caller method name and text message. Also logs
	 * the auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the info message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void info(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		info(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Logs a ERROR message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the error message
	 */
	public void error(String argMethodName, String argLogMessage) {
		// Same guard as debug. With LOG null, even errors are dropped without a trace.
		if (LOG != null && LOG.isErrorEnabled())
			LOG.error("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a ERROR message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the error message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void error(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isErrorEnabled())
			LOG.error("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs a ERROR message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the error message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void error(String argMethodName, String argLogMessage, String argAuxMessage) {
		error(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs a ERROR message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the error message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void error(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		error(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Logs a FATAL message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the fatal message
	 */
	public void fatal(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isFatalEnabled())
			LOG.fatal("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a FATAL message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the fatal message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void fatal(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isFatalEnabled())
			LOG.fatal("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs a FATAL message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the fatal message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void fatal(String argMethodName, String argLogMessage, String argAuxMessage) {
		fatal(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs a FATAL message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the fatal message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void fatal(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		fatal(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Logs a WARN message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the warning message
	 */
	public void warn(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isWarnEnabled())
			LOG.warn("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a WARN message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the warning message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void warn(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isWarnEnabled())
			LOG.warn("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs a WARN message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the warning message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void warn(String argMethodName, String argLogMessage, String argAuxMessage) {
		warn(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs a WARN message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the warning message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void warn(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		warn(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Logs a TRACE message with the caller method name and text message.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the trace message
	 */
	public void trace(String argMethodName, String argLogMessage) {
		if (LOG != null && LOG.isTraceEnabled())
			LOG.trace("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage);
	}

	/**
	 * Logs a TRACE message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the trace message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 */
	public void trace(String argMethodName, String argLogMessage, String argAuxMessage) {
		trace(argMethodName, getMessage(argLogMessage, argAuxMessage));
	}

	/**
	 * Logs a Trace message with the caller method name and text message. The Stack
	 * Trace will also be logged in this case.
	 * 
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the trace message
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void trace(String argMethodName, String argLogMessage, Throwable t) {
		if (LOG != null && LOG.isTraceEnabled())
			LOG.trace("[" + m_className + " : " + argMethodName + "] :: " + argLogMessage, t);
	}

	/**
	 * Logs the TRACE message with the caller method name and text message.
	 * Additionally logs the auxiliary text message passed as parameter. The Stack
	 * Trace will also be logged in this case.
	 *
	 * @param argMethodName Name of the method that logs this message
	 * 
	 * @param argLogMessage Text that to be logged with the trace message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @param t Throwable exception type, whose information to be logged with this
	 *          message
	 */
	public void trace(String argMethodName, String argLogMessage, String argAuxMessage, Throwable t) {
		trace(argMethodName, getMessage(argLogMessage, argAuxMessage), t);
	}

	/**
	 * Used to combine the passed on log message and auxiliary msg.
	 * 
	 * @param argLogMessage Text that to be logged with the message
	 * 
	 * @param argAuxMessage Auxiliary message to be logged
	 * 
	 * @return String that holds combined message
	 */
	private String getMessage(String argLogMessage, String argAuxMessage) {
		// A null log message makes new StringBuilder throw NullPointerException, while a null
		// auxiliary message is appended as "null". No separator goes before AUX_MSG. For example,
		// "Load failed. " and "a.xml" give "Load failed. Auxiliary Message : a.xml".
		StringBuilder sb = new StringBuilder(argLogMessage);
		sb.append(AUX_MSG);
		sb.append(argAuxMessage);
		return sb.toString();
	}

	/**
	 * Used to get the log4j property file path
	 * 
	 * @return the log4j property file that is used for configuring the logger.
	 */
	public String getLog4jConfigFile() {
		// Returns the static path shared by all instances, not a value held by this logger.
		return LOG4J_CONFIG_FILE;
	}

	/**
	 * Used to set the log4j property file, a mechanism that can be used to
	 * customize the logger behavior.
	 * 
	 * @param lOG4J_CONFIG_FILE
	 */
	public static void setLog4jConfigFile(String lOG4J_CONFIG_FILE) {
		// Only loggers created after this call see the new path. Existing instances keep the LOG
		// they already have, null or not.
		LOG4J_CONFIG_FILE = lOG4J_CONFIG_FILE;
	}

	/**
	 * Check to see if the logger configuration file is supported.
	 * 
	 * @param path The configuration file path
	 * @return true if the configuration file is supported
	 */
	private boolean validateConfigFile(String path) {
		// Only the text from the last dot on is checked, ignoring case. "conf/log4j2.XML" passes,
		// while "log4j2.yml", "log4j2" and "" fail. Whether the file exists is checked by the
		// caller.
		int index = path.lastIndexOf(".");
		if (index != -1) {
			String fileExtension = path.substring(index);
			if (fileExtension != null && (fileExtension.isEmpty()) == false) {
				if (fileExtension.equalsIgnoreCase(".properties") || fileExtension.equalsIgnoreCase(".xml")
						|| fileExtension.equalsIgnoreCase(".json") || fileExtension.equalsIgnoreCase(".yaml")) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * False whenever LOG is null, so callers can skip building debug text for a logger that would
	 * drop it.
	 */
	public boolean isDebugEnabled() {
		return LOG != null && LOG.isDebugEnabled();
	}

}
