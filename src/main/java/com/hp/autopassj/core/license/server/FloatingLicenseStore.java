/*
 * Keeps the floating licenses of one Autopass group in the list inherited from
 * AbstractLicenseStore, and guards reads and changes with the inherited read and write locks.
 * Lookups match licenses by feature ID and version and, when a tenant value is set, also by tenant
 * token. Each removal takes the write lock, drops the licenses from the list and releases their
 * per-license locks. When an action is given, it also notifies FloatingLicenseStatusManager, and a
 * single-license revoke also queues a floating revoke event to each interested event manager.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FloatingEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.exception.license.LicenseStoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Class which keeps all floating licenses.
 */

public class FloatingLicenseStore extends AbstractLicenseStore

{

	public FloatingLicenseStore(final String argAutopassGroup)

	{
		super(argAutopassGroup);
	}

	public void addLicense(final List<License> argLicenseList, FloatingLicenseStatusManager.LicenseAction argAction) throws LicenseStoreException

	{
		super.addLicense(argLicenseList, argAction);
	}

	/**
	 * Collects the matches through getLicense while already holding the write lock, then removes,
	 * unlocks and, if an action is given, notifies each match in turn. It returns the licenses
	 * that matched.
	 */
	public List<License> removeLicense(final Feature argFeature, final FloatingLicenseStatusManager.LicenseAction argAction) throws LicenseStoreException

	{
		List<License> licenses = new ArrayList<>();

		try

		{
			s_writeLock.lock();

			licenses = getLicense(argFeature);

			for (License license : licenses)

			{
				m_licenses.remove(license);
				unlockLicense(license);

				if (argAction != null)
					FloatingLicenseStatusManager.notifyRemoveLicense(license, argAction);

			}

		}

		finally

		{
			s_writeLock.unlock();
		}

		return licenses;
	}

	/**
	 * Returns true when at least one of the given licenses was in the store. Notification covers
	 * the whole list and happens before the licenses are unlocked.
	 */
	public boolean removeLicense(final List<License> argLicense, FloatingLicenseStatusManager.LicenseAction argAction) throws LicenseStoreException

	{
		boolean removed = false;

		try

		{
			s_writeLock.lock();

			removed = m_licenses.removeAll(argLicense);

			if (argAction != null)
				FloatingLicenseStatusManager.notifyRemoveLicense(argLicense, argAction);

			unlockLicenses(argLicense);
			return removed;
		}

		finally

		{
			s_writeLock.unlock();
		}
	}

	/**
	 * Builds a new list, so a caller can change the result without touching the store.
	 */
	public List<License> getLicense(final Feature argFeature) throws LicenseStoreException

	{
		List<License> licenses = new ArrayList<>();

		try

		{
			s_readLock.lock();

			for (License license : m_licenses)

			{
				// Add license to the list only if it matches with Input Featureid and version.
				if (argFeature.getFeatureID() == license.getFeatureID() && argFeature.getFeatureVersion().equals(license.getFeatureVersion()))

				{
					String tenantValue = Utilities.getTenantValue();

					// With a non-blank tenant value, a license is returned only when its fourth
					// attribute equals that value, ignoring case, and each license that matches
					// the ID and version must be a FloatingLicense for the cast. With a null or
					// blank tenant value, every ID and version match is returned.
					if (!StringUtils.isNullOrWhitespace(tenantValue))

					{
						String tenantToken = ((FloatingLicense) license).get_Attribute4();

						if (!StringUtils.isNullOrWhitespace(tenantToken) && tenantToken.equalsIgnoreCase(tenantValue))
						{
							licenses.add(license);
						}

					}

					else

					{
						licenses.add(license);
					}

				}

			}

		}

		finally

		{
			s_readLock.unlock();
		}

		return licenses;
	}

	/**
	 * A LicenseStoreException from the lookup is swallowed and leaves the list empty, so this
	 * overload reports false instead of throwing.
	 */
	public boolean checkIfLicenseExists(final Feature argFeature)

	{

		List<License> licenses = new ArrayList<>();

		try

		{
			licenses = getLicense(argFeature);
		}

		catch (LicenseStoreException e)

		{
		}

		if (licenses.isEmpty())

		{
			return false;
		}

		else

		{
			return true;
		}

	}

	/**
	 * Checks membership with License.equals, without the tenant filter that the feature overload
	 * applies.
	 */
	public boolean checkIfLicenseExists(final License argLicense) throws LicenseStoreException

