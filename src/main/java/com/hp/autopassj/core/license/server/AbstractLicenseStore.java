/*
 * Keeps, per store instance, the licenses checked out for one autopass group, and a separate set
 * of licenses marked busy while a server request about them runs. All stores share one static fair
 * read/write lock, so a write in any store waits for reads and writes in every other store,
 * whatever its group. The busy set has its own monitor. Commuter licenses added with a checkout
 * description are also persisted to the group's commuter data source, and removeAll keeps memory
 * and data source in step by matching trimmed raw license text.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.commuter.CommuterDataSource;
import com.hp.autopassj.core.license.commuter.DescriptionBean;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.license.LicenseStoreException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base of the stores of licenses checked out from a license server (floating licenses, and
 * commuter licenses): the licenses of the group in memory, guarded by a read/write lock, and the
 * licenses locked while a request about them is in progress. Commuter licenses added with the
 * description of their checkout are also kept in the group's commuter data source.
 */
public abstract class AbstractLicenseStore implements LicenseStore {

	/** Package used to look up the message source */
	private static final Package PACKAGE = AbstractLicenseStore.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(AbstractLicenseStore.class.getName());

	/** Error code of a commuter data source that cannot be written. */
	private static final int STORE_FAILED = 5808;

	/** Fair read write lock of the stores. */
	private static final ReentrantReadWriteLock s_readWriteLock = new ReentrantReadWriteLock(true);

	/** Read lock of the stores. */
	protected static final Lock s_readLock = s_readWriteLock.readLock();

	/** Write lock of the stores. */
	protected static final Lock s_writeLock = s_readWriteLock.writeLock();

	/** The autopass group of the store. */
	protected String m_autopassGroup;

	/** The licenses of the store. */
	protected List<License> m_licenses = new ArrayList<License>();

	/** The licenses locked while a request about them is in progress. */
	private final Set<License> m_lockedLicenses = new HashSet<License>();

