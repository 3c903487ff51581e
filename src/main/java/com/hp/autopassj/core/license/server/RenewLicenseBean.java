/*
 * Pairs an old license with the license that replaces it; both references start as null and are
 * stored and returned as given.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.cryptolib.core.license.License;

/**
 * Bean holding an old License against its new license.
 */
public class RenewLicenseBean {

    private License m_oldLicense = null;
    private License m_newLicense = null;

    public License getOldLicense() {
        return m_oldLicense;
    }

    public void setOldLicense(final License m_oldLicense) {
        this.m_oldLicense = m_oldLicense;
    }

    public License getNewLicense() {
        return m_newLicense;
    }

    public void setNewLicense(final License m_newLicense) {
        this.m_newLicense = m_newLicense;
    }

}
