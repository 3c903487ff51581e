/*
 * Declares how to build a TrackingStore for a system and group name, using the given encryption
 * mode.
 */
package com.hp.autopassj.core.trackingstore;

import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.core.TrackingStoreAccessException;

public interface TrackingStoreFactory {

    public TrackingStore createTrackingStore (String systemName, String groupName, HPCrypto.EncryptionMode encryptionMode) throws TrackingStoreAccessException;
}
