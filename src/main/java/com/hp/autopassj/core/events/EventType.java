package com.hp.autopassj.core.events;

/**
 * Kinds of events an {@link AutopassEventManager} dispatches. A listener is registered for one
 * kind (see {@link EventListenerRegistrar#registerListener(EventType, AutopassEventListener)}) and
 * receives the events of that kind only.
 */
public enum EventType {

    /** An AutopassJ instance was constructed for a product. */
    AUTOPASS_INSTANCE_INIT,

    /** An AutopassJ instance was disposed. */
    AUTOPASS_INSTANCE_EXIT,

    /** The whole autopass group is being disposed. */
    AUTOPASS_EXIT,

    /** A product (product definition) was detected, or its attributes were set. */
    PRODUCT_DETECTED,

    /** A call was made with a lock. */
    LOCK_DETECTED,

    /** A feature of the product definition was found licensed in the licence store. */
    FEATURE_DETECTED,

    /** A feature's licence has expired ({@link FeatureExpiryEvent}). */
    FEATURE_EXPIRED,

    /** Less capacity is available than was requested ({@link InsufficientCapacityEvent}). */
    INSUFFICIENT_CAPACITY,

    /** The capacity of a feature changed ({@link FeatureCapacityChangedEvent}). */
    FEATURE_CAPACITY_CHANGED,

    /** Licences were added to a store ({@link LicenseEvent}). */
    LICENSE_ADDED,

    /** Licences were removed from a store ({@link LicenseEvent}). */
    LICENSE_REMOVED,

    /** A floating licence was revoked ({@link FloatingEvent}). */
    FLOATING_REVOKE,

    /** A commuter licence was checked out for another client ({@link FloatingEvent}). */
    REMOTE_COMMUTER_CHECKOUT,

    /** An event defined by the product ({@link CustomEvent}). */
    CUSTOM
}
