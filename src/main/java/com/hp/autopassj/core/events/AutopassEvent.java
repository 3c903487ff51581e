/*
 * Describes something that happened to a product of an autopass group, as a value that never
 * changes: every field is final, set once in the constructor, and exposed only through getters.
 * The short constructor delegates to the full one with a random UUID as the id and the current
 * clock time. The full constructor takes both from the caller, so a stored event can be recreated
 * with its original identity. The nested FEATURE_TYPE is the type that AbstractAutopassEvent
 * stores for the one feature an event concerns.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.license.Lock;

import java.util.UUID;

/**
 * An event raised for a product of an autopass group. It carries the kind of event, the group and
 * product it concerns, the lock of the call that raised it (if any), a unique id and the time it
 * was created. {@link AbstractAutopassEvent} adds the feature an event concerns.
 */
public class AutopassEvent {

    /**
     * Whether the feature an event concerns is an explicit (licensed) feature or an implicit one
     * (enabled through explicit features).
     */
    public enum FEATURE_TYPE {
        EXPLICIT_FEATURE,
        IMPLICIT_FEATURE
    }

    private final EventType m_eventType;
    private final String m_autopassGroup;
    private final String m_productCode;
    private final String m_productVersion;
    private final String m_productDescription;
    private final Lock m_lock;
    private final String m_eventID;
    private final long m_eventTimeMillis;

    /**
     * Creates an event with a new unique id, stamped with the current time.
     *
     * @param argEventType          kind of event
     * @param argAutopassGroup      group the event is raised for
     * @param argProductCode        product code
     * @param argProductVersion     product version
     * @param argProductDescription product description
     * @param argLock               lock of the call that raised the event, may be null
     */
    public AutopassEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, Lock argLock) {
        // A random UUID keeps ids distinct without any coordination between events. The time comes
        // from System.currentTimeMillis, which follows the wall clock, so a clock set back can
        // give a later event an earlier time.
        this(argEventType, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, argLock,
                UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    /**
     * Creates an event with the given id and time, for an event rebuilt from stored data.
     *
     * @param argEventType          kind of event
     * @param argAutopassGroup      group the event is raised for
     * @param argProductCode        product code
     * @param argProductVersion     product version
     * @param argProductDescription product description
     * @param argLock               lock of the call that raised the event, may be null
     * @param argEventId            unique id of the event
     * @param argEventTimeMillis    time of the event in milliseconds
     */
    public AutopassEvent(EventType argEventType, String argAutopassGroup, String argProductCode, String argProductVersion,
            String argProductDescription, Lock argLock, String argEventId, long argEventTimeMillis) {
        // No argument is checked, so any of them, not only the lock, may be null and is returned
        // by its getter as given.
        m_eventType = argEventType;
        m_autopassGroup = argAutopassGroup;
        m_productCode = argProductCode;
        m_productVersion = argProductVersion;
        m_productDescription = argProductDescription;
        m_lock = argLock;
        m_eventID = argEventId;
        m_eventTimeMillis = argEventTimeMillis;
    }

    public EventType getEventType() {
        return m_eventType;
    }

    public String getAutopassGroup() {
        return m_autopassGroup;
    }

    public String getProductCode() {
        return m_productCode;
    }

    public String getProductVersion() {
        return m_productVersion;
    }

    public String getProductDescription() {
        return m_productDescription;
    }

    /**
     * @return the lock of the call that raised this event, or null when there was none
     */
    public Lock getLock() {
        return m_lock;
    }

    public String getEventID() {
        return m_eventID;
    }

    public long getEventTimeMillis() {
        return m_eventTimeMillis;
    }

    @Override
    public String toString() {
        // The runtime class's simple name is used, so a subclass shows its own name; the
        // description and the lock are not included in the text.
        return getClass().getSimpleName() + "[" + m_eventType + ", id=" + m_eventID + ", group=" + m_autopassGroup
                + ", product=" + m_productCode + ":" + m_productVersion + ", time=" + m_eventTimeMillis + "]";
    }
}
