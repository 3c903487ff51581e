/*
 * Keeps every group's bean in a static synchronized map and, for each group, one instance that
 * holds the group's settings in volatile fields and reaches its data through the linked bean.
 * Setup calls the perform...Configuration steps once per product. Each step takes the bean's
 * monitor and creates a missing helper only once, so calls for further products, sequential or
 * concurrent, reuse the first helper. Usage schedulers live in a separate static map, so at most
 * one is registered per group; shutdown removes and stops it and stops event delivery. The event
 * methods find a product's event manager by definition path and queue an event on it; they do
 * nothing, apart from a debug log, when there is none.
 */
package com.hp.autopassj.core.config;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.autopasstracker.TrackerManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.license.LicenseStore;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.server.FloatingLicenseStore;
import com.hp.autopassj.core.net.HeartBeatManager;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.core.secretkey.SecretKeyStore;
import com.hp.autopassj.core.usage.AutopassUsageReporter;
import com.hp.autopassj.core.usage.providers.UsageScheduler;
import com.hp.autopassj.core.vud.VUDManager;
import com.hp.autopassj.core.vuh.VUHManager;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.ls.ws.Product;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration of an autopass group.
 * <p>
 * Statically it keeps the {@link ConfigurationBean} of every group (by group name; the map takes a
 * null name, which simply finds nothing) and the one {@link ProductDefinitionStore}. Each group
 * has one instance, held by its bean: it reads the group's configuration data, keeps the group's
 * settings (licence model, client id, licence servers and their fallback order, ...) and runs the
 * configuration steps and events AutopassJ calls for each product of the group.
 * </p>
 */
public class ConfigurationManager {

    private static final Package PACKAGE = ConfigurationManager.class.getPackage();
    private static final String CLASS = ConfigurationManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private static final String AUTOPASSJ_DATA_DIR = "autopassj.data.dir";
    private static final String AUTOPASSJ_COPY_GROUP = "autopassj.copy.group";
    /**
     * Used when the copy group property is present but empty; see getDataDir.
     */
    private static final String DEFAULT_GROUP = "AUTOPASS_DEFAULT_GROUP";

    /** Region of a file locked by the file locks: the whole file. */
    private static final long FILE_LOCK_SIZE = Long.MAX_VALUE;

    /** Tracking store source type: the registry tracking store. */
    private static final String TRACKING_STORE_SOURCE_TYPE = "Registry";

    /**
     * Configuration of each group by group name. A HashMap (wrapped for thread safety) so that a
     * lookup with a null name is allowed.
     */
    private static final Map<String, ConfigurationBean> s_groupInformation =
            Collections.synchronizedMap(new HashMap<String, ConfigurationBean>());

    /** The usage scheduler of each group; one per group, whatever beans the group had. */
    private static final Map<String, UsageScheduler> s_usageSchedulers = new HashMap<String, UsageScheduler>();

    /**
     * Final and possibly null. Lookups in both static maps with a null name still work, because
     * both are HashMaps.
     */
    private final String m_autopassGroup;
    /**
     * Volatile because it is set through the bean's setter on one thread and read by getters on
     * others. While it is null, every method that reads through it returns null or skips its work.
     */
    private volatile ConfigurationBean m_configurationBean = null;
    private volatile String m_clientId = null;
    private volatile ClientProperties m_clientProperties = null;
    private volatile long m_clientServerTimeDifference = 0L;
    /**
     * Boxed, so that "never set" (null) stays distinct from every model value. Once set, this
     * class offers no way back to null.
     */
    private volatile Integer m_licenseModel = null;
    private volatile HeartBeatManager m_heartBeatManager = null;
    /**
     * The setter turns null back into this default, so getOrderedLicenseServers never sees a null
     * order.
     */
    private volatile LicenseServer.Sequence m_fallbackOrder = LicenseServer.Sequence.SECONDARY;
    private volatile boolean m_autoDiscoverEnabled = false;

