package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.license.License;

/**
 * Listener told about the licenses added to and removed from the local license store of an
 * autopass group. Register it through AutopassJ.registerListener.
 */
public interface LicenseListener {

	/**
	 * Called for each license added to the store (also when the store finds it in its data source
	 * on a new read), and by LicenseStore.notifyListenersForExistingLicenses for the licenses it
	 * already holds.
	 *
	 * @param argLicense the license
	 */
	void licenseAdded(License argLicense);

	/**
	 * Called for each license removed from the store (also when it is no longer in the data source
	 * on a new read).
	 *
	 * @param argLicense the license
	 */
	void licenseRemoved(License argLicense);
}
