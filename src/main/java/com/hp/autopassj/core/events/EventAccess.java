package com.hp.autopassj.core.events;

import com.hp.autopassj.core.usage.AutopassEventRetrieval;

/**
 * Read access to the events raised for a product, as handed out by
 * {@link com.hp.autopassj.core.AutopassJ#getEventAccessor()}. {@link EventAccessor} is the
 * implementation over the events an {@link AutopassEventManager} recorded.
 */
public abstract class EventAccess implements AutopassEventRetrieval {
}