    /** The licence servers set for the group, primaries in order. Guarded by itself. */
    private final List<LicenseServer> m_licenseServers = new ArrayList<LicenseServer>();

    /**
     * @param argAutopassGroup the group this configuration belongs to
     */
    public ConfigurationManager(String argAutopassGroup) {
        // The group name is fixed here. The link to a bean comes later, through
        // ConfigurationBean.setConfigurationManager.
        m_autopassGroup = argAutopassGroup;
    }

    // ------------------------------------------------------------------------------------------
    // groups and product definitions
    // ------------------------------------------------------------------------------------------

    /**
     * @return the map of group name to {@link ConfigurationBean} itself (a group is registered by
     *         putting its bean, and disposed by removing it)
     */
    public static Map<String, ConfigurationBean> getGroupInformation() {
        // Returned live, not copied. Iterating it needs a synchronized block on the map itself, as
        // Collections.synchronizedMap requires.
        return s_groupInformation;
    }

    /**
     * @param argAutopassGroup group name, may be null
     * @return the group's configuration, or null when the group is not registered
     */
    public static ConfigurationBean getConfiguration(String argAutopassGroup) {
        return s_groupInformation.get(argAutopassGroup);
    }

    /**
     * @return the product definition store shared by every group
     */
    public static ProductDefinitionStore getProductDefinitionStore() {
        // Every group shares the single instance returned by ProductDefinitionStore.getInstance.
        return ProductDefinitionStore.getInstance();
    }

    /**
     * @return the product definition mode used when none is configured
     */
    public static String getDefaultProductDefinitionMode() {
        return DefaultValues.getDefaultProductDefinitionMode();
    }

    /**
     * @return the group this configuration belongs to
     */
    String getAutopassGroup() {
        return m_autopassGroup;
    }

    /** Called by {@link ConfigurationBean#setConfigurationManager}. */
    void setConfigurationBean(ConfigurationBean argConfigurationBean) {
        m_configurationBean = argConfigurationBean;
    }

    // ------------------------------------------------------------------------------------------
    // configuration values
    // ------------------------------------------------------------------------------------------

    /**
     * @return the group's properties, or null before the group's configuration data is set
     */
    public Properties getAutopassJProperties() {
        AutopassJConfigData configData = getConfigData();
        return configData == null ? null : configData.getAutopassJProperties();
    }

    /**
     * @return the group's data directory: "autopassj.data.dir" when it names a directory, else the
     *         data directory of the copy group ("autopassj.copy.group"), else the value as set
     */
    public String getDataDir() {
        AutopassJConfigData configData = getConfigData();
        if (configData == null) {
            return null;
        }
        String dataDir = configData.getValue(AUTOPASSJ_DATA_DIR);
        // Only an existing directory wins outright. A value that is set but names a missing path
        // or a file falls through to the copy group.
        if (!StringUtils.isNullOrWhitespace(dataDir) && new File(dataDir).isDirectory()) {
            return dataDir;
        }
        String copyGroup = configData.getValue(AUTOPASSJ_COPY_GROUP);
        // When the property is absent, the copy step is skipped entirely; an empty value means the
        // default group. Example: the data dir is "/x" (missing) and the copy group is "". The
        // default group's data dir is then used if it is non-blank, otherwise "/x" is returned.
        if (copyGroup != null) {
            ConfigurationBean copyBean = getConfiguration(copyGroup.isEmpty() ? DEFAULT_GROUP : copyGroup);
            // The identity check stops a group that points at itself, including through the
            // default-group mapping, from calling its own getDataDir again.
            if (copyBean != null && copyBean != m_configurationBean && copyBean.getConfigurationManager() != null) {
                // The copy group's getDataDir applies the same rules, so its own copy group
                // setting is followed in turn.
                String copyDataDir = copyBean.getConfigurationManager().getDataDir();
                if (!StringUtils.isNullOrWhitespace(copyDataDir)) {
                    return copyDataDir;
                }
            }
        }
        // May be null, blank or a non-directory path here; it is returned as it was read.
        return dataDir;
    }

