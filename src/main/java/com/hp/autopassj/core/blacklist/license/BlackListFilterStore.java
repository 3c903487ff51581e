/*
 * Keeps one BlackListFilter per product definition path for an autopass group, and keeps the
 * listeners of the group's license store in step with that map. createBlackListFilter() always
 * removes the old filter first, so the license store never holds two filters for one path. The
 * license store is looked up afresh on every call. When it cannot be found, the map is still
 * updated but no listener is added or removed.
 */
package com.hp.autopassj.core.blacklist.license;

import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.LicenseFactory;
import com.hp.autopassj.core.license.LicenseStore;
import com.hp.autopassj.services.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The blacklist filters of an autopass group, one per product definition. Each filter is
 * registered as a listener of the group's local license store while it is in this store.
 */
public class BlackListFilterStore {

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(BlackListFilterStore.class.getName());

	/** The autopass group. */
	private final String m_autopassGroup;

	/** The filters by product definition path. */
	private final Map<String, BlackListFilter> m_filters = new LinkedHashMap<String, BlackListFilter>();

	/**
	 * @param argAutopassGroup the autopass group
	 */
	public BlackListFilterStore(String argAutopassGroup) {
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * Builds the blacklist filter of a product definition, replacing any earlier one, and registers
	 * it with the group's license store. A product definition without blacklist signature gives a
	 * filter that blacklists nothing.
	 *
	 * @param argLicenseFactory          decodes the license keys of the blacklist
	 * @param argProductDefinitionPath   the product definition path
	 * @param argBlackListSignCallBack   tells where the blacklist file is, may be null
	 * @return the filter
	 */
	public synchronized BlackListFilter createBlackListFilter(LicenseFactory argLicenseFactory,
			String argProductDefinitionPath, BlackListSignCallBack argBlackListSignCallBack) {
		// Unregistering the old filter before building the new one stops it from receiving license
		// events after it has been replaced.
		removeBlacklistListener(argProductDefinitionPath);
		BlackListFilter filter = new BlackListFilter(argLicenseFactory, argProductDefinitionPath,
				argBlackListSignCallBack);
		// Paths are map keys exactly as given, untrimmed, so "a.xml" and " a.xml" hold separate
		// filters.
		m_filters.put(argProductDefinitionPath, filter);
		LicenseStore licenseStore = getLicenseStore();
		if (licenseStore != null) {
			licenseStore.addListener(filter);
		}
		return filter;
	}

	/**
	 * Removes the blacklist filter of a product definition from this store and from the group's
	 * license store.
	 *
	 * @param argProductDefinitionPath the product definition path
	 */
	public synchronized void removeBlacklistListener(String argProductDefinitionPath) {
		BlackListFilter filter = m_filters.remove(argProductDefinitionPath);
		if (filter != null) {
			LicenseStore licenseStore = getLicenseStore();
			if (licenseStore != null) {
				licenseStore.removeListener(filter);
			}
		}
	}

	/**
	 * Removes every blacklist filter of the group.
	 */
	public synchronized void clearAll() {
		LicenseStore licenseStore = getLicenseStore();
		if (licenseStore != null) {
			for (BlackListFilter filter : m_filters.values()) {
				licenseStore.removeListener(filter);
			}
		}
		// The map is cleared even when no license store is found.
		m_filters.clear();
	}

	private LicenseStore getLicenseStore() {
		try {
			ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
			return configurationBean == null ? null : configurationBean.getLicenseStore();
		} catch (RuntimeException argException) {
			LOG.debug("getLicenseStore", argException.toString());
			return null;
		}
	}
}
