/*
 * Collects the outcome of one install call, licence by licence. Added strings go into a list, and
 * rejected strings go into a map with their exception. The two counts are simply the sizes of
 * these collections. The caller records each licence with addValidLicense or addInvalidLicense,
 * and a later success clears an earlier failure for the same string.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.AutopassJException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The result of installing a set of licenses: the licenses that were added and, for each license
 * that was not, the exception that tells why. Licenses are identified by their raw license
 * string, as given to the install call.
 */
public class AddLicenseResult {

	/** Raw strings of the licenses added, in the order they were added. */
	private final List<String> m_addedLicenses = new ArrayList<String>();

	/** Raw string of each license not added, with the reason. */
	private final HashMap<String, AutopassJException> m_notAddedLicenses = new HashMap<String, AutopassJException>();

	/**
	 * Creates an empty result.
	 */
	public AddLicenseResult() {
	}

	/**
	 * Records a license that was added. A license recorded as not added before is no longer
	 * counted as such.
	 *
	 * @param argLicense the raw license string
	 */
	public void addValidLicense(String argLicense) {
		// For example, addInvalidLicense("A", e) followed by addValidLicense("A") gives 1 added
		// and 0 not added. In the reverse order, "A" is counted in both.
		m_notAddedLicenses.remove(argLicense);
		// A list, not a set, so a string added twice is counted twice.
		m_addedLicenses.add(argLicense);
	}

	/**
	 * Records a license that was not added, with the reason. A later reason for the same license
	 * replaces the earlier one.
	 *
	 * @param argLicense   the raw license string
	 * @param argException why the license was not added
	 */
	public void addInvalidLicense(String argLicense, AutopassJException argException) {
		m_notAddedLicenses.put(argLicense, argException);
	}

	/**
	 * @return each license not added (raw license string) with the reason; never null
	 */
	public HashMap<String, AutopassJException> getNotAddedLicenseList() {
		// Returns the map itself, not a copy, so changes made through it also change
		// getNoOfLicensesNotAdded.
		return m_notAddedLicenses;
	}

	/**
	 * @return the number of licenses added
	 */
	public int getNoOfLicensesAdded() {
		return m_addedLicenses.size();
	}

	/**
	 * @return the number of licenses not added
	 */
	public int getNoOfLicensesNotAdded() {
		return m_notAddedLicenses.size();
	}
}
