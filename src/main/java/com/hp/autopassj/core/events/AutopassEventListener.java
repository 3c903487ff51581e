package com.hp.autopassj.core.events;

/**
 * Receives the events of the kinds it was registered for with an {@link EventListenerRegistrar}.
 * Events are delivered one at a time on the dispatching thread of the
 * {@link AutopassEventManager} that queued them.
 */
public interface AutopassEventListener {

    /**
     * Called for each event of a kind this listener is registered for.
     *
     * @param argEvent the event; its {@link AutopassEvent#getEventType()} is one of the kinds this
     *                 listener was registered for
     */
    void onEvent(AutopassEvent argEvent);
}