	/**
	 * @param argAutopassGroup the autopass group of the store
	 */
	public AbstractLicenseStore(String argAutopassGroup) {
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * Adds licenses the store does not hold yet.
	 */
	@Override
	public void addLicense(List<License> argLicenses, FloatingLicenseStatusManager.LicenseAction argAction)
			throws LicenseStoreException {
		// A null list is ignored without taking the lock. Null entries and licenses already held
		// (by equals) are skipped, so adding the same license twice keeps one copy.
		if (argLicenses == null) {
			return;
		}
		try {
			s_writeLock.lock();
			for (License license : argLicenses) {
				if (license != null && !m_licenses.contains(license)) {
					m_licenses.add(license);
				}
			}
			// The logged count is the size of the list passed in, skipped nulls and duplicates
			// included, not the number actually added.
			LOG.debug("addLicense", MESSAGES.getFormattedMessage("info.store.licenses.added", argLicenses.size(),
					argAction));
		} finally {
			// Unlocking in finally releases the shared write lock even when contains or equals
			// throws, so stores of other groups are not left blocked.
			s_writeLock.unlock();
		}
	}

	/**
	 * Adds commuter licenses, and keeps them in the group's commuter data source under the
	 * description and unique id of their checkout.
	 *
	 * @param argLicenses        the licenses
	 * @param argDescriptionBean the checkout, may be null (the licenses are then kept in memory only)
	 * @param argAction          what caused the change
	 * @throws LicenseStoreException when the commuter data source cannot be written
	 */
	public void addLicense(List<License> argLicenses, DescriptionBean argDescriptionBean,
			FloatingLicenseStatusManager.LicenseAction argAction) throws LicenseStoreException {
		// The in-memory add runs first and is not undone when persisting fails, so a 5808 error
		// can leave the licenses in memory but not in the data source.
		addLicense(argLicenses, argAction);
		CommuterDataSource dataSource = getCommuterDataSource();
		// Without a description or data source the licenses stay in memory only. The null-list
		// check is repeated here because the add above returns quietly on null instead of failing.
		if (argDescriptionBean == null || dataSource == null || argLicenses == null) {
			return;
		}
		// Every non-null raw license of the list is persisted, including those the in-memory add
		// skipped as duplicates.
		List<String> rawLicenses = new ArrayList<String>();
		for (License license : argLicenses) {
			if (license != null && license.getRawLicense() != null) {
				rawLicenses.add(license.getRawLicense());
			}
		}
		try {
			dataSource.persist(argDescriptionBean, rawLicenses);
		} catch (AutopassJException argException) {
			// Data source errors are rethrown as 5808 carrying the custom message of the original
			// error details.
			throw new LicenseStoreException(STORE_FAILED, argException.getAutopassJErrorDetails().getCustomMessage());
		}
	}

	/**
	 * Removes the licenses of one checkout (by its description or unique id, as kept in the
	 * commuter data source), or every license when no name is given.
	 */
	@Override
	public List<License> removeAll(String argName) throws LicenseStoreException {
		List<License> removed = new ArrayList<License>();
		List<String> rawLicenses = null;
		CommuterDataSource dataSource = getCommuterDataSource();
		// A null or blank name leaves rawLicenses null, which the loop below reads as "match
		// everything". A given name is trimmed before the lookup.
		if (argName != null && !argName.trim().isEmpty()) {
			if (dataSource == null) {
				// With a name but no data source nothing can be matched, so memory is left
				// untouched and an empty list is returned.
				return removed;
			}
			try {
				rawLicenses = dataSource.getAllCheckedOutDetails(false, argName.trim());
			} catch (AutopassJException argException) {
				throw new LicenseStoreException(STORE_FAILED, argException.getAutopassJErrorDetails().getCustomMessage());
			}
		}
		try {
			s_writeLock.lock();
			// Iterates over a copy so m_licenses can be changed inside the loop. Example: the data
			// source returns ["A", "B"] and the store holds raw texts "A \n" and "C"; the first
			// trims to "A" and is removed, the second stays.
			for (License license : new ArrayList<License>(m_licenses)) {
				if (rawLicenses == null || (license.getRawLicense() != null
						&& rawLicenses.contains(license.getRawLicense().trim()))) {
					m_licenses.remove(license);
					removed.add(license);
					// A removed license is also dropped from the busy set, so a later request on
					// an equal license is not treated as locked.
					unlockLicense(license);
				}
			}
		} finally {
			s_writeLock.unlock();
		}
		// The data source is updated after the write lock is released, with the trimmed raw text
		// of each removed license. This also runs when everything was removed, clearing those
		// licenses from the data source too.
		if (dataSource != null && !removed.isEmpty()) {
			List<String> removedRaw = new ArrayList<String>();
			for (License license : removed) {
				if (license.getRawLicense() != null) {
					removedRaw.add(license.getRawLicense().trim());
				}
			}
			try {
				dataSource.remove(removedRaw);
			} catch (AutopassJException argException) {
				throw new LicenseStoreException(STORE_FAILED, argException.getAutopassJErrorDetails().getCustomMessage());
			}
		}
		return removed;
	}

	@Override
	public List<License> getAllLicenses() throws LicenseStoreException {
		try {
			s_readLock.lock();
			// Returns a copy so callers can iterate without holding the read lock while other
			// threads add or remove.
			return new ArrayList<License>(m_licenses);
		} finally {
			s_readLock.unlock();
		}
	}

	/**
	 * The license servers the group uses.
	 */
	@Override
	public List<LicenseServer> getAllLicenseServer() throws LicenseStoreException {
		List<LicenseServer> servers = new ArrayList<LicenseServer>();
		// Servers are read from the group's configuration on every call, in its order. An empty
		// list is returned when the group or its configuration manager is missing.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean != null && configurationBean.getConfigurationManager() != null) {
			List<LicenseServer> ordered = configurationBean.getConfigurationManager().getOrderedLicenseServers();
			if (ordered != null) {
				servers.addAll(ordered);
			}
		}
		return servers;
	}

	/**
	 * The store does not record which server each license came from: every license of the store
	 * when the server is one the group uses, none otherwise.
	 */
	@Override
	public List<License> getAllLicenses(LicenseServer argLicenseServer) throws LicenseStoreException {
		// Membership uses LicenseServer.equals through List.contains. A null server always gets an
		// empty list.
		if (argLicenseServer != null && getAllLicenseServer().contains(argLicenseServer)) {
			return getAllLicenses();
		}
		return new ArrayList<License>();
	}

	@Override
	public void lockLicense(License argLicense) {
		if (argLicense != null) {
			// The busy set is independent of m_licenses: a license can be marked busy without
			// being held. Being a set, marking it twice still needs only one unlock.
			synchronized (m_lockedLicenses) {
				m_lockedLicenses.add(argLicense);
			}
		}
	}

	@Override
	public boolean isLicenseLocked(License argLicense) {
		synchronized (m_lockedLicenses) {
			// A null license is reported as not locked.
			return argLicense != null && m_lockedLicenses.contains(argLicense);
		}
	}

	@Override
	public void unlockLicense(License argLicense) {
		if (argLicense != null) {
			synchronized (m_lockedLicenses) {
				m_lockedLicenses.remove(argLicense);
			}
		}
	}

	@Override
	public void unlockLicenses(List<License> argLicenses) {
		if (argLicenses != null) {
			for (License license : argLicenses) {
				// Each element goes through unlockLicense, so null entries and licenses that were
				// never locked are ignored.
				unlockLicense(license);
			}
		}
	}

	private CommuterDataSource getCommuterDataSource() {
		// Looked up on every call, so a data source configured after construction is picked up.
		// Returns null when the group has no configuration or config data.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean == null || configurationBean.getAutopassJConfigData() == null) {
			return null;
		}
		return configurationBean.getAutopassJConfigData().getCommuterDataSourceImpl();
	}
}
