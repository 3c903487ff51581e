/*
 * Groups server licenses with the feature details they belong to, and treats two instances as
 * equal when those details share a feature ID and version.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.common.interfaces.ServerLicense;
import com.hp.autopassj.cryptolib.core.FeatureDetails;

import java.util.List;

/**
 * POJO holding reference to <code>ServerLicense</code> objects and the
 * <code>FeatureDetails</code> they belong to.
 */
public class RenewLicenseData {

	private List<ServerLicense> m_serverLicenseList = null;
	private FeatureDetails m_featureDetails = null;

	public List<ServerLicense> getServerLicenseList() {
		return m_serverLicenseList;
	}

	public void setServerLicenseList(final List<ServerLicense> argServerLicenseList) {
		m_serverLicenseList = argServerLicenseList;
	}

	public FeatureDetails getFeatureDetails() {
		return m_featureDetails;
	}

	public void setFeatureDetails(final FeatureDetails argFeatureDetails) {
		m_featureDetails = argFeatureDetails;
	}

	/**
	 * Compares only the feature details and ignores the server license lists. Both instances need
	 * their feature details set, and a null or non-RenewLicenseData argument gives false.
	 */
	public boolean equals(final Object argObj) {

		if (argObj != null && argObj instanceof RenewLicenseData) {
			final RenewLicenseData argRenewLicenseData = (RenewLicenseData) argObj;

			if (argRenewLicenseData.getFeatureDetails().getFeatureID() == m_featureDetails.getFeatureID()
					&& argRenewLicenseData.getFeatureDetails().getFeatureVersion().equals(m_featureDetails.getFeatureVersion()))
				return true;
		}
		return false;
	}
}
