/*
 * An immutable value of a feature id and version plus an explicit flag. equals and hashCode use
 * only the id and version, so features that differ only in the flag collide as map keys. Example:
 * new Feature(5, "1.0", true) equals new Feature(5, "1.0"), and a set keeps whichever was added
 * first.
 */
package com.hp.autopassj.cryptolib.core;

import java.io.Serializable;

/**
 * A feature of a product as licences name it: its feature id and feature
 * version. Two features are equal when id and version are equal, so a Feature
 * serves as a key in maps and sets.
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Feature id quoted in the licence. */
	private final int featureID;

	/** Feature version quoted in the licence. */
	private final String featureVersion;

	/** Whether the feature is an explicit (licensed) feature. */
	private final boolean explicit;

	/**
	 * Creates a feature.
	 *
	 * @param argFeatureID      the feature id
	 * @param argFeatureVersion the feature version
	 */
	public Feature(int argFeatureID, String argFeatureVersion) {
		// A feature built without the flag is not explicit.
		this(argFeatureID, argFeatureVersion, false);
	}

	/**
	 * Creates a feature and tells whether it is an explicit feature.
	 *
	 * @param argFeatureID      the feature id
	 * @param argFeatureVersion the feature version
	 * @param argExplicit       true for an explicit feature
	 */
	public Feature(int argFeatureID, String argFeatureVersion, boolean argExplicit) {
		this.featureID = argFeatureID;
		this.featureVersion = argFeatureVersion;
		this.explicit = argExplicit;
	}

	/**
	 * @return the feature id
	 */
	public int getFeatureID() {
		return featureID;
	}

	/**
	 * @return the feature version
	 */
	public String getFeatureVersion() {
		return featureVersion;
	}

	/**
	 * Features are equal when their ids and versions are equal; the explicit flag
	 * does not count.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also accepts subclasses and rejects null.
		if (!(obj instanceof Feature)) {
			return false;
		}
		Feature other = (Feature) obj;
		if (featureID != other.featureID) {
			return false;
		}
		// Two null versions are equal, so a feature without a version still works as a key.
		return featureVersion == null ? other.featureVersion == null : featureVersion.equals(other.featureVersion);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since the same id and version give the same hash; a null version
		// adds 0, so Feature(5, null) hashes to 31 * 5 = 155.
		return 31 * featureID + (featureVersion == null ? 0 : featureVersion.hashCode());
	}

	/**
	 * @return {@code id:version}, with {@code (explicit)} appended for an explicit
	 *         feature
	 */
	@Override
	public String toString() {
		// Example: a plain feature prints as 7:2.0 and an explicit one as 7:2.0 (explicit); a null
		// version prints as null.
		return featureID + ":" + featureVersion + (explicit ? " (explicit)" : "");
	}
}
