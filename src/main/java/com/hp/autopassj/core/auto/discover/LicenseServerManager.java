/*
 * Keeps a list of licence servers and replays them to a DiscoverListenerImpl as a discovery run.
 * The list is read and replaced only under this object's monitor. discover works on a copy of the
 * list, so a setLicenseServers call during a run does not change what that run reports. The
 * listener sees started, one call per server, then finished.
 */
package com.hp.autopassj.core.auto.discover;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the licence servers known to an autopass group (those accepted by
 * {@code AutopassJServer.setLicenseServers}) and reports them to a discovery listener.
 * <p>
 * Discovery here sends nothing on the network: a run reports the servers this manager knows. It
 * runs only when the group's configuration has auto discovery enabled (off unless asked for, see
 * {@code ConfigurationManager.isAutoDiscoverEnabled()}).
 * </p>
 */
public class LicenseServerManager {

    private static final Package PACKAGE = LicenseServerManager.class.getPackage();
    private static final String CLASS = LicenseServerManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Guarded by this. */
    private final List<LicenseServer> m_licenseServers = new ArrayList<LicenseServer>();

    public LicenseServerManager() {
    }

    /**
     * @return a copy of the licence servers known, primary servers in the order they were set;
     *         empty when none are known
     */
    public synchronized List<LicenseServer> getLicenseServers() {
        // A new list is returned so callers can neither change the held servers nor be disturbed
        // by a later setLicenseServers. The LicenseServer objects themselves are shared, not
        // copied.
        return new ArrayList<LicenseServer>(m_licenseServers);
    }

    /**
     * Replaces the licence servers known.
     *
     * @param argLicenseServers the servers; null clears the list, null entries are skipped
     */
    public synchronized void setLicenseServers(List<LicenseServer> argLicenseServers) {
        // The list is cleared first, so a null argument leaves the manager with no servers.
        m_licenseServers.clear();
        if (argLicenseServers != null) {
            for (LicenseServer licenseServer : argLicenseServers) {
                if (licenseServer != null) {
                    m_licenseServers.add(licenseServer);
                }
            }
        }
    }

    /**
     * Reports the known licence servers to the listener; the run has ended when this returns.
     *
     * @param argListener the listener to report to; null is ignored
     */
    public void discover(DiscoverListenerImpl argListener) {
        if (argListener == null) {
            return;
        }
        // The start is marked before anything can throw, so isDiscovering is already true when the
        // first server reaches the queue.
        argListener.discoveryStarted();
        try {
            // This copy is taken under the monitor, but the loop below runs outside it. A
            // concurrent setLicenseServers therefore cannot cause a
            // ConcurrentModificationException.
            List<LicenseServer> licenseServers = getLicenseServers();
            LOG.debug("discover", MESSAGES.getFormattedMessage("info.discover.servers", licenseServers.size()));
            for (LicenseServer licenseServer : licenseServers) {
                argListener.serverDiscovered(licenseServer);
            }
        } finally {
            // The finally block sets isDiscovering back to false even when logging or the listener
            // throws, so no reader waits on a run that has ended.
            argListener.discoveryFinished();
        }
    }
}
