/*
 * Holds one record per product key in a map locked on the store itself, and only ever moves a
 * key's record forward. put keeps a copy of a valid record unless the held one has a higher used
 * day count. comparewithStore reports whether the held record is ahead of a count read from the
 * data source, and getStoreSecKeyObject then hands out a copy of it. Records enter and leave
 * through clone() rather than as the caller's own reference.
 */
package com.hp.autopassj.core.secretkey;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per product key, the most advanced secret key record seen by this process, apart from
 * the secret key data source. When the data source holds a record whose used day count is behind
 * the one kept here (for example because the files were replaced by an older copy),
 * {@link SecretKeyAccessor} takes the record kept here instead.
 */
public class SecretKeyStore {

    /** Guarded by this. */
    private final Map<String, SecretKey> m_secretKeys = new HashMap<String, SecretKey>();

    /**
     * Creates an empty store.
     */
    public SecretKeyStore() {
    }

    /**
     * Keeps a copy of a valid record for a product key, unless the record kept already has a
     * higher used day count.
     *
     * @param argProductKey the product key
     * @param argSecretKey  the record; null or not valid records are not kept
     */
    public synchronized void put(String argProductKey, SecretKey argSecretKey) {
        // Null product keys and null or invalid records return without effect, so the map never
        // holds a null key, a null value or an invalid record.
        if (argProductKey == null || argSecretKey == null || !argSecretKey.isBIsValidSecretKey()) {
            return;
        }
        SecretKey kept = m_secretKeys.get(argProductKey);
        // The test is <=, so an equal count replaces the held record: with 10 held, a record at 10
        // is stored again and one at 9 is ignored.
        if (kept == null || kept.getUsedDayCount() <= argSecretKey.getUsedDayCount()) {
            m_secretKeys.put(argProductKey, argSecretKey.clone());
        }
    }

    /**
     * @param argProductKey       the product key
     * @param argUsedDayCountRead the used day count read from the data source
     * @return true when a record is kept for the product key and its used day count is ahead of
     *         the one read, so the kept record is to be used
     */
    public synchronized boolean comparewithStore(String argProductKey, int argUsedDayCountRead) {
        SecretKey kept = argProductKey == null ? null : m_secretKeys.get(argProductKey);
        // Strictly ahead only: with 10 held, a read of 9 gives true and a read of 10 gives false,
        // so on a tie the data source's record stays in use.
        return kept != null && kept.getUsedDayCount() > argUsedDayCountRead;
    }

    /**
     * @param argProductKey the product key
     * @return a copy of the record kept for the product key, or null when none is kept
     */
    public synchronized SecretKey getStoreSecKeyObject(String argProductKey) {
        SecretKey kept = argProductKey == null ? null : m_secretKeys.get(argProductKey);
        return kept == null ? null : kept.clone();
    }
}
