/*
 * Keeps an in-memory map, for one autopass group, from trimmed raw license string to verified
 * License, and only reload ever replaces it. Every public read or change first calls syncIfDirty,
 * which compares the data source's change time with the one saved at the last reload. Changes are
 * written to the data source first and then read back, so the map only holds what the data source
 * returns. reload diffs the new keys against the old map and calls the LicenseListeners. The add
 * and remove paths then queue LicenseEvents, grouped per feature, to the group's event managers.
 * The methods that touch the map directly are synchronized on the store.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.blacklist.license.BlackListFilter;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.LicenseEvent;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local license store of an autopass group: the licenses installed for the products of the
 * group, kept by their raw license string. The licenses are read from the group's
 * {@link LicenseDataSource} (by default the license file named by "autopassj.license.file");
 * every license read is decoded and verified again through HPCrypto.decryptLicense, and one that
 * does not verify is left out. The store reads the data source again when it has changed since
 * the last read or write (when a {@link LicenseDataSourceScheduler} is given, only when the
 * scheduler also says so). Registered {@link LicenseListener}s are told about every license added
 * and removed.
 */
public class LicenseStore {

	/** Package used to look up the message source */
	private static final Package PACKAGE = LicenseStore.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Variable to maintain current class */
	private static final String CLASS = LicenseStore.class.getName();

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(CLASS);

	/** Error code of a missing license file. */
	private static final int LICENSE_FILE_MISSING = 5994;

	/** The autopass group of this store. */
	private final String m_autopassGroup;

	/** Where the licenses are kept. */
	private final LicenseDataSource m_dataSource;

	/** Decides when the data source is read again; null to read it whenever it changed. */
	private final LicenseDataSourceScheduler m_scheduler;

	/** Decodes and verifies the licenses read from the data source. */
	private final LicenseFactory m_licenseFactory = new LicenseFactory();

	/** The licenses by raw license string, in the order they were read or added. */
	private Map<String, License> m_licenses = new LinkedHashMap<String, License>();

	/** The listeners told about added and removed licenses. */
	private final List<LicenseListener> m_listeners = new CopyOnWriteArrayList<LicenseListener>();

	/** The change time of the data source when it was last read or written. */
	private long m_lastSyncTime = 0;

	/** The system time of the last read of the data source. */
	private long m_lastReadTime = 0;

	/**
	 * Creates the store of an autopass group and reads its licenses.
	 *
	 * @param argAutopassGroup   the autopass group
	 * @param argLicenseFilePath the license file, used when no data source is given
	 * @param argDataSource      the data source of the product, or null for the license file
	 * @param argScheduler       decides when the data source is read again, may be null
	 * @throws AutopassJException when there is neither a data source nor a license file (5994) or
	 *                            the data source cannot be read (5808)
	 */
	public LicenseStore(String argAutopassGroup, String argLicenseFilePath, LicenseDataSource argDataSource,
			LicenseDataSourceScheduler argScheduler) throws AutopassJException {
		m_autopassGroup = argAutopassGroup;
		m_scheduler = argScheduler;
		// A supplied data source wins; the license file path is then ignored, even when blank.
		if (argDataSource != null) {
			m_dataSource = argDataSource;
		} else {
			// With no data source, a blank path cannot become a file source, so construction fails
			// with 5994 before any read.
			if (StringUtils.isNullOrWhitespace(argLicenseFilePath)) {
				throw new AutopassJException(LICENSE_FILE_MISSING, MESSAGES.getFormattedMessage(
						"exception.license.file.missing", argLicenseFilePath));
			}
			// Passing null as the lock size makes the file source lock the whole file.
			m_dataSource = new LicenseTextDataSource(argLicenseFilePath.trim(), null);
		}
		// The first read happens before any listener can register, so its licenses reach no
		// listener; notifyListenersForExistingLicenses replays them to a blacklist filter.
		reload();
	}

	/**
	 * Every license of the store, read again from the data source first when it changed.
	 *
	 * @return a new list of the licenses
	 * @throws AutopassJException when the data source cannot be read
	 */
	public synchronized List<License> getAllLicenses() throws AutopassJException {
		// May reload, and so call listeners, before the result is built.
		syncIfDirty();
		// A copy, so callers can change the list without touching the map, and later reloads leave
		// a list already returned unchanged.
		return new ArrayList<License>(m_licenses.values());
	}