    /**
     * @return the size of the region locked by the file locks on the group's files: the whole file
     */
    public long getFileLockSize() {
        return FILE_LOCK_SIZE;
    }

    /**
     * @return the type of tracking store RegistryTrackingStoreFactory creates for the group
     */
    public String getTrackingStoreSourceType() {
        return TRACKING_STORE_SOURCE_TYPE;
    }

    /**
     * @return whether licences signed with the APSC (test) key are accepted: never here
     */
    public boolean allowAPSCLickeys() {
        return false;
    }

    /**
     * @return the group's local licence store, or null before the group is initialized
     */
    public LicenseStore getLicenseStore() {
        ConfigurationBean configurationBean = m_configurationBean;
        // The volatile field is read once into a local, so a concurrent relink cannot turn it null
        // between the check and the call.
        return configurationBean == null ? null : configurationBean.getLicenseStore();
    }

    public String getClientId() {
        return m_clientId;
    }

    public void setClientId(String argClientId) {
        m_clientId = argClientId;
    }

    /**
     * @return the client properties configured for the group, or null when none are configured
     */
    public ClientProperties getClientProperties() {
        return m_clientProperties;
    }

    public void setClientProperties(ClientProperties argClientProperties) {
        m_clientProperties = argClientProperties;
    }

    /**
     * The client properties sent with a request to a licence server.
     *
     * @param argClientProperties the client properties to send; null for the group's configured
     *                            ones, or this machine's defaults when none are configured
     * @return the properties to send
     */
    public com.hp.autopassj.common.interfaces.Properties getClientProperties(ClientProperties argClientProperties) {
        if (argClientProperties != null) {
            return argClientProperties.getProperties();
        }
        ClientProperties configured = m_clientProperties;
        // The order of precedence is: the explicit argument, then the group's configured
        // properties, then the defaults of a new ClientProperties, which are computed on every
        // such call.
        return configured != null ? configured.getProperties() : new ClientProperties().getDefaultClientProperties();
    }

    /**
     * @return the difference between this client's clock and the licence server's, in
     *         milliseconds; 0 until measured
     */
    public long getClientServerTimeDifference() {
        return m_clientServerTimeDifference;
    }

    public void setClientServerTimeDifference(long argClientServerTimeDifference) {
        m_clientServerTimeDifference = argClientServerTimeDifference;
    }

    /**
     * @return the licence model set for the group, or null when none was set
     */
    public Integer getLicenseModel() {
        return m_licenseModel;
    }

    public void setLicenseModel(int argLicenseModel) {
        m_licenseModel = Integer.valueOf(argLicenseModel);
    }

    /**
     * @return the group's heart beat manager, or null when the group sends no heart beat
     */
    public HeartBeatManager getHeartBeatManager() {
        return m_heartBeatManager;
    }

    public void setHeartBeatManager(HeartBeatManager argHeartBeatManager) {
        m_heartBeatManager = argHeartBeatManager;
    }

    // ------------------------------------------------------------------------------------------
    // licence servers
    // ------------------------------------------------------------------------------------------

    /**
     * @return the order in which secondary licence servers are tried: SECONDARY (each primary
     *         followed by its secondaries, the default) or PRIMARY (every primary, then every
     *         secondary)
     */
    public LicenseServer.Sequence getFallbackOrder() {
        return m_fallbackOrder;
    }

    public void setFallbackOrder(LicenseServer.Sequence argFallbackOrder) {
        m_fallbackOrder = argFallbackOrder == null ? LicenseServer.Sequence.SECONDARY : argFallbackOrder;
    }

