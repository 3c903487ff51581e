/*
 * Holds a feature's id, version and explicit flag together with a private copy of its enabling
 * licenses. Whether the feature is enabled, its capacity and its list of license features are all
 * worked out from that copy each time they are asked for. Nothing in this class changes after
 * construction, so all answers stay consistent with one another.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.cryptolib.core.license.License;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A feature of a product with the licenses that enable it for a client at a given date: for an
 * explicit feature its own licenses, for an implicit feature the licenses of the explicit features
 * its rules name. The feature is enabled when at least one license enables it.
 */
public class ProductFeature {

	/** The feature id. */
	private final int m_featureID;

	/** The feature version. */
	private final String m_featureVersion;

	/** Whether the feature is explicit. */
	private final boolean m_explicit;

	/** The licenses that enable the feature. */
	private final List<License> m_enablingLicenses;

	/**
	 * @param argFeatureID       the feature id
	 * @param argFeatureVersion  the feature version
	 * @param argExplicit        true for an explicit feature
	 * @param argEnablingLicenses the licenses that enable the feature; copied
	 */
	public ProductFeature(int argFeatureID, String argFeatureVersion, boolean argExplicit,
			List<License> argEnablingLicenses) {
		m_featureID = argFeatureID;
		m_featureVersion = argFeatureVersion;
		m_explicit = argExplicit;
		// Null becomes an empty list, giving a disabled feature with capacity 0. Copying means
		// later changes to the caller's list cannot enable or disable this feature.
		m_enablingLicenses = argEnablingLicenses == null ? new ArrayList<License>()
				: new ArrayList<License>(argEnablingLicenses);
	}

	/**
	 * @return the feature id
	 */
	public int getFeatureID() {
		return m_featureID;
	}

	/**
	 * @return the feature version
	 */
	public String getFeatureVersion() {
		return m_featureVersion;
	}

	/**
	 * @return true for an explicit feature
	 */
	public boolean isExplicit() {
		return m_explicit;
	}

	/**
	 * @return true when some license enables the feature
	 */
	public boolean isEnabled() {
		// Only the count of licenses matters here, so a single license with capacity 0 still
		// enables the feature.
		return !m_enablingLicenses.isEmpty();
	}

	/**
	 * @return the total capacity of the enabling licenses
	 */
	public long getCapacityLong() {
		long capacity = 0;
		for (License license : m_enablingLicenses) {
			// The sum is recomputed on every call; licenses of 10 and 25 give 35.
			capacity += license.getCapacityLong();
		}
		return capacity;
	}

	/**
	 * @return the licenses that enable the feature (unmodifiable)
	 */
	public List<License> getEnablingLicenses() {
		// This is a read-only view of the internal copy, so callers cannot add or remove enabling
		// licenses through it.
		return Collections.unmodifiableList(m_enablingLicenses);
	}

	/**
	 * The explicit features of the enabling licenses, each once, written "[featureID:featureVersion]"
	 * (e.g. "[12:1.0]").
	 *
	 * @return a new list of the entries
	 */
	public List<String> getEnablingLicenseListForInternaUse() {
		List<String> entries = new ArrayList<String>();
		for (License license : m_enablingLicenses) {
			// Each entry uses the license's own feature id and version, not this feature's, so for
			// an implicit feature it names the explicit features that enable it.
			String entry = "[" + license.getFeatureID() + ":" + license.getFeatureVersion() + "]";
			// The linear contains check keeps the first-seen order; two licenses for feature 12,
			// version 1.0 give one "[12:1.0]".
			if (!entries.contains(entry)) {
				entries.add(entry);
			}
		}
		return entries;
	}
}
