/*
 * Carries the settings of one feature as mutable fields, filled one by one after the no-argument
 * constructor, plus a map of named properties. Identity rests on the id and version alone: equals,
 * hashCode and toString use only those two. Descriptions, license models and properties therefore
 * play no part in set or map membership. clone gives a copy whose property map can change on its
 * own.
 */
package com.hp.autopassj.core.pdf.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * A feature of a product definition: its id, version and description, whether it is explicit
 * (licensed by a license key of its own) or implicit (enabled through the rules by explicit
 * features), its license model (0 when the product definition names no floating model for it),
 * its commuter settings and its feature properties (FPT section).
 *
 * Two features are equal when their id and version are equal.
 */
public class Feature implements Cloneable {

	/** Feature id. */
	private int m_featureID;

	/** Feature version. */
	private String m_featureVersion;

	/** Feature description. */
	private String m_featureDescription;

	/** true for an explicit feature, false for an implicit one. */
	private boolean m_explicit;

	/** License model (see com.hp.autopassj.cryptolib.core.LicenseModel), 0 when none is given. */
	private int m_licenseModel;

	/** Whether the feature may be commuted. */
	private boolean m_commuterFlag;

	/** Number of commuter days. */
	private int m_commuterNoOfDays;

	/** Secondary number of commuter days. */
	private int m_commuterNoOfDaysSecondary;

	/** Minimum capacity. */
	private long m_minCapacity;

	/** Feature properties by name (FPT section of the product definition). */
	private Map<String, String> m_featureProperties = new HashMap<String, String>();

	/**
	 * Creates an empty feature.
	 */
	public Feature() {
	}

	public int getFeatureID() {
		return m_featureID;
	}

	public void setFeatureID(int argFeatureID) {
		m_featureID = argFeatureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public void setFeatureVersion(String argFeatureVersion) {
		m_featureVersion = argFeatureVersion;
	}

	public String getFeatureDescription() {
		return m_featureDescription;
	}

	public void setFeatureDescription(String argFeatureDescription) {
		m_featureDescription = argFeatureDescription;
	}

	public boolean isExplicit() {
		return m_explicit;
	}

	public void setExplicit(boolean argExplicit) {
		m_explicit = argExplicit;
	}

	public int getLicenseModel() {
		return m_licenseModel;
	}

	public void setLicenseModel(int argLicenseModel) {
		m_licenseModel = argLicenseModel;
	}

	public void setCommuterFlag(boolean argCommuterFlag) {
		m_commuterFlag = argCommuterFlag;
	}

	public int getCommuterNoOfDays() {
		return m_commuterNoOfDays;
	}

	public void setCommuterNoOfDays(int argCommuterNoOfDays) {
		m_commuterNoOfDays = argCommuterNoOfDays;
	}

	public void setCommuterNoOfDaysSecondary(int argCommuterNoOfDaysSecondary) {
		m_commuterNoOfDaysSecondary = argCommuterNoOfDaysSecondary;
	}

	public void setMinCapacity(long argMinCapacity) {
		m_minCapacity = argMinCapacity;
	}

	/**
	 * Sets a feature property (a row of the FPT section).
	 *
	 * @param argName  property name, e.g. AP_FEATURE_GROUP
	 * @param argValue property value
	 */
	public void setFeatureProperty(String argName, String argValue) {
		// A second call with the same name overwrites the earlier value.
		m_featureProperties.put(argName, argValue);
	}

	/**
	 * @param argName property name
	 * @return the value of the feature property, or null when the feature does not have it
	 */
	String getFeatureProperty(String argName) {
		// Package-private, so only classes of this helper package read properties. Returns null
		// both for a missing name and for a name stored with a null value.
		return m_featureProperties.get(argName);
	}

	/**
	 * A copy of this feature; the copy has its own feature properties, so changing the copy does
	 * not change this feature.
	 */
	@Override
	public Feature clone() {
		try {
			// Object.clone copies every field, so the copy shares the property map until the next
			// line gives it its own. The strings in the map stay shared, but strings cannot
			// change.
			Feature copy = (Feature) super.clone();
			copy.m_featureProperties = new HashMap<String, String>(m_featureProperties);
			return copy;
		} catch (CloneNotSupportedException e) {
			// Feature implements Cloneable, so Object.clone does not throw.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int hashCode() {
		// Consistent with equals: for id 100 and a null version the hash is 3100; a set version
		// adds its string hash.
		return 31 * m_featureID + (m_featureVersion == null ? 0 : m_featureVersion.hashCode());
	}

	@Override
	public boolean equals(Object argObject) {
		if (this == argObject) {
			return true;
		}
		if (!(argObject instanceof Feature)) {
			return false;
		}
		Feature other = (Feature) argObject;
		// A null version equals only another null version, so two features with the same id differ
		// when just one of them has a null version.
		return m_featureID == other.m_featureID
				&& (m_featureVersion == null ? other.m_featureVersion == null
						: m_featureVersion.equals(other.m_featureVersion));
	}

	@Override
	public String toString() {
		// Gives "id:version", e.g. "100:1.0", the same form the rule table uses to name features;
		// a null version prints as "100:null".
		return m_featureID + ":" + m_featureVersion;
	}
}