	/**
	 * Adds licenses to the store and its data source, and tells the listeners. The licenses must
	 * have come from HPCrypto.decryptLicense (their signature verified). A license the store
	 * already holds (same raw license or same license, see LicenseUtility.isDuplicateLicense) is
	 * not added again.
	 *
	 * @param argLicenses the licenses
	 * @throws AutopassJException when the data source cannot be written
	 */
	public synchronized void addLicenses(List<License> argLicenses) throws AutopassJException {
		// Syncing first makes the duplicate check below run against the current content of the
		// data source.
		syncIfDirty();
		List<String> toAdd = new ArrayList<String>();
		// argLicenses must not be null; null entries in it are skipped.
		for (License license : argLicenses) {
			if (license == null) {
				continue;
			}
			String key = keyOf(license);
			// A license without a raw string has no key and is skipped. So is one that repeats an
			// earlier entry of the same call, or that matches a stored license by key, id and
			// feature, or raw string.
			if (key == null || toAdd.contains(key) || findStored(license) != null) {
				LOG.debug("addLicenses", MESSAGES.getFormattedMessage("info.license.already.stored",
						license.getLicenseID()));
				continue;
			}
			toAdd.add(key);
		}
		// Nothing new: the data source is not written and no event is raised.
		if (toAdd.isEmpty()) {
			return;
		}
		// A write failure propagates before the map changes, so the store keeps its previous
		// content.
		m_dataSource.persist(toAdd);
		// Read back, so that the store holds the licenses as the data source gives them; the
		// listeners are told about the licenses that appeared.
		List<License> added = reload();
		// reload has already called the listeners for these licenses; this only raises the
		// LICENSE_ADDED events, grouped per feature. The licenses reported are all those the
		// read-back found new, not only the ones passed in.
		queueLicenseEvents(EventType.LICENSE_ADDED, added);
	}

	/**
	 * Removes licenses from the store and its data source, and tells the listeners. Each given
	 * license removes the stored license with the same raw license, or else the same license (see
	 * LicenseUtility.isDuplicateLicense).
	 *
	 * @param argLicenses the licenses to remove
	 * @return the stored licenses removed
	 * @throws AutopassJException when the data source cannot be read or written
	 */
	public synchronized List<License> removeLicenses(List<License> argLicenses) throws AutopassJException {
		syncIfDirty();
		// Keyed by stored key, so two given licenses that resolve to the same stored license
		// remove it once.
		Map<String, License> toRemove = new LinkedHashMap<String, License>();
		for (License license : argLicenses) {
			if (license == null) {
				continue;
			}
			String key = findStored(license);
			if (key != null) {
				// The stored instance is reported, not the given one, so listeners and events see
				// the license as the store held it.
				toRemove.put(key, m_licenses.get(key));
			}
		}
		List<License> removed = new ArrayList<License>(toRemove.values());
		// Nothing matched: no write, no event, and an empty list returned.
		if (toRemove.isEmpty()) {
			return removed;
		}
		// The keys are passed in the form the data source last returned them.
		m_dataSource.remove(new ArrayList<String>(toRemove.keySet()));
		// Read back; the listeners are told about the licenses that disappeared.
		reload();
		// Unlike addLicenses, the events carry the licenses matched before the write; the
		// licenseRemoved calls made inside reload come from the read-back diff instead.
		queueLicenseEvents(EventType.LICENSE_REMOVED, removed);
		return removed;
	}

	/**
	 * Registers a listener for the licenses added to and removed from this store.
	 *
	 * @param argListener the listener
	 */
	public void addListener(LicenseListener argListener) {
		// Null and already registered listeners are ignored, so a listener added twice is still
		// called once per change.
		if (argListener != null && !m_listeners.contains(argListener)) {
			m_listeners.add(argListener);
		}
	}

	/**
	 * Removes a listener.
	 *
	 * @param argListener the listener
	 */
	public void removeListener(LicenseListener argListener) {
		// Not synchronized; the copy-on-write list lets this run while a notification loop keeps
		// iterating its own snapshot.
		m_listeners.remove(argListener);
	}

	/**
	 * The listeners of this store, for the blacklist check of LicenseUtility.
	 *
	 * @return the live list of listeners
	 */
	List<LicenseListener> getListeners() {
		// The live list itself is returned; LicenseUtility.isBlackListed iterates it to find
		// BlackListFilter listeners.
		return m_listeners;
	}

	/**
	 * Tells the given blacklist filter about every license the store holds, so that it also sees
	 * the licenses added before it existed.
	 *
	 * @param argBlackListFilter the filter
	 */
	public void notifyListenersForExistingLicenses(BlackListFilter argBlackListFilter) {
		// Only the given filter is called, never the registered listeners.
		if (argBlackListFilter == null) {
			return;
		}
		List<License> licenses;
		try {
			// Goes through getAllLicenses, so a pending change is read first and reported to the
			// registered listeners before the filter sees the list.
			licenses = getAllLicenses();
		} catch (AutopassJException argException) {
			// A read failure is only logged, and the filter is then told about no license.
			LOG.error("notifyListenersForExistingLicenses", argException.toString());
			return;
		}
		for (License license : licenses) {
			argBlackListFilter.licenseAdded(license);
		}
	}

