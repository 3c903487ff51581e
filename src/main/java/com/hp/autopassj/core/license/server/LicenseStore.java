package com.hp.autopassj.core.license.server;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.license.LicenseStoreException;

import java.util.List;

/**
 * An interface for all licenses storage providers.
 */
public interface LicenseStore
{
	/**
	 * Add a list of license to the data store.
	 * 
	 * @param argLicense
	 * @param argAction
	 * @throws LicenseStoreException
	 */
	public void addLicense(List<License> argLicense, FloatingLicenseStatusManager.LicenseAction argAction) throws LicenseStoreException;

	/**
	 * Remove the licenses of the given feature from the data store.
	 * 
	 * @param argFeature
	 * @param argAction
	 * @return A list of the removed licenses.
	 * @throws LicenseStoreException
	 */
	public List<License> removeLicense(Feature argFeature, FloatingLicenseStatusManager.LicenseAction argAction)
			throws LicenseStoreException;

	/**
	 * Returns the licenses that were removed.
	 */
	public List<License> removeAll(String argName) throws LicenseStoreException;

	/**
	 * Get all licenses from this license store.
	 */
	public List<License> getAllLicenses() throws LicenseStoreException;

	/**
	 * Get licenses defined by the input argFeature argument.
	 * 
	 * @param argFeature
	 * @return A list of the licenses.
	 * @throws LicenseStoreException
	 */
	public List<License> getLicense(final Feature argFeature) throws LicenseStoreException;

	/**
	 * Declares no exception, so each implementation must handle store errors itself.
	 * FloatingLicenseStore reports them as false.
	 */
	public boolean checkIfLicenseExists(final Feature feature);

	/**
	 * Membership is decided by License.equals.
	 */
	public boolean checkIfLicenseExists(License argFloatingLicense) throws LicenseStoreException;

	/**
	 * Returns whether the license was stored. In FloatingLicenseStore, notification and unlock
	 * happen whether or not it was.
	 */
	public boolean removeLicense(License argFloatingLicense, FloatingLicenseStatusManager.LicenseAction argAction)
			throws LicenseStoreException;

	/**
	 * To remove a list of licenses from the FloatingStore
	 * 
	 * @param argFloatingLicenses
	 * @param argAction
	 */
	public boolean removeLicense(List<License> argFloatingLicenses, FloatingLicenseStatusManager.LicenseAction argAction)
			throws LicenseStoreException;

	/** This API will Get a List of existing LicenseServers in the Store. **/
	public List<LicenseServer> getAllLicenseServer() throws LicenseStoreException;

	/**
	 * Get a list of all licenses from the license sever provided in the argLicenseServer
	 * 
	 * @param argLicenseServer
	 */
	public List<License> getAllLicenses(LicenseServer argLicenseServer) throws LicenseStoreException;

	/**
	 * FloatingLicenseStore returns only licenses whose feature ID and version (ignoring case) are
	 * explicit features of the definition.
	 */
	public List<License> getAllLicenses(final ProductDefinition argProductDefinition) throws LicenseStoreException;

	public void lockLicense(License argLicense);

	public boolean isLicenseLocked(License argLicense);

	public void unlockLicense(License argLicense);

	public void unlockLicenses(List<License> argLicenses);

	/**
	 * FloatingLicenseStore always returns true and stores the new license even if the old one was
	 * missing.
	 */
	public boolean replace(License argOldLicense, License argNewLicense) throws LicenseStoreException;

	/**
	 * FloatingLicenseStore ignores this value.
	 */
	public void setLastModified(int argLastModifiedDate);

}
