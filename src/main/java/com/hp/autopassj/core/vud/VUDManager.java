/*
 * Two independent pieces of per-group state: a concurrent map of VUD licences by id, handed out by
 * reference for other code to fill and read, and at most one single-thread scheduler running a
 * periodic task. scheduleVUDTask and stopVUDTask are synchronized on the manager, and scheduling
 * always stops the old scheduler first, so a group never has two task threads at once. Clearing
 * the map does not touch the task, and stopping the task does not clear the map.
 */
package com.hp.autopassj.core.vud;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.license.VUDLicense;
import com.hp.autopassj.services.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the VUD licences of an autopass group in use (their consumption state, by licence id) and
 * runs the group's periodic VUD task on a daemon thread, from
 * {@link #scheduleVUDTask(Runnable, long)} until {@link #stopVUDTask()} (called when the group is
 * disposed).
 */
public class VUDManager {

    private static final Package PACKAGE = VUDManager.class.getPackage();
    private static final String CLASS = VUDManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private final String m_autopassGroup;
    /**
     * Null whenever no task is scheduled; read and replaced only under the manager's lock.
     */
    private ScheduledExecutorService m_scheduler = null;

    /** VUD licences in use, by licence id. */
    private final Map<String, VUDLicense> m_vudCache = new ConcurrentHashMap<String, VUDLicense>();

    /**
     * @param argAutopassGroup group whose VUD task this manager runs
     */
    public VUDManager(String argAutopassGroup) {
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * @return the VUD licences in use, by licence id (the map itself: the VUD consumption code adds
     *         to it and reads from it)
     */
    public Map<String, VUDLicense> getVUDCache() {
        return m_vudCache;
    }

    /**
     * Forgets every VUD licence in use, so that the next consumption starts from the licences
     * stored.
     */
    public void clearVUDCache() {
        // Entries are removed but the map object stays the same, so references already handed out
        // by getVUDCache see it empty.
        m_vudCache.clear();
        LOG.debug("clearVUDCache", MESSAGES.getFormattedMessage("info.vud.cache.cleared", m_autopassGroup));
    }

    /**
     * Runs the task every period, the first time after one period. A task already scheduled is
     * replaced.
     *
     * @param argVUDTask      the task
     * @param argPeriodMillis the period in milliseconds, greater than 0
     */
    public synchronized void scheduleVUDTask(Runnable argVUDTask, long argPeriodMillis) {
        if (argVUDTask == null || argPeriodMillis <= 0) {
            throw new IllegalArgumentException("a task and a positive period are needed");
        }
        // Stopping first makes a new task replace the old one instead of running beside it; the
        // old thread is interrupted.
        stopVUDTask();
        m_scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable argRunnable) {
                // A daemon thread, so a scheduled task never keeps the JVM from exiting; the name
                // carries the group for logs and thread dumps.
                Thread thread = new Thread(argRunnable, "VUDTask-" + m_autopassGroup);
                thread.setDaemon(true);
                return thread;
            }
        });
        // Example: a period of 60000 runs the task at about 60 s, 120 s and 180 s. Runs never
        // overlap, so one that overruns delays the next. A run that throws ends all later runs,
        // leaving the scheduler alive but idle.
        m_scheduler.scheduleAtFixedRate(argVUDTask, argPeriodMillis, argPeriodMillis, TimeUnit.MILLISECONDS);
        LOG.debug("scheduleVUDTask", MESSAGES.getFormattedMessage("info.vud.task.scheduled", m_autopassGroup, argPeriodMillis));
    }

    /**
     * Stops the task; a run in progress is interrupted. Does nothing when no task is scheduled.
     */
    public synchronized void stopVUDTask() {
        if (m_scheduler != null) {
            // shutdownNow cancels pending runs and interrupts a running one, which stops early
            // only if the task responds to interruption; clearing the field lets the next schedule
            // call start afresh.
            m_scheduler.shutdownNow();
            m_scheduler = null;
            LOG.debug("stopVUDTask", MESSAGES.getFormattedMessage("info.vud.task.stopped", m_autopassGroup));
        }
    }
}
