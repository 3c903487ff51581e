/*
 * Adds nothing to RegistryTrackingStoreFactory but its own type and package; the group goes
 * straight to the parent constructor, which decides how stores are made.
 */
package com.hp.autopassj.core.trackingstore.registry;

/**
 * Tracking store factory used for the VUD tracking items of an autopass group. It creates its
 * stores as {@link RegistryTrackingStoreFactory} does, from the group's configured tracking store
 * source type; its package is also the message source of that factory.
 */
public class RegistryVUDTrackingStoreFactory extends RegistryTrackingStoreFactory {

    /**
     * @param argAutopassGroup group whose configuration names the tracking store source type
     */
    public RegistryVUDTrackingStoreFactory(String argAutopassGroup) {
        super(argAutopassGroup);
    }
}