    /**
     * Sets the group's licence servers (the ones accepted by AutopassJServer.setLicenseServers);
     * the group's {@link com.hp.autopassj.core.auto.discover.LicenseServerManager} gets them too.
     *
     * @param argLicenseServers the primary servers, in order; null clears them
     */
    public void setLicenseServers(List<LicenseServer> argLicenseServers) {
        // Builds a new list without null entries, so later changes to the caller's list do not
        // affect the group and getOrderedLicenseServers never meets a null primary.
        List<LicenseServer> licenseServers = new ArrayList<LicenseServer>();
        if (argLicenseServers != null) {
            for (LicenseServer licenseServer : argLicenseServers) {
                if (licenseServer != null) {
                    licenseServers.add(licenseServer);
                }
            }
        }
        // Cleared and refilled under the list's own lock, so a reader copying it sees either the
        // old servers or the new ones, never a mix.
        synchronized (m_licenseServers) {
            m_licenseServers.clear();
            m_licenseServers.addAll(licenseServers);
        }
        // The bean is read after the lock is released. If no bean is linked yet, only this
        // instance keeps the servers and the bean's server manager is not updated.
        ConfigurationBean configurationBean = m_configurationBean;
        if (configurationBean != null) {
            configurationBean.getLicenseServerManager().setLicenseServers(licenseServers);
        }
        LOG.debug("setLicenseServers", MESSAGES.getFormattedMessage("info.license.servers.set", licenseServers.size(),
                m_autopassGroup));
    }

    /**
     * @return a new list of the group's licence servers in the order they are contacted, by the
     *         fallback order: SECONDARY gives each primary followed by its secondaries, PRIMARY
     *         every primary then every secondary; empty when none are set
     */
    public List<LicenseServer> getOrderedLicenseServers() {
        List<LicenseServer> primaries;
        synchronized (m_licenseServers) {
            // A snapshot is taken under the lock, and the ordered list is built outside it.
            primaries = new ArrayList<LicenseServer>(m_licenseServers);
        }
        // Read once, so both passes below use the same order even if setFallbackOrder runs
        // meanwhile.
        LicenseServer.Sequence fallbackOrder = m_fallbackOrder;
        List<LicenseServer> ordered = new ArrayList<LicenseServer>();
        for (LicenseServer primary : primaries) {
            ordered.add(primary);
            // Example: P1 has secondaries S1a and S1b, and P2 has S2. SECONDARY gives P1, S1a,
            // S1b, P2, S2. A primary whose secondary list is null contributes only itself.
            if (fallbackOrder == LicenseServer.Sequence.SECONDARY && primary.getSecondaryList() != null) {
                ordered.addAll(primary.getSecondaryList());
            }
        }
        // With PRIMARY the same example gives P1, P2, S1a, S1b, S2. Any other Sequence value
        // yields the primaries alone.
        if (fallbackOrder == LicenseServer.Sequence.PRIMARY) {
            for (LicenseServer primary : primaries) {
                if (primary.getSecondaryList() != null) {
                    ordered.addAll(primary.getSecondaryList());
                }
            }
        }
        return ordered;
    }

    /**
     * @return true when licence servers may be discovered when no configured one answers; off
     *         unless asked for with {@link #setAutoDiscoverEnabled(boolean)}
     */
    public boolean isAutoDiscoverEnabled() {
        return m_autoDiscoverEnabled;
    }

    public void setAutoDiscoverEnabled(boolean argAutoDiscoverEnabled) {
        m_autoDiscoverEnabled = argAutoDiscoverEnabled;
    }

    // ------------------------------------------------------------------------------------------
    // configuration steps
    // ------------------------------------------------------------------------------------------

