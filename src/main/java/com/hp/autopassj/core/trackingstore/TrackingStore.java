package com.hp.autopassj.core.trackingstore;

/**
 * Base of the stores that keep tracking items (values AutopassJ must find again across runs,
 * such as the last access time used by clock tampering detection). A store is created by a
 * {@link TrackingStoreFactory} and read and written through an {@link ItemAccessor}.
 */
public abstract class TrackingStore {

    /**
     * How an {@link ItemAccessor} transaction uses the store.
     */
    public enum MODE {
        /** Items are only read. */
        READ,
        /** Items are read and written. */
        WRITE
    }
}
