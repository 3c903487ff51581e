/*
 * Turns the client's audit logging off at runtime by editing the live log4j-core configuration. It
 * keeps no state of its own; everything it changes lives in the shared LoggerContext, and
 * synchronized keeps concurrent calls from editing it at once.
 */
package com.hp.autopassj.audit;

import com.hp.autopassj.services.logger.Logger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * The audit trail of the client: records of the requests sent to licence servers and of their
 * answers, written to the log4j logger {@value #AUDIT_LOGGER} (and the loggers below it).
 */
public final class AuditFactory {

    /** The logger the audit trail is written to. */
    private static final String AUDIT_LOGGER = "com.hp.autopassj.audit";

    private static final Logger LOG = Logger.getLogger(AuditFactory.class.getName());

    private AuditFactory() {
    }

    /**
     * Stops the audit trail for the whole JVM: the audit logger is turned off, so no further
     * audit record is written until log4j is configured again.
     */
    public static synchronized void stopAudit() {
        final String methodName = "stopAudit";
        LOG.debug(methodName, "Stopping the audit trail");
        try {
            // false asks for the context that fits the calling class. The cast succeeds only when
            // log4j-core backs the log4j API.
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration configuration = context.getConfiguration();
            LoggerConfig auditConfig = configuration.getLoggers().get(AUDIT_LOGGER);
            // The loggers map holds only explicitly configured loggers. Without an entry, the
            // audit logger inherits a parent's level, so a dedicated OFF entry with additivity off
            // is added. Child loggers without their own entry inherit it too.
            if (auditConfig == null) {
                configuration.addLogger(AUDIT_LOGGER, new LoggerConfig(AUDIT_LOGGER, Level.OFF, false));
            } else {
                auditConfig.setLevel(Level.OFF);
            }
            // Without this call, Logger instances already handed out keep their old configuration
            // and go on writing.
            context.updateLoggers();
        } catch (ClassCastException e) {
            // Another log4j implementation than log4j-core: its configuration is not reachable.
            LOG.debug(methodName, "The audit logger cannot be turned off: " + e.getMessage());
        }
    }
}
