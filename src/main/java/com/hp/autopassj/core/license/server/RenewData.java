/*
 * Holds one renewal's feature details, license list, explicit and implicit features and a
 * simple-renew flag. Equality depends on the explicit feature alone.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.license.License;

import java.util.List;

/**
 * Wrapper class holding feature details, licenses and the explicit and
 * implicit features of a renewal.
 */
public class RenewData {

	private FeatureDetails m_featureDetails = null;
	private List<License> m_licenseList = null;
	private Feature m_explicitFeature = null;
	private Feature m_implicitFeature = null;
	private boolean isSimpleRenew = false;

	public FeatureDetails getFeatureDetails() {
		return m_featureDetails;
	}

	public void setFeatureDetails(final FeatureDetails argFeatureDetails) {
		this.m_featureDetails = argFeatureDetails;
	}

	public List<License> getLicenseList() {
		return m_licenseList;
	}

	public void setLicenseList(List<License> argLicenseList) {
		this.m_licenseList = argLicenseList;
	}

	public Feature getExplicitFeature() {
		return m_explicitFeature;
	}

	public void setExplicitFeature(final Feature argExplicitFeature) {
		m_explicitFeature = argExplicitFeature;
	}

	public void setImplicitFeature(Feature implicitFeature) {
		this.m_implicitFeature = implicitFeature;
	}

	public Feature getImplicitFeature() {
		return m_implicitFeature;
	}

	public void setSimpleRenew(boolean isSimpleRenew) {
		this.isSimpleRenew = isSimpleRenew;
	}

	public boolean isSimpleRenew() {
		return isSimpleRenew;
	}

	/**
	 * Two instances are equal only when both are exactly RenewData, not a subclass, and their
	 * explicit features are equal by Feature.equals. All other fields are ignored, so two renewals
	 * of the same explicit feature with different licenses compare equal. The argument's explicit
	 * feature must be set, because equals is called on it.
	 */
	@Override
	public boolean equals(Object argRenewData) {
		boolean isValid = false;
		if (argRenewData == null) {
			isValid = false;
		}
		else if (!getClass().equals(argRenewData.getClass())) {
			isValid = false;
		}
		else if (argRenewData instanceof RenewData) {
			if (((RenewData) argRenewData).getExplicitFeature().equals(getExplicitFeature())) {
				isValid = true;
			}
		}
		return isValid;
	}

}
