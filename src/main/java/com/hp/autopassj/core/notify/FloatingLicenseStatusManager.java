/*
 * Keeps one static list of listeners shared by the whole JVM and passes each removal to them
 * synchronously, on the caller's thread. Listeners can be registered and removed at any time.
 * notifyRemoveLicense walks them in registration order, hands each one the same read-only copy of
 * the removed licences, and logs a runtime failure of any single listener instead of rethrowing
 * it. The single-licence overload only wraps its argument and delegates.
 */
package com.hp.autopassj.core.notify;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the {@link FloatingLicenseStatusListener}s of the JVM and tells them when floating
 * licences are removed from a floating licence store. The listeners are JVM-wide, not per group.
 */
public final class FloatingLicenseStatusManager {

    private static final Package PACKAGE = FloatingLicenseStatusManager.class.getPackage();
    private static final String CLASS = FloatingLicenseStatusManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * What a floating licence store change was caused by.
     */
    public enum LicenseAction {
        /** Licences were checked out from a licence server. */
        CHECKOUT,
        /** Licences were checked in (released) to the licence server. */
        CHECKIN,
        /** Licences were revoked by the licence server. */
        REVOKE
    }

    /**
     * Copy-on-write: each register or unregister copies the array, while a notification loop keeps
     * iterating the array it started with. Listeners added or removed meanwhile therefore take
     * effect from the next notification.
     */
    private static final List<FloatingLicenseStatusListener> s_listeners =
            new CopyOnWriteArrayList<FloatingLicenseStatusListener>();

    /**
     * Private constructor, since every member is static.
     */
    private FloatingLicenseStatusManager() {
    }

    /**
     * Registers a listener; registering the same listener again has no further effect.
     *
     * @param argListener the listener, null is ignored
     */
    public static void registerFloatingLicenseListener(FloatingLicenseStatusListener argListener) {
        // The contains check, which compares by equals, keeps a repeated registration from adding
        // the listener again, so it is called once per notification.
        if (argListener != null && !s_listeners.contains(argListener)) {
            s_listeners.add(argListener);
        }
    }

    /**
     * @param argListener the listener to remove
     */
    public static void unregisterFloatingLicenseListener(FloatingLicenseStatusListener argListener) {
        if (argListener != null) {
            // Removes by equals; a listener that was never registered is ignored.
            s_listeners.remove(argListener);
        }
    }

    /**
     * Removes every registered listener.
     */
    public static void unregisterAllFloatingLicenseListener() {
        s_listeners.clear();
    }

    /**
     * Tells the listeners that one licence was removed.
     *
     * @param argLicense the licence removed, null is ignored
     * @param argAction  what removed it
     */
    public static void notifyRemoveLicense(License argLicense, LicenseAction argAction) {
        if (argLicense != null) {
            // Wrapped in a one-element list so both overloads share the same copying and listener
            // loop.
            notifyRemoveLicense(Collections.singletonList(argLicense), argAction);
        }
    }

    /**
     * Tells the listeners that licences were removed.
     *
     * @param argLicenses the licences removed; null or empty is ignored
     * @param argAction   what removed them
     */
    public static void notifyRemoveLicense(List<License> argLicenses, LicenseAction argAction) {
        if (argLicenses == null || argLicenses.isEmpty()) {
            return;
        }
        // The copy is taken before any listener runs. Later changes the caller makes to its list
        // are therefore not seen, no listener can change the list, and every listener gets the
        // same contents.
        List<License> removed = Collections.unmodifiableList(new ArrayList<License>(argLicenses));
        for (FloatingLicenseStatusListener listener : s_listeners) {
            try {
                listener.floatingLicensesRemoved(removed, argAction);
            } catch (RuntimeException listenerFailure) {
                // One failing listener must not keep the notification from the others.
                LOG.error("notifyRemoveLicense", MESSAGES.getMessage("exception.floating.listener.failed"), listenerFailure);
            }
        }
    }
}