	/**
	 * Raises a FEATURE_DETECTED event, for the event managers listening to it, for each explicit
	 * feature of the product definition that has licenses in the store. The event carries those
	 * licenses.
	 *
	 * @param argProductDefinitionPath the product definition path
	 */
	public void generateFeatureDetectedEvents(String argProductDefinitionPath) {
		ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
				.getProductDefinition(argProductDefinitionPath);
		// An unknown product definition path raises nothing.
		if (productDefinition == null) {
			return;
		}
		List<License> licenses;
		try {
			licenses = getAllLicenses();
		} catch (AutopassJException argException) {
			LOG.error("generateFeatureDetectedEvents", argException.toString());
			return;
		}
		for (Feature feature : productDefinition.getFeatures()) {
			// Only explicit features raise events. For example, licenses of feature 12 version X
			// match an explicit feature 12 version 2.0 through isSameVersion.
			if (!feature.isExplicit()) {
				continue;
			}
			List<License> featureLicenses = new ArrayList<License>();
			for (License license : licenses) {
				// A license matching several explicit features is included in the event of each.
				if (license.getFeatureID() == feature.getFeatureID()
						&& LicenseUtility.isSameVersion(license.getFeatureVersion(), feature.getFeatureVersion())) {
					featureLicenses.add(license);
				}
			}
			// Features without licenses raise no event.
			if (!featureLicenses.isEmpty()) {
				queueEvent(EventType.FEATURE_DETECTED, feature.getFeatureID(), feature.getFeatureVersion(),
						featureLicenses);
			}
		}
	}

	/**
	 * Reads the data source again when it changed since the last read or write and the scheduler,
	 * if any, says it is time to.
	 */
	private void syncIfDirty() throws AutopassJException {
		// The change time is checked first. The scheduler is only asked when the data source has
		// changed, and it gets the wall-clock time of the last read, not the data source's change
		// time.
		if (m_dataSource.isDirty(m_lastSyncTime)
				&& (m_scheduler == null || m_scheduler.isSyncRequired(m_lastReadTime))) {
			reload();
		}
	}

	/**
	 * Reads every license of the data source, and tells the listeners about the licenses that
	 * appeared or disappeared since the last read.
	 *
	 * @return the licenses that appeared
	 */
	private List<License> reload() throws AutopassJException {
		// Only new keys are decoded. Keys already in the map reuse their License, so an unchanged
		// license is neither verified again nor reported.
		List<License> appeared = new ArrayList<License>();
		List<License> disappeared = new ArrayList<License>();
		// The change time is taken before the read. If the data source changes during the read,
		// the saved time is older than the new one, and the next access reads again.
		long accessTime = m_dataSource.getCurrentAccessTime();
		List<String> rawLicenses = m_dataSource.getLicenses();
		// A null list counts as an empty data source, so every held license is reported removed.
		if (rawLicenses == null) {
			rawLicenses = new ArrayList<String>();
		}
		Map<String, License> licenses = new LinkedHashMap<String, License>();
		for (String rawLicense : rawLicenses) {
			// Blank entries are skipped and the rest are trimmed, so keys match those made by
			// keyOf.
			if (rawLicense == null || rawLicense.trim().isEmpty()) {
				continue;
			}
			String key = rawLicense.trim();
			// A repeated entry keeps its first position and instance.
			if (licenses.containsKey(key)) {
				continue;
			}
			License license = m_licenses.get(key);
			if (license == null) {
				try {
					// A license that fails to verify is not put in the map, so it is decoded and
					// logged again on every later read while it stays in the data source.
					license = m_licenseFactory.getLicense(key);
				} catch (CryptoException argException) {
					// a stored license that does not verify is left out
					LOG.error("reload", MESSAGES.getFormattedMessage("error.stored.license.not.valid",
							argException.getAutopassJErrorDetails().getErrorCode()));
					continue;
				}
				appeared.add(license);
			}
			licenses.put(key, license);
		}
		// Any held key that the new read lacks is reported removed.
		for (Map.Entry<String, License> entry : m_licenses.entrySet()) {
			if (!licenses.containsKey(entry.getKey())) {
				disappeared.add(entry.getValue());
			}
		}
		// The map and both times are replaced before any listener runs. A listener that reads the
		// store therefore sees the new state, and isDirty stays false, so no second reload starts.
		m_licenses = licenses;
		m_lastSyncTime = accessTime;
		m_lastReadTime = System.currentTimeMillis();
		// Additions are reported before removals.
		for (License license : appeared) {
			notifyAdded(license);
		}
		for (License license : disappeared) {
			notifyRemoved(license);
		}
		return appeared;
	}

