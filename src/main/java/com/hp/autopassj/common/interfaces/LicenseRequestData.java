/*
 * Holds a list of licence strings that is never returned as null.
 */
package com.hp.autopassj.common.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Licences a request is about, as the server issued them (floating licence strings).
 */
public class LicenseRequestData {

    /**
     * Starts empty so that the getter never returns null.
     */
    private List<String> m_serverLicenses = new ArrayList<String>();

    /**
     * @return the server licences; empty, not null, when none is set
     */
    public List<String> getServerLicenses() {
        return m_serverLicenses;
    }

    /**
     * @param argServerLicenses the server licences; null sets none
     */
    public void setServerLicenses(List<String> argServerLicenses) {
        // A non-null list is stored by reference, so the caller and this object share it.
        m_serverLicenses = argServerLicenses == null ? new ArrayList<String>() : argServerLicenses;
    }
}
