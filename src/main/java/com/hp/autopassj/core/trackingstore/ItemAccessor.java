package com.hp.autopassj.core.trackingstore;

import com.hp.autopassj.exception.core.TrackingStoreAccessException;

/**
 * Reads and writes the items of a {@link TrackingStore} by key.
 */
public interface ItemAccessor {

    /**
     * Starts a group of accesses made in the given mode.
     *
     * @param argMode how the store is used until {@link #endTransaction()}
     */
    void beginTransaction(TrackingStore.MODE argMode);

    /**
     * Ends the group of accesses started by {@link #beginTransaction(TrackingStore.MODE)}.
     */
    void endTransaction();

    /**
     * @param argKey key of the item
     * @return the value stored under the key, or null when there is none
     * @throws TrackingStoreAccessException when the store cannot be read
     */
    String get(String argKey) throws TrackingStoreAccessException;

    /**
     * Stores a value under a key, replacing any value stored under it.
     *
     * @param argKey   key of the item
     * @param argValue value to store
     * @throws TrackingStoreAccessException when the store cannot be written
     */
    void put(String argKey, String argValue) throws TrackingStoreAccessException;
}
