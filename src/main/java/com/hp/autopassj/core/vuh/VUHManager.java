/*
 * Two independent pieces of per-group state: a concurrent map of VUH licences by id, handed out by
 * reference for other code to fill and read, and at most one single-thread scheduler running a
 * periodic task. scheduleVUHTask and stopVUHTask are synchronized on the manager, and scheduling
 * always stops the old scheduler first, so a group never has two task threads at once. Clearing
 * the map does not touch the task, and stopping the task does not clear the map.
 */
package com.hp.autopassj.core.vuh;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.license.VUHLicense;
import com.hp.autopassj.services.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the VUH licences of an autopass group in use (their consumption state, by licence id) and
 * runs the group's periodic VUH task on a daemon thread, from
 * {@link #scheduleVUHTask(Runnable, long)} until {@link #stopVUHTask()} (called when the group is
 * disposed).
 */
public class VUHManager {

    private static final Package PACKAGE = VUHManager.class.getPackage();
    private static final String CLASS = VUHManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private final String m_autopassGroup;
    /**
     * Null whenever no task is scheduled; read and replaced only under the manager's lock.
     */
    private ScheduledExecutorService m_scheduler = null;

    /** VUH licences in use, by licence id. */
    private final Map<String, VUHLicense> m_vuhCache = new ConcurrentHashMap<String, VUHLicense>();

    /**
     * @param argAutopassGroup group whose VUH task this manager runs
     */
    public VUHManager(String argAutopassGroup) {
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * @return the VUH licences in use, by licence id (the map itself: the VUH consumption code adds
     *         to it and reads from it)
     */
    public Map<String, VUHLicense> getVUHCache() {
        return m_vuhCache;
    }

    /**
     * Forgets every VUH licence in use, so that the next consumption starts from the licences
     * stored.
     */
    public void clearVUHCache() {
        // Entries are removed but the map object stays the same, so references already handed out
        // by getVUHCache see it empty.
        m_vuhCache.clear();
        LOG.debug("clearVUHCache", MESSAGES.getFormattedMessage("info.vuh.cache.cleared", m_autopassGroup));
    }

    /**
     * Runs the task every period, the first time after one period. A task already scheduled is
     * replaced.
     *
     * @param argVUHTask      the task
     * @param argPeriodMillis the period in milliseconds, greater than 0
     */
    public synchronized void scheduleVUHTask(Runnable argVUHTask, long argPeriodMillis) {
        if (argVUHTask == null || argPeriodMillis <= 0) {
            throw new IllegalArgumentException("a task and a positive period are needed");
        }
        // Stopping first makes a new task replace the old one instead of running beside it; the
        // old thread is interrupted.
        stopVUHTask();
        m_scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable argRunnable) {
                // A daemon thread, so a scheduled task never keeps the JVM from exiting; the name
                // carries the group for logs and thread dumps.
                Thread thread = new Thread(argRunnable, "VUHTask-" + m_autopassGroup);
                thread.setDaemon(true);
                return thread;
            }
        });
        // Example: a period of 60000 runs the task at about 60 s, 120 s and 180 s. Runs never
        // overlap, so one that overruns delays the next. A run that throws ends all later runs,
        // leaving the scheduler alive but idle.
        m_scheduler.scheduleAtFixedRate(argVUHTask, argPeriodMillis, argPeriodMillis, TimeUnit.MILLISECONDS);
        LOG.debug("scheduleVUHTask", MESSAGES.getFormattedMessage("info.vuh.task.scheduled", m_autopassGroup, argPeriodMillis));
    }

    /**
     * Stops the task; a run in progress is interrupted. Does nothing when no task is scheduled.
     */
    public synchronized void stopVUHTask() {
        if (m_scheduler != null) {
            // shutdownNow cancels pending runs and interrupts a running one, which stops early
            // only if the task responds to interruption; clearing the field lets the next schedule
            // call start afresh.
            m_scheduler.shutdownNow();
            m_scheduler = null;
            LOG.debug("stopVUHTask", MESSAGES.getFormattedMessage("info.vuh.task.stopped", m_autopassGroup));
        }
    }
}
