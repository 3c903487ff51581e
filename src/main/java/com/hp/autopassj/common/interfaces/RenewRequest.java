/*
 * Holds the licence groups of one renewal as a list that is never null.
 */
package com.hp.autopassj.common.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A renewal of licences: one {@link LicenseRequestData} per group of licences renewed.
 */
public class RenewRequest {

    /**
     * Starts empty, so a renewal with no groups reads as an empty list.
     */
    private List<LicenseRequestData> m_licenseRequestData = new ArrayList<LicenseRequestData>();

    /**
     * @return the licences to renew; empty, not null, when none is set
     */
    public List<LicenseRequestData> getLicenseRequestData() {
        return m_licenseRequestData;
    }

    /**
     * @param argLicenseRequestData the licences to renew; null sets none
     */
    public void setLicenseRequestData(List<LicenseRequestData> argLicenseRequestData) {
        // Null input is replaced with a new empty list; otherwise the caller's list is stored by
        // reference.
        m_licenseRequestData = argLicenseRequestData == null ? new ArrayList<LicenseRequestData>()
                : argLicenseRequestData;
    }
}
