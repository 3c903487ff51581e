/*
 * Keeps one group's shared state: most of it is plain fields filled through setters, plus two
 * per-product maps keyed by product definition path. Setting the configuration manager links both
 * ways, so the manager can later reach the bean's configuration data and stores through it. The
 * event-manager map and the accessor cache share one lock. Storing an event manager evicts the
 * cached accessor for that path, so the next lookup wraps the new manager. The XML port and the
 * licence server manager are never handed out as null: the port is built lazily from the manager's
 * group, and a null server manager is replaced with a new one.
 */
package com.hp.autopassj.core.config;

import com.hp.autopassj.core.AutopassJTracker;
import com.hp.autopassj.core.LicenseHandler;
import com.hp.autopassj.core.auto.discover.LicenseServerManager;
import com.hp.autopassj.core.autopasstracker.TrackerManager;
import com.hp.autopassj.core.blacklist.license.BlackListFilterStore;
import com.hp.autopassj.core.config.xml.XMLProductConfigurationPort;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventAccessor;
import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.core.license.LicenseStore;
import com.hp.autopassj.core.license.server.AbstractLicenseStore;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.core.secretkey.SecretKeyStore;
import com.hp.autopassj.core.usage.AutopassUsageReporter;
import com.hp.autopassj.core.vud.VUDManager;
import com.hp.autopassj.core.vuh.VUHManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything an autopass group holds: its configuration manager and configuration data, its
 * licence handler and licence stores, and the per-group helpers (event managers per product
 * definition path, tracker, VUD/VUH managers, usage reporter, ...). It is registered under the
 * group name in {@link ConfigurationManager#getGroupInformation()}, and every AutopassJ instance of
 * the group shares it.
 */
public class ConfigurationBean {

    /**
     * Stays null until a configuration manager is set. A port built before that gets a null group
     * and keeps it until the port is replaced.
     */
    private ConfigurationManager m_configurationManager = null;
    private AutopassJConfigData m_autopassJConfigData = null;
    private LicenseHandler m_licenseHandler = null;
    private LicenseStore m_licenseStore = null;
    /**
     * Written with its full name because the server package's type has the same simple name as the
     * local licence store imported above.
     */
    private com.hp.autopassj.core.license.server.LicenseStore m_floatingLicenseStore = null;
    private AbstractLicenseStore m_commuterLicenseStore = null;
    private ClockTamper m_clockTampering = null;
    private BlackListFilterStore m_blackListFilterStore = null;
    private AutopassJTracker m_autopassJTracker = null;
    private AutopassUsageReporter m_autopassUsageReporter = null;
    private TrackerManager m_trackingManager = null;
    private VUDManager m_vudManager = null;
    private VUHManager m_vuhManager = null;
    private SecretKeyStore m_secretKeyStore = null;
    /**
     * Created up front and kept non-null by its setter, so callers of getLicenseServerManager need
     * no null check. ConfigurationManager.setLicenseServers passes its filtered server list here.
     */
    private LicenseServerManager m_licenseServerManager = new LicenseServerManager();
    /**
     * Built on demand under the bean's own monitor; see getXMLProductConfigurationManager.
     */
    private XMLProductConfigurationPort m_xmlProductConfigurationPort = null;

    /** Event manager per product definition path. Guarded by itself. */
    private final Map<String, AutopassEventManager> m_autopassEventManagers = new LinkedHashMap<String, AutopassEventManager>();

    /** Event accessor per product definition path. Guarded by m_autopassEventManagers. */
    private final Map<String, EventAccessor> m_eventAccessors = new LinkedHashMap<String, EventAccessor>();

    /**
     * Creates an empty bean; the licence handler fills it when it initializes the group.
     */
    public ConfigurationBean() {
    }

    public ConfigurationManager getConfigurationManager() {
        return m_configurationManager;
    }

    /**
     * Sets the group's configuration manager; the manager then reads the group's configuration
     * data and licence store from this bean.
     */
    public void setConfigurationManager(ConfigurationManager argConfigurationManager) {
        // Assigned before the callback, so by the time the manager holds this bean, the bean
        // already points back at the manager. Passing null clears only this side: a previously set
        // manager keeps its link to this bean.
        m_configurationManager = argConfigurationManager;
        if (argConfigurationManager != null) {
            argConfigurationManager.setConfigurationBean(this);
        }
    }

    public AutopassJConfigData getAutopassJConfigData() {
        return m_autopassJConfigData;
    }

    public void setAutopassJConfigData(AutopassJConfigData argAutopassJConfigData) {
        m_autopassJConfigData = argAutopassJConfigData;
    }

    public LicenseHandler getLicenseHandler() {
        return m_licenseHandler;
    }

    public void setLicenseHandler(LicenseHandler argLicenseHandler) {
        m_licenseHandler = argLicenseHandler;
    }

    /**
     * @return the group's local licence store; null until the licence handler finished
     *         initializing the group
     */
    public LicenseStore getLicenseStore() {
        return m_licenseStore;
    }

    public void setLicenseStore(LicenseStore argLicenseStore) {
        m_licenseStore = argLicenseStore;
    }

    /**
     * @return the store of the floating licences checked out from a licence server
     */
    public com.hp.autopassj.core.license.server.LicenseStore getFloatingLicenseStore() {
        return m_floatingLicenseStore;
    }

    public void setFloatingLicenseStore(com.hp.autopassj.core.license.server.LicenseStore argFloatingLicenseStore) {
        m_floatingLicenseStore = argFloatingLicenseStore;
    }

    /**
     * @return the store of the commuter licences checked out from a licence server
     */
    public AbstractLicenseStore getCommuterLicenseStore() {
        return m_commuterLicenseStore;
    }

    public void setCommuterLicenseStore(AbstractLicenseStore argCommuterLicenseStore) {
        m_commuterLicenseStore = argCommuterLicenseStore;
    }

    public ClockTamper getClockTampering() {
        return m_clockTampering;
    }

    public void setClockTampering(ClockTamper argClockTampering) {
        m_clockTampering = argClockTampering;
    }

    public BlackListFilterStore getBlackListFilterStore() {
        return m_blackListFilterStore;
    }

    public void setBlackListFilterStore(BlackListFilterStore argBlackListFilterStore) {
        m_blackListFilterStore = argBlackListFilterStore;
    }

    public AutopassJTracker getAutopassJTracker() {
        return m_autopassJTracker;
    }

    public void setAutopassJTracker(AutopassJTracker argAutopassJTracker) {
        m_autopassJTracker = argAutopassJTracker;
    }

    public AutopassUsageReporter getAutopassUsageReporter() {
        return m_autopassUsageReporter;
    }

    public void setAutopassUsageReporter(AutopassUsageReporter argAutopassUsageReporter) {
        m_autopassUsageReporter = argAutopassUsageReporter;
    }

    public TrackerManager getTrackingManager() {
        return m_trackingManager;
    }

    public void setTrackingManager(TrackerManager argTrackingManager) {
        m_trackingManager = argTrackingManager;
    }

    public VUDManager getVUDManager() {
        return m_vudManager;
    }

    public void setVUDManager(VUDManager argVUDManager) {
        m_vudManager = argVUDManager;
    }

    public VUHManager getVUHManager() {
        return m_vuhManager;
    }

    public void setVUHManager(VUHManager argVUHManager) {
        m_vuhManager = argVUHManager;
    }

    public SecretKeyStore getSecretKeyStore() {
        return m_secretKeyStore;
    }

    public void setSecretKeyStore(SecretKeyStore argSecretKeyStore) {
        m_secretKeyStore = argSecretKeyStore;
    }

    /**
     * @return the manager of the group's known licence servers (never null)
     */
    public LicenseServerManager getLicenseServerManager() {
        return m_licenseServerManager;
    }

    public void setLicenseServerManager(LicenseServerManager argLicenseServerManager) {
        // Null is swapped for a new, empty manager instead of being stored, which keeps the
        // getter's never-null promise. Servers held by the old manager are not carried over.
        m_licenseServerManager = argLicenseServerManager == null ? new LicenseServerManager() : argLicenseServerManager;
    }

    /**
     * @return the group's XML product configuration port, created at the first call
     */
    public synchronized XMLProductConfigurationPort getXMLProductConfigurationManager() {
        // Synchronized together with the setter, so two first callers cannot each build a port and
        // return different instances.
        if (m_xmlProductConfigurationPort == null) {
            // The group is read once, at creation. Linking a different configuration manager later
            // does not change an existing port.
            m_xmlProductConfigurationPort = new XMLProductConfigurationPort(
                    m_configurationManager == null ? null : m_configurationManager.getAutopassGroup());
        }
        return m_xmlProductConfigurationPort;
    }

    public synchronized void setXMLProductConfigurationManager(XMLProductConfigurationPort argXMLProductConfigurationPort) {
        m_xmlProductConfigurationPort = argXMLProductConfigurationPort;
    }

    /**
     * @param argProductDefinitionPath product definition path of a product of the group
     * @return the product's event manager, or null when none was configured for the path
     */
    public AutopassEventManager getAutopassEventManager(String argProductDefinitionPath) {
        synchronized (m_autopassEventManagers) {
            // Null means either an unknown path or a path stored with a null manager;
            // setAutopassEventManager accepts both a null path and a null manager.
            return m_autopassEventManagers.get(argProductDefinitionPath);
        }
    }

    /**
     * Sets the event manager of a product of the group.
     *
     * @param argProductDefinitionPath product definition path of the product
     * @param argAutopassEventManager  its event manager
     */
    public void setAutopassEventManager(String argProductDefinitionPath, AutopassEventManager argAutopassEventManager) {
        synchronized (m_autopassEventManagers) {
            m_autopassEventManagers.put(argProductDefinitionPath, argAutopassEventManager);
            // The cached accessor wraps the previous manager, or null, so it is dropped.
            // getEventAccessor then builds a new one around the manager just stored; without this,
            // readers would keep reading from the replaced manager.
            m_eventAccessors.remove(argProductDefinitionPath);
        }
    }

    /**
     * @param argFeatureId      feature id
     * @param argFeatureVersion feature version
     * @return the event managers of the group's products whose product definition has the
     *         feature; empty when none has it
     */
    public List<AutopassEventManager> getAutopassEventManager(int argFeatureId, String argFeatureVersion) {
        List<AutopassEventManager> eventManagers = new ArrayList<AutopassEventManager>();
        Map<String, AutopassEventManager> managers;
        synchronized (m_autopassEventManagers) {
            // Copies under the lock and iterates outside it, so the product definition lookups
            // below do not block setters and getters. Managers added after the copy are not
            // considered.
            managers = new LinkedHashMap<String, AutopassEventManager>(m_autopassEventManagers);
        }
        for (Map.Entry<String, AutopassEventManager> entry : managers.entrySet()) {
            // Null paths and null managers can be stored through setAutopassEventManager. They are
            // skipped because no definition can be matched or no manager returned for them.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Definitions come from the store shared by every group and are looked up by the same
            // path that keys this bean's map.
            ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore().getProductDefinition(entry.getKey());
            // Example: paths A and B are configured, and only A's definition has feature 7 version
            // "1.0". The result is then [manager of A]. When several match, they come back in the
            // order they were first stored.
            if (productDefinition != null
                    && ProductDefinitionUtility.getFeature(productDefinition, argFeatureId, argFeatureVersion) != null) {
                eventManagers.add(entry.getValue());
            }
        }
        return eventManagers;
    }

    /**
     * @param argProductDefinitionPath product definition path of a product of the group
     * @return the accessor of the events of that product (created at the first call); it finds
     *         no events when no event manager was configured for the path
     */
    public EventAccessor getEventAccessor(String argProductDefinitionPath) {
        synchronized (m_autopassEventManagers) {
            EventAccessor eventAccessor = m_eventAccessors.get(argProductDefinitionPath);
            if (eventAccessor == null) {
                // May wrap null when no manager is stored for the path yet. That accessor stays
                // cached until setAutopassEventManager for the same path evicts it.
                eventAccessor = new EventAccessor(m_autopassEventManagers.get(argProductDefinitionPath));
                m_eventAccessors.put(argProductDefinitionPath, eventAccessor);
            }
            return eventAccessor;
        }
    }

    /**
     * @return every event manager of the group (a copy)
     */
    List<AutopassEventManager> getAutopassEventManagers() {
        synchronized (m_autopassEventManagers) {
            // The copy is taken under the lock, so callers such as shutdown and the exit event can
            // iterate without holding it. Order follows first insertion, because the map is a
            // LinkedHashMap.
            return new ArrayList<AutopassEventManager>(m_autopassEventManagers.values());
        }
    }
}