	{
		boolean isExist = false;

		try

		{
			s_readLock.lock();

			if (m_licenses.contains(argLicense))

			{
				isExist = true;
			}

		}

		finally

		{
			s_readLock.unlock();
		}

		return isExist;
	}

	public boolean removeLicense(final License argLicense, FloatingLicenseStatusManager.LicenseAction argAction)

			throws LicenseStoreException

	{
		try

		{
			s_writeLock.lock();
			boolean removed = m_licenses.remove(argLicense);

			if (argAction != null)
				FloatingLicenseStatusManager.notifyRemoveLicense(argLicense, argAction);

			unlockLicense(argLicense);

			// Call the method to queue Floating Events into AutopassEventManager
			if (argAction != null && argAction.equals(FloatingLicenseStatusManager.LicenseAction.REVOKE)) {
				List<License> licenseList = new ArrayList<>();
				licenseList.add(argLicense);
				queueFloatingEvent(EventType.FLOATING_REVOKE, licenseList);
			}

			return removed;
		}

		finally

		{
			s_writeLock.unlock();
		}

	}

	/**
	 * Returns each stored license whose feature ID is an explicit feature of the product
	 * definition and whose version matches one of that ID's versions, ignoring case. For example,
	 * with {5: ["1.0", "2.0"]} a license 5/"2.0" is added and a license 5/"3.0" is not. The break
	 * stops at the first matching version, so a license is added at most once per ID.
	 */
	public List<License> getAllLicenses(final ProductDefinition argProductDefinition) throws LicenseStoreException

	{

		// The key is the FeatureID and value it the ArrayList of versions for that featureID
		final HashMap<Integer, ArrayList<String>> explicitFeatureIDsMap = ProductDefinitionUtility

				.getExplicitFeaturesList(argProductDefinition);

		final Set<Integer> expFeatureIDs = explicitFeatureIDsMap.keySet();
		final List<License> allLicenses = new ArrayList<License>();
		ArrayList<String> versions = new ArrayList<String>();

		for (License lic : m_licenses) {

			for (Integer theFeatureID : expFeatureIDs) {

				if (theFeatureID == lic.getFeatureID()) {

					versions = explicitFeatureIDsMap.get(theFeatureID);

					for (String version : versions) {

						if (lic.getFeatureVersion().equalsIgnoreCase(version)) {
							allLicenses.add(lic);

							break;
						}
					}

				}
			}
		}

		return allLicenses;

	}

	/**
	 * Removes the old license if it is present and adds the new one either way, so it returns true
	 * even when the old license was absent.
	 */
	public boolean replace(final License argOldLicense, final License argNewLicense) throws LicenseStoreException

	{
		try

		{
			s_writeLock.lock();

			if (m_licenses.contains(argOldLicense)) {
				m_licenses.remove(argOldLicense);
			}
			m_licenses.add(argNewLicense);
		}

		finally

		{
			s_writeLock.unlock();
		}

		return true;
	}

	public void setLastModified(int argLastModified) {
	}

	/**
	 * Does nothing for a null or empty list. For each license, it looks up the event managers
	 * registered in the group configuration for the license's feature ID and version. It then
	 * queues one FloatingEvent, marked as an explicit feature and given a new Lock, to each
	 * manager that listens to the event type.
	 */
	private void queueFloatingEvent(EventType argEventType, List<License> licenseList) {

		int i;

		if (licenseList != null && licenseList.size() > 0) {
			i = 0;

			for (License lic : licenseList) {

				List<AutopassEventManager> anAutopassEventManagerList = ConfigurationManager

						.getConfiguration(m_autopassGroup).getAutopassEventManager(lic.getFeatureID(),

								lic.getFeatureVersion());

				for (AutopassEventManager anAutopassEventManager : anAutopassEventManagerList) {

					if (anAutopassEventManager.isListeningTo(argEventType)) {

						String productCode = anAutopassEventManager.getProductCode();
						String productVersion = anAutopassEventManager.getProductVersion();
						String productDescription = anAutopassEventManager.getProductDescription();
						AutopassEvent aCheckOutvent = new FloatingEvent(argEventType, m_autopassGroup, productCode, productVersion,

								productDescription, lic, lic.getFeatureID(), lic.getFeatureVersion(), AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, new Lock());
						anAutopassEventManager.queueEvent(aCheckOutvent);
					}

				}

				i++;
			}

		}

	}

}
