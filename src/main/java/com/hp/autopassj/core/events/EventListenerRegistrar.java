/*
 * Keeps, for each EventType, the set of listeners registered for it. Subclasses such as
 * AutopassEventManager read it through getListeners and hasListeners when they dispatch. Every
 * read and write locks the map, so listeners can be registered or removed on any thread while
 * events are being dispatched.
 */
package com.hp.autopassj.core.events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the listeners registered for each kind of event. A listener registered for a kind
 * receives the events of that kind and no other; it can be registered for several kinds.
 */
public abstract class EventListenerRegistrar {

    /**
     * Listeners per kind of event, in registration order. Guarded by itself.
     */
    private final Map<EventType, Set<AutopassEventListener>> m_listeners =
            new EnumMap<EventType, Set<AutopassEventListener>>(EventType.class);

    /**
     * Registers a listener for one kind of event. Registering the same listener twice for a kind
     * has no further effect.
     *
     * @param argEventType kind of event the listener wants
     * @param argListener  the listener
     * @throws IllegalArgumentException when either argument is null
     */
    public void registerListener(EventType argEventType, AutopassEventListener argListener) {
        // Nulls are rejected before the lock is taken, so a bad call leaves the map unchanged.
        if (argEventType == null || argListener == null) {
            throw new IllegalArgumentException("event type and listener must not be null");
        }
        synchronized (m_listeners) {
            Set<AutopassEventListener> listeners = m_listeners.get(argEventType);
            if (listeners == null) {
                // A LinkedHashSet ignores a second registration of the same listener and keeps
                // first-registration order, which sets the order in which dispatch calls
                // listeners.
                listeners = new LinkedHashSet<AutopassEventListener>();
                m_listeners.put(argEventType, listeners);
            }
            listeners.add(argListener);
        }
    }

    /**
     * Removes a listener from one kind of event; its registrations for other kinds stay.
     *
     * @param argEventType kind of event
     * @param argListener  the listener
     */
    public void unregisterListener(EventType argEventType, AutopassEventListener argListener) {
        // Null arguments are ignored silently here, while registerListener throws for them.
        if (argEventType == null || argListener == null) {
            return;
        }
        synchronized (m_listeners) {
            Set<AutopassEventListener> listeners = m_listeners.get(argEventType);
            if (listeners != null) {
                listeners.remove(argListener);
                // An emptied set is removed, so the map only ever holds kinds that have at least
                // one listener.
                if (listeners.isEmpty()) {
                    m_listeners.remove(argEventType);
                }
            }
        }
    }

    /**
     * @param argEventType kind of event
     * @return a copy of the listeners registered for that kind, in registration order
     */
    protected List<AutopassEventListener> getListeners(EventType argEventType) {
        synchronized (m_listeners) {
            Set<AutopassEventListener> listeners = argEventType == null ? null : m_listeners.get(argEventType);
            // A new list is returned on every call, never the set itself. The caller may change it
            // and iterate it outside the lock; later registrations do not show up in a list
            // already returned.
            return listeners == null ? new ArrayList<AutopassEventListener>() : new ArrayList<AutopassEventListener>(listeners);
        }
    }

    /**
     * @param argEventType kind of event
     * @return true when at least one listener is registered for that kind
     */
    protected boolean hasListeners(EventType argEventType) {
        synchronized (m_listeners) {
            Set<AutopassEventListener> listeners = argEventType == null ? null : m_listeners.get(argEventType);
            // Because unregisterListener removes emptied sets, a set found here is never empty in
            // practice. The isEmpty check keeps the answer right either way.
            return listeners != null && !listeners.isEmpty();
        }
    }
}
