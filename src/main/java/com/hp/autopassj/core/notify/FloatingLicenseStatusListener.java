package com.hp.autopassj.core.notify;

import com.hp.autopassj.cryptolib.core.license.License;

import java.util.List;

/**
 * Told when floating licences leave the floating licence store (released, revoked...). Register
 * it with {@link FloatingLicenseStatusManager#registerFloatingLicenseListener}.
 */
public interface FloatingLicenseStatusListener {

    /**
     * Called after floating licences were removed from the store.
     *
     * @param argLicenses the licences removed
     * @param argAction   what removed them
     */
    void floatingLicensesRemoved(List<License> argLicenses, FloatingLicenseStatusManager.LicenseAction argAction);
}