    /**
     * Gives the product its event manager, unless it has one.
     *
     * @param argProductDefinitionPath product definition path of the product
     * @param argConfigurationBean     the group's configuration
     */
    public void performAutopassEventRelatedConfiguration(String argProductDefinitionPath, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        // Each step locks the bean, so the check and the set happen together: when two products of
        // the same group initialize concurrently, only one helper is created and the other call
        // reuses it.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getAutopassEventManager(argProductDefinitionPath) == null) {
                // The bean's map has its own lock as well; storing here also evicts any accessor
                // cached for the path before the manager existed.
                argConfigurationBean.setAutopassEventManager(argProductDefinitionPath,
                        new AutopassEventManager(m_autopassGroup, argProductDefinitionPath));
                LOG.debug("performAutopassEventRelatedConfiguration",
                        MESSAGES.getFormattedMessage("info.event.manager.created", argProductDefinitionPath, m_autopassGroup));
            }
        }
    }

    /**
     * Gives the group its secret key store, unless it has one.
     */
    public void performSafeKeyConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        // The same bean-wide lock as the other steps, so a key store is created at most once per
        // bean.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getSecretKeyStore() == null) {
                argConfigurationBean.setSecretKeyStore(new SecretKeyStore());
                LOG.debug("performSafeKeyConfiguration", MESSAGES.getFormattedMessage("info.secret.key.store.created", m_autopassGroup));
            }
        }
    }

    /**
     * Gives the group its VUD manager, unless it has one.
     */
    public void performVUDRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        // The same check-then-create under the bean lock; the VUD manager is bound to this
        // manager's group name.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getVUDManager() == null) {
                argConfigurationBean.setVUDManager(new VUDManager(m_autopassGroup));
                LOG.debug("performVUDRelatedConfiguration", MESSAGES.getFormattedMessage("info.vud.manager.created", m_autopassGroup));
            }
        }
    }

    /**
     * Gives the group its VUH manager, unless it has one.
     */
    public void performVUHRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        // The same pattern as the VUD step, for the VUH manager.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getVUHManager() == null) {
                argConfigurationBean.setVUHManager(new VUHManager(m_autopassGroup));
                LOG.debug("performVUHRelatedConfiguration", MESSAGES.getFormattedMessage("info.vuh.manager.created", m_autopassGroup));
            }
        }
    }

    /**
     * Gives the group its tracker manager, unless it has one.
     */
    public void performTrackerRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        // The same pattern; the tracker manager is bound to this manager's group name.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getTrackingManager() == null) {
                argConfigurationBean.setTrackingManager(new TrackerManager(m_autopassGroup));
                LOG.debug("performTrackerRelatedConfiguration",
                        MESSAGES.getFormattedMessage("info.tracker.manager.created", m_autopassGroup));
            }
        }
    }

    /**
     * Consumable licences need no group-wide object: their consumption state lives in the licence
     * handler. Only logged.
     */
    public void performConsumableRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        // Runs even when the bean is null, because it touches no state.
        LOG.debug("performConsumableRelatedConfiguration", MESSAGES.getFormattedMessage("info.consumable.configured", m_autopassGroup));
    }

    /**
     * Gives the group its stores of licences checked out from a licence server, unless it has
     * them: the floating licence store and the commuter licence store, and the commuter data source
     * of its configuration ({@link AutopassJConfigData#commuterSecretKey()}).
     */
    public void performCommuterRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean) {
        if (argConfigurationBean == null) {
            return;
        }
        synchronized (argConfigurationBean) {
            // The floating store and the commuter store are checked separately, so a bean that
            // already has one of them only gets the other.
            if (argConfigurationBean.getFloatingLicenseStore() == null) {
                argConfigurationBean.setFloatingLicenseStore(new FloatingLicenseStore(m_autopassGroup));
                LOG.debug("performCommuterRelatedConfiguration",
                        MESSAGES.getFormattedMessage("info.floating.store.created", m_autopassGroup));
            }
            if (argConfigurationBean.getCommuterLicenseStore() == null) {
                // The commuter slot also receives a FloatingLicenseStore for this group, built as
                // a separate instance from the floating store above.
                argConfigurationBean.setCommuterLicenseStore(new FloatingLicenseStore(m_autopassGroup));
                LOG.debug("performCommuterRelatedConfiguration",
                        MESSAGES.getFormattedMessage("info.commuter.store.created", m_autopassGroup));
            }
            AutopassJConfigData configData = argConfigurationBean.getAutopassJConfigData();
            // Called only while the configuration has no commuter data source, so further products
            // skip it once one exists.
            if (configData != null && configData.getCommuterDataSourceImpl() == null) {
                try {
                    configData.commuterSecretKey();
                } catch (AutopassJException e) {
                    LOG.error("performCommuterRelatedConfiguration",
                            MESSAGES.getFormattedMessage("exception.commuter.datasource.failed", m_autopassGroup), e);
                }
            }
        }
    }

    /**
     * Gives the group its usage reporter, unless it has one, and starts the group's usage
     * scheduler (once per group). The group's bean must be registered before this runs: the
     * scheduler reads the group's configuration.
     *
     * @param argProperties            the AutopassJ properties
     * @param argConfigurationBean     the group's configuration
     * @param argProductDefinitionPath product definition path of the product
     */
    public void performAutopassUsageRelatedConfiguration(Properties argProperties, ConfigurationBean argConfigurationBean,
            String argProductDefinitionPath) {
        if (argConfigurationBean == null) {
            return;
        }
        // The reporter is created under the bean lock. The scheduler below uses the static map's
        // lock, which is taken only after the bean lock is released, so this method never holds
        // both at once.
        synchronized (argConfigurationBean) {
            if (argConfigurationBean.getAutopassUsageReporter() == null) {
                argConfigurationBean.setAutopassUsageReporter(new AutopassUsageReporter(m_autopassGroup));
            }
        }
        synchronized (s_usageSchedulers) {
            // Keyed by group name, not by bean, so a group registered again with a new bean keeps
            // its first scheduler until shutdown removes it.
            if (!s_usageSchedulers.containsKey(m_autopassGroup)) {
                UsageScheduler usageScheduler = new UsageScheduler(m_autopassGroup);
                try {
                    // Runs while holding the static lock, so a slow start delays other groups'
                    // usage setup and shutdown until it returns.
                    usageScheduler.call();
                    // Stored only after call() succeeds. On failure nothing is stored, so the next
                    // product's configuration for this group builds and starts a new scheduler.
                    s_usageSchedulers.put(m_autopassGroup, usageScheduler);
                    LOG.debug("performAutopassUsageRelatedConfiguration",
                            MESSAGES.getFormattedMessage("info.usage.scheduler.started", m_autopassGroup, argProductDefinitionPath));
                } catch (Exception schedulerFailure) {
                    // Usage is still stored locally; only the background sending is missing.
                    usageScheduler.requestStop();
                    LOG.error("performAutopassUsageRelatedConfiguration",
                            MESSAGES.getFormattedMessage("exception.usage.scheduler.failed", m_autopassGroup), schedulerFailure);
                }
            }
        }
    }

    /**
     * Stops what the group runs in the background: its usage scheduler and the delivery of its
     * events. Called when the group is disposed.
     */
    public void shutdown() {
        UsageScheduler usageScheduler;
        synchronized (s_usageSchedulers) {
            // Removing the entry lets a later configuration of the same group start a fresh
            // scheduler.
            usageScheduler = s_usageSchedulers.remove(m_autopassGroup);
        }
        if (usageScheduler != null) {
            // Stopped outside the static lock.
            usageScheduler.requestStop();
        }
        ConfigurationBean configurationBean = m_configurationBean;
        if (configurationBean != null) {
            // Iterates a copy, so event managers stored after it was taken are not stopped here.
            for (AutopassEventManager eventManager : configurationBean.getAutopassEventManagers()) {
                eventManager.stopAutopassFeatureEventListenerTask();
            }
        }
        LOG.debug("shutdown", MESSAGES.getFormattedMessage("info.configuration.shutdown", m_autopassGroup));
    }

    // ------------------------------------------------------------------------------------------
    // events
    // ------------------------------------------------------------------------------------------

    public void generateAutopassInstanceInitEvent(AutopassJ argAutopassJ, ConfigurationBean argConfigurationBean,
            String argProductDefinitionPath) {
        // The event carries the instance's own group when it has one, otherwise this manager's
        // group.
        queueProductEvent(argConfigurationBean, argProductDefinitionPath, EventType.AUTOPASS_INSTANCE_INIT, groupOf(argAutopassJ),
                null);
    }

    public void generateAutopassInstanceExitEvent(AutopassJ argAutopassJ, ConfigurationBean argConfigurationBean,
            String argProductDefinitionPath) {
        queueProductEvent(argConfigurationBean, argProductDefinitionPath, EventType.AUTOPASS_INSTANCE_EXIT, groupOf(argAutopassJ),
                null);
    }

    /**
     * Raises the exit event for every product of the group.
     */
    public void generateAutopassExitEvent(ConfigurationBean argConfigurationBean, String argAutopassGroup) {
        if (argConfigurationBean == null) {
            return;
        }
        // A null group argument falls back to this manager's group.
        String group = argAutopassGroup == null ? m_autopassGroup : argAutopassGroup;
        for (AutopassEventManager eventManager : argConfigurationBean.getAutopassEventManagers()) {
            // Each product gets its own event, filled with its manager's product code, version and
            // description at queue time.
            eventManager.queueEvent(new AutopassEvent(EventType.AUTOPASS_EXIT, group, eventManager.getProductCode(),
                    eventManager.getProductVersion(), eventManager.getProductDescription(), null));
        }
    }

    public void generateLockDetectedEvent(AutopassJ argAutopassJ, ConfigurationBean argConfigurationBean,
            String argProductDefinitionPath, Lock argLock) {
        queueProductEvent(argConfigurationBean, argProductDefinitionPath, EventType.LOCK_DETECTED, groupOf(argAutopassJ), argLock);
    }

    public void generateProductDetectedEvent(ConfigurationBean argConfigurationBean, String argProductDefinitionPath) {
        // Always uses this manager's group, unlike the instance events, which prefer the
        // instance's group.
        queueProductEvent(argConfigurationBean, argProductDefinitionPath, EventType.PRODUCT_DETECTED, m_autopassGroup, null);
    }

    /**
     * Raises the product detected event after keeping the product attributes on the product's
     * event manager ({@link AutopassEventManager#getProductAttributes()}).
     */
    public void generateProductDetectedEvent(ConfigurationBean argConfigurationBean, String argProductDefinitionPath,
            Product.AttributeList argAttributeList) {
        AutopassEventManager eventManager = argConfigurationBean == null ? null
                : argConfigurationBean.getAutopassEventManager(argProductDefinitionPath);
        if (eventManager != null) {
            // Stored before the event is queued, so the attributes are already on the manager when
            // the event is delivered. With no bean or no manager, the attributes are dropped and
            // the event call only logs.
            eventManager.setProductAttributes(argAttributeList);
        }
        generateProductDetectedEvent(argConfigurationBean, argProductDefinitionPath);
    }

    private void queueProductEvent(ConfigurationBean argConfigurationBean, String argProductDefinitionPath, EventType argEventType,
            String argAutopassGroup, Lock argLock) {
        AutopassEventManager eventManager = argConfigurationBean == null ? null
                : argConfigurationBean.getAutopassEventManager(argProductDefinitionPath);
        // A missing bean or manager is not an error: the event is dropped after a debug log.
        if (eventManager == null) {
            LOG.debug("queueProductEvent", MESSAGES.getFormattedMessage("info.no.event.manager", argEventType, argProductDefinitionPath));
            return;
        }
        // Product code, version and description are read from the manager when the event is
        // queued, not when it is delivered.
        eventManager.queueEvent(new AutopassEvent(argEventType, argAutopassGroup, eventManager.getProductCode(),
                eventManager.getProductVersion(), eventManager.getProductDescription(), argLock));
    }

    private String groupOf(AutopassJ argAutopassJ) {
        // Falls back to this manager's group when the instance is null or has no group.
        return argAutopassJ == null || argAutopassJ.getAutopassGroup() == null ? m_autopassGroup : argAutopassJ.getAutopassGroup();
    }

    private AutopassJConfigData getConfigData() {
        ConfigurationBean configurationBean = m_configurationBean;
        return configurationBean == null ? null : configurationBean.getAutopassJConfigData();
    }
}
