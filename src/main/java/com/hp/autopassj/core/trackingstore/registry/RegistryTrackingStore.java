/*
 * Maps tracking items onto a java.util.prefs system node. The constructor resolves the node under
 * ROOT_NODE from the trimmed instance id. readFromPrimaryStore gets a value and decrypts it, and
 * writerToPrimaryStore encrypts a value, puts or removes it and flushes at once. Node and key
 * names pass through a length check that swaps over-long names for a SHA-256 hex digest, so the
 * same name always lands on the same entry. Every failure, from the preferences, the crypto
 * library or a missing argument, ends as a TrackingStoreAccessException with code 8062; the cause
 * is logged, not passed on.
 */
package com.hp.autopassj.core.trackingstore.registry;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.trackingstore.TrackingStore;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.core.TrackingStoreAccessException;
import com.hp.autopassj.services.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Tracking store kept in the system preferences of the machine (the registry on Windows), under a
 * node named after the instance id. Values are stored encrypted with the encryption mode the store
 * was created with, and decrypted when read.
 */
public class RegistryTrackingStore extends TrackingStore {

    private static final Package PACKAGE = RegistryTrackingStore.class.getPackage();
    private static final String CLASS = RegistryTrackingStore.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Parent node of every instance, below the system root. */
    private static final String ROOT_NODE = "com/hp/autopass/trackingstore";

    /** Error code of a failed access to the tracking store. */
    private static final int ACCESS_FAILED = 8062;

    /**
     * The instance's own node, fixed at construction; every read and write of this store goes to
     * it.
     */
    private final Preferences m_primaryStore;
    /**
     * Passed to HPCrypto for both encryption and decryption; when null, values are stored and
     * returned as given.
     */
    private final HPCrypto.EncryptionMode m_encryptionMode;

    /**
     * Opens (and creates when missing) the store of an instance.
     *
     * @param argInstanceId     id of the instance; names the store's node
     * @param argEncryptionMode encryption mode of the stored values
     * @throws TrackingStoreAccessException when the preferences cannot be reached
     */
    public RegistryTrackingStore(String argInstanceId, HPCrypto.EncryptionMode argEncryptionMode)
            throws TrackingStoreAccessException {
        // A null or blank id is refused before the preferences are touched; otherwise the trimmed
        // id is used, so " id" and "id" name the same node.
        if (argInstanceId == null || argInstanceId.trim().isEmpty()) {
            throw new TrackingStoreAccessException(ACCESS_FAILED, MESSAGES.getMessage("exception.tracking.store.instance.missing"));
        }
        m_encryptionMode = argEncryptionMode;
        try {
            // node() creates missing nodes, so the first use builds the path; failures of the
            // preferences arrive as runtime exceptions and are turned into 8062 here.
            m_primaryStore = Preferences.systemRoot().node(ROOT_NODE).node(toNodeName(argInstanceId.trim()));
        } catch (RuntimeException accessFailure) {
            LOG.error("RegistryTrackingStore", accessFailure.toString());
            throw new TrackingStoreAccessException(ACCESS_FAILED,
                    MESSAGES.getMessage("Permission.denied.or.Accessing.registry.failed"));
        }
    }

    /**
     * @param argKey key of the item
     * @return the value stored under the key, decrypted, or null when there is none
     * @throws TrackingStoreAccessException when the store cannot be read or the value not decrypted
     */
    public String readFromPrimaryStore(String argKey) throws TrackingStoreAccessException {
        String storedValue;
        try {
            // A missing entry yields null, which is returned at once rather than passed to
            // decryption; a null key is refused by toKeyName with its own message.
            storedValue = m_primaryStore.get(toKeyName(argKey), null);
        } catch (RuntimeException accessFailure) {
            LOG.error("readFromPrimaryStore", accessFailure.toString());
            throw new TrackingStoreAccessException(ACCESS_FAILED,
                    MESSAGES.getMessage("Permission.denied.or.Accessing.registry.failed"));
        }
        if (storedValue == null) {
            return null;
        }
        try {
            // A decryption failure is logged with its cause but thrown without it, so callers see
            // only code 8062 and the localized message.
            return m_encryptionMode == null ? storedValue : HPCrypto.decryptString(storedValue, m_encryptionMode);
        } catch (CryptoException cryptoFailure) {
            LOG.error("readFromPrimaryStore", MESSAGES.getMessage("exception.tracking.store.decrypt"), cryptoFailure);
            throw new TrackingStoreAccessException(ACCESS_FAILED, MESSAGES.getMessage("exception.tracking.store.decrypt"));
        }
    }

    /**
     * Stores a value under a key, encrypted, and writes it through to the backing store.
     *
     * @param argKey   key of the item
     * @param argValue value to store; null removes the item
     * @throws TrackingStoreAccessException when the value cannot be encrypted or the store written
     */
    public void writerToPrimaryStore(String argKey, String argValue) throws TrackingStoreAccessException {
        // The key is mapped before the try, so a null key fails with its own message and is never
        // reported as an access failure.
        String keyName = toKeyName(argKey);
        try {
            if (argValue == null) {
                // A null value deletes the entry instead of storing anything, so a later read
                // returns null.
                m_primaryStore.remove(keyName);
            } else {
                String storedValue = m_encryptionMode == null ? argValue : HPCrypto.encryptString(argValue, m_encryptionMode);
                m_primaryStore.put(keyName, storedValue);
            }
            // flush() forces the change to the backing store before the call returns instead of
            // leaving it to the preferences implementation; its BackingStoreException becomes
            // 8062.
            m_primaryStore.flush();
        } catch (CryptoException cryptoFailure) {
            LOG.error("writerToPrimaryStore", MESSAGES.getMessage("exception.tracking.store.encrypt"), cryptoFailure);
            throw new TrackingStoreAccessException(ACCESS_FAILED, MESSAGES.getMessage("exception.tracking.store.encrypt"));
        } catch (BackingStoreException | RuntimeException accessFailure) {
            LOG.error("writerToPrimaryStore", accessFailure.toString());
            throw new TrackingStoreAccessException(ACCESS_FAILED,
                    MESSAGES.getMessage("Permission.denied.or.Accessing.registry.failed"));
        }
    }

    /**
     * Preference node names are limited to {@link Preferences#MAX_NAME_LENGTH} characters and may
     * not hold '/': longer or such names are replaced by their SHA-256 hex digest (64 characters).
     */
    private static String toNodeName(String argName) {
        // Example: a short id without '/' is kept as it is; a '/' would make node() descend into
        // sub-nodes, so such an id is hashed to 64 hex characters instead.
        if (argName.length() <= Preferences.MAX_NAME_LENGTH && argName.indexOf('/') < 0) {
            return argName;
        }
        return digest(argName);
    }

    /**
     * Preference keys are limited to {@link Preferences#MAX_KEY_LENGTH} characters: a longer key
     * is replaced by its SHA-256 hex digest.
     */
    private static String toKeyName(String argKey) throws TrackingStoreAccessException {
        if (argKey == null) {
            throw new TrackingStoreAccessException(ACCESS_FAILED, MESSAGES.getMessage("exception.tracking.store.key.missing"));
        }
        // Keys within the limit are kept as they are; the digest is deterministic, so the same
        // long key always reads back the entry it wrote.
        return argKey.length() <= Preferences.MAX_KEY_LENGTH ? argKey : digest(argKey);
    }

    private static String digest(String argText) {
        try {
            // UTF-8 bytes are hashed so the result does not depend on the platform charset; each
            // of the 32 bytes becomes two lowercase hex digits, giving 64 characters, within both
            // name limits.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(argText.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException missing) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(missing);
        }
    }
}
