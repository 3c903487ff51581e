/*
 * Runs at most one single-thread scheduler per instance, so one manager runs one repeating heart
 * beat task for its group at a time. start checks its arguments, stops any running scheduler and
 * then builds a fresh one whose daemon thread is named after the group. stop shuts the scheduler
 * down and clears the field. Both methods are synchronized on the instance, so a start racing a
 * stop cannot leave two schedulers alive.
 */
package com.hp.autopassj.core.net;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.services.logger.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the heart beat of an autopass group towards its licence server: a task repeated at a
 * fixed rate on a daemon thread until {@link #stop()} is called.
 */
public class HeartBeatManager {

    private static final Package PACKAGE = HeartBeatManager.class.getPackage();
    private static final String CLASS = HeartBeatManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private final String m_autopassGroup;
    /**
     * Null when no heart beat runs; it is read and written only inside the synchronized methods.
     */
    private ScheduledExecutorService m_scheduler = null;

    /**
     * @param argAutopassGroup group whose heart beat this manager runs
     */
    public HeartBeatManager(String argAutopassGroup) {
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * Starts sending the heart beat: the task runs at once and then every period. A heart beat
     * already running is replaced.
     *
     * @param argHeartBeat    the heart beat task
     * @param argPeriodMillis the period in milliseconds, greater than 0
     */
    public synchronized void start(Runnable argHeartBeat, long argPeriodMillis) {
        if (argHeartBeat == null || argPeriodMillis <= 0) {
            throw new IllegalArgumentException("a heart beat task and a positive period are needed");
        }
        // Stopping first means a repeated start never leaves an earlier executor still running its
        // task.
        stop();
        // One thread per scheduler means beats never run concurrently, and a daemon thread does
        // not keep the JVM from exiting.
        m_scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable argRunnable) {
                Thread thread = new Thread(argRunnable, "HeartBeat-" + m_autopassGroup);
                thread.setDaemon(true);
                return thread;
            }
        });
        // Fixed rate with no initial delay: with a 30000 ms period, beats are due at 0, 30000 and
        // 60000 ms. A beat that overruns delays the next one instead of overlapping it, and a task
        // that throws ends all later beats.
        m_scheduler.scheduleAtFixedRate(argHeartBeat, 0, argPeriodMillis, TimeUnit.MILLISECONDS);
        LOG.debug("start", MESSAGES.getFormattedMessage("info.heartbeat.started", m_autopassGroup, argPeriodMillis));
    }

    /**
     * Stops the heart beat; a beat in progress is interrupted. Does nothing when none is running.
     */
    public synchronized void stop() {
        if (m_scheduler != null) {
            // shutdownNow interrupts a running beat; the field is then cleared so a second stop
            // does nothing.
            m_scheduler.shutdownNow();
            m_scheduler = null;
            LOG.debug("stop", MESSAGES.getFormattedMessage("info.heartbeat.stopped", m_autopassGroup));
        }
    }
}
