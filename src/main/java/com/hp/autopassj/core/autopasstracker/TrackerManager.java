/*
 * Keeps two in-memory tables for one autopass group, both guarded by this object's monitor. The
 * first maps explicit features to the implicit features they serve. The second maps a licence
 * signature to a list of capacity entries, keyed by explicit feature, implicit feature and lock
 * text. lockToLicense adds to both tables, and unlockFromLicense and clearFeatureDetails subtract
 * capacity. The clear methods drop whole features or signatures. An entry is removed once its
 * capacity reaches zero, and a signature is removed once its list is empty.
 */
package com.hp.autopassj.core.autopasstracker;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Tracks, for one autopass group, which explicit (licensed) features serve which implicit
 * features, and how much capacity of each licence is locked for an implicit feature under a lock.
 * Licences are identified by their signature. The tracking lives as long as the group.
 */
public class TrackerManager {

    private static final Package PACKAGE = TrackerManager.class.getPackage();
    private static final String CLASS = TrackerManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Error code of a licence that cannot be tracked (no signature). */
    private static final int INVALID_LICENSE = 8109;

    /**
     * The group name is used only in log messages.
     */
    private final String m_autopassGroup;

    /** Explicit feature to the implicit features it serves. Guarded by this. */
    private final Map<Feature, Set<Feature>> m_mappings = new LinkedHashMap<Feature, Set<Feature>>();

    /** Licence signature to the capacity locked from that licence. Guarded by this. */
    private final Map<String, List<LockedCapacity>> m_lockedCapacities = new HashMap<String, List<LockedCapacity>>();