	/**
	 * The key of a stored license that is the given license, or null.
	 */
	private String findStored(License argLicense) {
		// Fast path: an exact key match.
		String key = keyOf(argLicense);
		if (key != null && m_licenses.containsKey(key)) {
			return key;
		}
		// Otherwise the map is scanned in order for the same license id and feature, or the same
		// raw string; the first match wins.
		for (Map.Entry<String, License> entry : m_licenses.entrySet()) {
			try {
				if (LicenseUtility.isDuplicateLicense(entry.getValue(), argLicense)) {
					return entry.getKey();
				}
			} catch (AutopassJException argException) {
				// isDuplicateLicense throws only for a null license; such an entry is skipped.
				LOG.debug("findStored", argException.toString());
			}
		}
		return null;
	}

	/**
	 * Trimmed raw string, or null when it is missing or blank; the argument must not be null.
	 */
	private static String keyOf(License argLicense) {
		String rawLicense = argLicense.getRawLicense();
		return (rawLicense == null || rawLicense.trim().isEmpty()) ? null : rawLicense.trim();
	}

	/**
	 * A listener that throws a RuntimeException is logged, the other listeners are still called,
	 * and the map change stands.
	 */
	private void notifyAdded(License argLicense) {
		for (LicenseListener listener : m_listeners) {
			try {
				listener.licenseAdded(argLicense);
			} catch (RuntimeException argException) {
				LOG.error("notifyAdded", argException.toString(), argException);
			}
		}
	}

	/**
	 * Same failure isolation as notifyAdded.
	 */
	private void notifyRemoved(License argLicense) {
		for (LicenseListener listener : m_listeners) {
			try {
				listener.licenseRemoved(argLicense);
			} catch (RuntimeException argException) {
				LOG.error("notifyRemoved", argException.toString(), argException);
			}
		}
	}

	/**
	 * Raises an event of the given type for each feature of the given licenses.
	 */
	private void queueLicenseEvents(EventType argEventType, List<License> argLicenses) {
		// Groups by feature id and version text. For example, licenses for 5:1.0, 5:1.0 and 7:2
		// give two events, the first carrying two licenses. Groups keep first-seen order, and
		// versions differing only in case form separate groups.
		Map<String, List<License>> byFeature = new LinkedHashMap<String, List<License>>();
		for (License license : argLicenses) {
			String key = license.getFeatureID() + ":" + license.getFeatureVersion();
			List<License> featureLicenses = byFeature.get(key);
			if (featureLicenses == null) {
				featureLicenses = new ArrayList<License>();
				byFeature.put(key, featureLicenses);
			}
			featureLicenses.add(license);
		}
		for (List<License> featureLicenses : byFeature.values()) {
			// The first license of a group supplies the feature id and version of its event.
			License license = featureLicenses.get(0);
			queueEvent(argEventType, license.getFeatureID(), license.getFeatureVersion(), featureLicenses);
		}
	}

	/**
	 * Queues a license event for a feature to every event manager of the group listening to it.
	 */
	private void queueEvent(EventType argEventType, int argFeatureId, String argFeatureVersion,
			List<License> argLicenses) {
		// Failures here are RuntimeExceptions caught below, so raising events never fails the add
		// or remove that triggered it.
		try {
			ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
			// With no configuration, or no event managers for the feature, nothing is queued.
			if (configurationBean == null) {
				return;
			}
			List<AutopassEventManager> eventManagers = configurationBean.getAutopassEventManager(argFeatureId,
					argFeatureVersion);
			if (eventManagers == null) {
				return;
			}
			for (AutopassEventManager eventManager : eventManagers) {
				// Only managers listening to this event type are used. Each one gets its own copy
				// of the list, and an event built with its own product code, version and
				// description.
				if (eventManager.isListeningTo(argEventType)) {
					eventManager.queueEvent(new LicenseEvent(argEventType, m_autopassGroup,
							eventManager.getProductCode(), eventManager.getProductVersion(),
							eventManager.getProductDescription(), argFeatureId, argFeatureVersion,
							new ArrayList<License>(argLicenses), new Lock()));
				}
			}
		} catch (RuntimeException argException) {
			// events are a notice; a failure to raise one does not undo the store change
			LOG.error("queueEvent", argException.toString(), argException);
		}
	}
}
