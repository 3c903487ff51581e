/*
 * Records what one discovery run reports, for other threads to read while it runs.
 * LicenseServerManager.discover calls discoveryStarted, then serverDiscovered for each server,
 * then discoveryFinished. Readers take servers from the queue and poll isDiscovering to see when
 * the run has ended.
 */
package com.hp.autopassj.core.auto.discover;

import com.hp.autopassj.bean.LicenseServer;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Collects the licence servers a {@link LicenseServerManager#discover(DiscoverListenerImpl)} run
 * finds: every server found goes to the queue, the latest is also kept as the last discovered,
 * and {@link #isDiscovering()} stays true while the run goes on.
 */
public class DiscoverListenerImpl {

    /** Most licence servers one discovery run reports. */
    private static final int QUEUE_CAPACITY = 100;

    /**
     * The queue holds at most 100 servers. offer in serverDiscovered never blocks, so the
     * discovering thread does not wait for readers to drain it.
     */
    private final ArrayBlockingQueue<LicenseServer> m_discoveredQueue = new ArrayBlockingQueue<LicenseServer>(QUEUE_CAPACITY);
    /**
     * Both fields are volatile because the discovering thread writes them and other threads read
     * them through the getters.
     */
    private volatile LicenseServer m_lastDiscovered = null;
    private volatile boolean m_discovering = false;

    public DiscoverListenerImpl() {
    }

    /**
     * @return the servers found and not yet taken, in the order found
     */
    public ArrayBlockingQueue<LicenseServer> getDiscoveredQueue() {
        return m_discoveredQueue;
    }

    /**
     * @return the server found last, or null when none was found yet
     */
    public LicenseServer getLastDiscovered() {
        return m_lastDiscovered;
    }

    /**
     * @return true while a discovery run is going on
     */
    public boolean isDiscovering() {
        return m_discovering;
    }

    /** A discovery run starts. */
    void discoveryStarted() {
        m_discovering = true;
    }

    /** A discovery run found a server; servers beyond the queue capacity are dropped. */
    void serverDiscovered(LicenseServer argLicenseServer) {
        // offer returns false when the queue is full. A dropped server therefore never becomes the
        // last discovered, and a null server changes nothing.
        if (argLicenseServer != null && m_discoveredQueue.offer(argLicenseServer)) {
            m_lastDiscovered = argLicenseServer;
        }
    }

    /** The discovery run ended. */
    void discoveryFinished() {
        m_discovering = false;
    }
}