    /**
     * @param argAutopassGroup group whose features and licences this manager tracks
     */
    public TrackerManager(String argAutopassGroup) {
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * Locks capacity of a licence of an explicit feature for an implicit feature under a lock, and
     * records that the explicit feature serves the implicit one.
     *
     * @param argLicense                the licence the capacity comes from
     * @param argImplicitFeatureDetails the implicit feature the capacity is locked for
     * @param argExplicitFeature        the explicit feature of the licence
     * @param argCapacity               capacity to lock, greater than 0
     * @param argLock                   lock the capacity is locked under, may be null
     * @throws AutopassJException when the licence's signature cannot be read
     */
    public void lockToLicense(License argLicense, FeatureDetails argImplicitFeatureDetails,
            com.hp.autopassj.cryptolib.core.Feature argExplicitFeature, int argCapacity, Lock argLock) throws AutopassJException {
        // A null argument or a capacity of zero or less returns without recording anything, so no
        // entry ever starts at zero or below.
        if (argLicense == null || argImplicitFeatureDetails == null || argExplicitFeature == null || argCapacity <= 0) {
            return;
        }
        // The signature is read before the monitor is taken. A licence without one throws before
        // either table changes.
        String signature = signatureOf(argLicense);
        // New Feature objects are built for each call. Map lookups and find match earlier entries
        // only as far as Feature's equals and hashCode treat them as equal.
        Feature explicitFeature = toFeature(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion());
        Feature implicitFeature = toFeature(argImplicitFeatureDetails.getFeatureID(), argImplicitFeatureDetails.getFeatureVersion());
        // A null lock becomes the empty string. A null lock therefore shares entries with a lock
        // whose toString is empty or null.
        String lock = lockOf(argLock);
        synchronized (this) {
            // The mapping is added on every call. The set keeps it only once, and unlocking never
            // removes it.
            addMapping(explicitFeature, implicitFeature);
            List<LockedCapacity> locked = m_lockedCapacities.get(signature);
            if (locked == null) {
                locked = new ArrayList<LockedCapacity>();
                m_lockedCapacities.put(signature, locked);
            }
            // Repeated locks of the same explicit feature, implicit feature and lock add up in a
            // single entry. Locking 5 and then 3 leaves one entry holding 8.
            LockedCapacity entry = find(locked, explicitFeature, implicitFeature, lock);
            if (entry == null) {
                locked.add(new LockedCapacity(explicitFeature, implicitFeature, lock, argCapacity));
            } else {
                entry.m_capacity += argCapacity;
            }
        }
        // Logging happens after the monitor is released, so a slow logger does not hold up other
        // callers.
        LOG.debug("lockToLicense", MESSAGES.getFormattedMessage("info.tracker.locked", argCapacity, explicitFeature,
                implicitFeature, m_autopassGroup));
    }

    /**
     * Releases capacity locked by {@link #lockToLicense} (same arguments).
     *
     * @param argLicense                the licence the capacity came from
     * @param argImplicitFeatureDetails the implicit feature the capacity was locked for
     * @param argExplicitFeature        the explicit feature of the licence
     * @param argCapacity               capacity to release
     * @param argLock                   lock the capacity was locked under, may be null
     * @return the capacity released, at most the capacity locked
     * @throws AutopassJException when the licence's signature cannot be read
     */
    public long unlockFromLicense(License argLicense, FeatureDetails argImplicitFeatureDetails,
            com.hp.autopassj.cryptolib.core.Feature argExplicitFeature, long argCapacity, Lock argLock) throws AutopassJException {
        // Invalid input reports nothing released instead of throwing. Only a missing signature
        // throws.
        if (argLicense == null || argImplicitFeatureDetails == null || argExplicitFeature == null || argCapacity <= 0) {
            return 0;
        }
        String signature = signatureOf(argLicense);
        Feature explicitFeature = toFeature(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion());
        Feature implicitFeature = toFeature(argImplicitFeatureDetails.getFeatureID(), argImplicitFeatureDetails.getFeatureVersion());
        String lock = lockOf(argLock);
        synchronized (this) {
            List<LockedCapacity> locked = m_lockedCapacities.get(signature);
            LockedCapacity entry = locked == null ? null : find(locked, explicitFeature, implicitFeature, lock);
            if (entry == null) {
                return 0;
            }
            // The release is capped at what is locked. From an entry of 8, a request for 3 leaves
            // 5, and a request for 10 returns 8 and empties the entry.
            long released = Math.min(entry.m_capacity, argCapacity);
            entry.m_capacity -= released;
            // Empty entries and empty signature lists are dropped, so no zero-capacity entries
            // remain in the table. The explicit-to-implicit mapping stays.
            if (entry.m_capacity == 0) {
                locked.remove(entry);
                if (locked.isEmpty()) {
                    m_lockedCapacities.remove(signature);
                }
            }
            return released;
        }
    }

    /**
     * @return true when the explicit feature is recorded as serving the implicit one
     */
    public synchronized boolean checkIfMappingExists(int argExplicitFeatureId, String argExplicitFeatureVersion,
            int argImplicitFeatureId, String argImplicitFeatureVersion) {
        Set<Feature> implicitFeatures = m_mappings.get(toFeature(argExplicitFeatureId, argExplicitFeatureVersion));
        return implicitFeatures != null && implicitFeatures.contains(toFeature(argImplicitFeatureId, argImplicitFeatureVersion));
    }

    /**
     * @return a copy of the implicit features the explicit feature serves; empty when none
     */
    public synchronized Set<Feature> getExplicitImplicitMappingSet(int argExplicitFeatureId, String argExplicitFeatureVersion) {
        Set<Feature> implicitFeatures = m_mappings.get(toFeature(argExplicitFeatureId, argExplicitFeatureVersion));
        // The caller gets its own set. Changing it does not change the table, though the Feature
        // objects in it are shared.
        return implicitFeatures == null ? new LinkedHashSet<Feature>() : new LinkedHashSet<Feature>(implicitFeatures);
    }

    /**
     * @return a copy of every mapping, explicit feature to the implicit features it serves
     */
    public synchronized Map<Feature, Set<Feature>> getAllMapppings() {
        Map<Feature, Set<Feature>> copy = new LinkedHashMap<Feature, Set<Feature>>();
        for (Map.Entry<Feature, Set<Feature>> mapping : m_mappings.entrySet()) {
            // Each set is copied, so the caller can change the result freely. The Feature keys and
            // elements are still the same objects held here.
            copy.put(mapping.getKey(), new LinkedHashSet<Feature>(mapping.getValue()));
        }
        return copy;
    }

    /**
     * Removes the record that the explicit feature serves the implicit one.
     *
     * @param argProductContext product definition context the mapping belongs to (logged)
     */
    public void removeMapping(int argExplicitFeatureId, String argExplicitFeatureVersion, int argImplicitFeatureId,
            String argImplicitFeatureVersion, String argProductContext) {
        Feature explicitFeature = toFeature(argExplicitFeatureId, argExplicitFeatureVersion);
        synchronized (this) {
            Set<Feature> implicitFeatures = m_mappings.get(explicitFeature);
            if (implicitFeatures != null) {
                // Only the mapping is removed. Capacity locked for this pair stays in the table.
                implicitFeatures.remove(toFeature(argImplicitFeatureId, argImplicitFeatureVersion));
                // An explicit feature left with no implicit features is removed entirely, so
                // getAllMapppings never lists an empty set.
                if (implicitFeatures.isEmpty()) {
                    m_mappings.remove(explicitFeature);
                }
            }
        }
        // The removal is logged even when no such mapping existed.
        LOG.debug("removeMapping", MESSAGES.getFormattedMessage("info.tracker.mapping.removed", explicitFeature,
                toFeature(argImplicitFeatureId, argImplicitFeatureVersion), argProductContext));
    }

    /**
     * Forgets an explicit feature: its mappings and every capacity locked from its licences.
     */
    public synchronized void clearFeature(int argFeatureId, String argFeatureVersion) {
        Feature explicitFeature = toFeature(argFeatureId, argFeatureVersion);
        m_mappings.remove(explicitFeature);
        // The capacity table is keyed by signature, not by feature, so every licence is scanned.
        // Empty lists are removed through the iterator so the map is not changed during iteration.
        Iterator<Map.Entry<String, List<LockedCapacity>>> licences = m_lockedCapacities.entrySet().iterator();
        while (licences.hasNext()) {
            List<LockedCapacity> locked = licences.next().getValue();
            locked.removeIf(entry -> entry.m_explicitFeature.equals(explicitFeature));
            if (locked.isEmpty()) {
                licences.remove();
            }
        }
    }

    /**
     * Releases up to the given capacity locked from the licence with the given signature for the
     * explicit feature (a licence being removed releases its whole capacity).
     *
     * @param argExplicitFeature the explicit feature of the licence
     * @param argCapacity        capacity to release
     * @param argSignature       signature of the licence
     * @throws AutopassJException when the signature is missing
     */
    public synchronized void clearFeatureDetails(com.hp.autopassj.cryptolib.core.Feature argExplicitFeature, long argCapacity,
            String argSignature) throws AutopassJException {
        // A missing signature throws before any entry is touched, as in signatureOf.
        if (argSignature == null) {
            throw new AutopassJException(INVALID_LICENSE, MESSAGES.getMessage("exception.tracker.signature.missing"));
        }
        List<LockedCapacity> locked = m_lockedCapacities.get(argSignature);
        // An unknown signature or a null feature releases nothing and does not throw.
        if (locked == null || argExplicitFeature == null) {
            return;
        }
        Feature explicitFeature = toFeature(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion());
        // Capacity is released across entries of this explicit feature in the order they were
        // locked. With entries of 4 and 6 and a request for 7, the first is emptied and removed
        // and the second keeps 3.
        long toRelease = argCapacity;
        Iterator<LockedCapacity> entries = locked.iterator();
        // The loop stops once the request is used up. A request of zero or less releases nothing,
        // and any request beyond what is locked is ignored without error.
        while (entries.hasNext() && toRelease > 0) {
            LockedCapacity entry = entries.next();
            if (entry.m_explicitFeature.equals(explicitFeature)) {
                long released = Math.min(entry.m_capacity, toRelease);
                entry.m_capacity -= released;
                toRelease -= released;
                if (entry.m_capacity == 0) {
                    entries.remove();
                }
            }
        }
        // The signature is dropped once its last entry is gone, as in unlockFromLicense.
        if (locked.isEmpty()) {
            m_lockedCapacities.remove(argSignature);
        }
    }

    /**
     * Forgets the licence with the given signature and every capacity locked from it.
     *
     * @param argSignature signature of the licence
     * @throws AutopassJException when the signature is missing
     */
    public synchronized void clearSignature(String argSignature) throws AutopassJException {
        if (argSignature == null) {
            throw new AutopassJException(INVALID_LICENSE, MESSAGES.getMessage("exception.tracker.signature.missing"));
        }
        // Only the capacity table changes, and removing an unknown signature does nothing.
        // Mappings made while locking from this licence stay.
        m_lockedCapacities.remove(argSignature);
    }

    /**
     * This method does not synchronize itself. Its only caller, lockToLicense, already holds the
     * monitor.
     */
    private void addMapping(Feature argExplicitFeature, Feature argImplicitFeature) {
        Set<Feature> implicitFeatures = m_mappings.get(argExplicitFeature);
        if (implicitFeatures == null) {
            implicitFeatures = new LinkedHashSet<Feature>();
            m_mappings.put(argExplicitFeature, implicitFeatures);
        }
        implicitFeatures.add(argImplicitFeature);
    }

    /**
     * A linear search. There is at most one entry per combination, because lockToLicense adds an
     * entry only when this returns null.
     */
    private static LockedCapacity find(List<LockedCapacity> argLocked, Feature argExplicitFeature, Feature argImplicitFeature,
            String argLock) {
        for (LockedCapacity entry : argLocked) {
            if (entry.m_explicitFeature.equals(argExplicitFeature) && entry.m_implicitFeature.equals(argImplicitFeature)
                    && entry.m_lock.equals(argLock)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Only null is refused. An empty signature is accepted as a key like any other.
     */
    private static String signatureOf(License argLicense) throws AutopassJException {
        String signature = argLicense.getSignature();
        if (signature == null) {
            throw new AutopassJException(INVALID_LICENSE, MESSAGES.getMessage("exception.tracker.signature.missing"));
        }
        return signature;
    }

    private static String lockOf(Lock argLock) {
        // The lock's toString result may itself be null, so both cases map to the empty string.
        return argLock == null ? "" : Objects.toString(argLock.toString(), "");
    }

    private static Feature toFeature(int argFeatureId, String argFeatureVersion) {
        Feature feature = new Feature();
        feature.setFeatureID(argFeatureId);
        feature.setFeatureVersion(argFeatureVersion);
        return feature;
    }

    /**
     * Capacity of one licence locked for an implicit feature under a lock.
     */
    private static final class LockedCapacity {
        /**
         * The three matching fields are fixed. Only the capacity changes, always under
         * TrackerManager's monitor, and it stays above zero while the entry is in a list.
         */
        private final Feature m_explicitFeature;
        private final Feature m_implicitFeature;
        private final String m_lock;
        private long m_capacity;

        private LockedCapacity(Feature argExplicitFeature, Feature argImplicitFeature, String argLock, long argCapacity) {
            m_explicitFeature = argExplicitFeature;
            m_implicitFeature = argImplicitFeature;
            m_lock = argLock;
            m_capacity = argCapacity;
        }
    }
}
