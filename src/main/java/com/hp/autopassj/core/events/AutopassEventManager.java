/*
 * Records every event queued for one product in a bounded history, and hands each event that has
 * recipients to a single-thread executor that calls those listeners one after another. Recipients
 * are the listeners registered through EventListenerRegistrar for the event's kind, plus, for
 * capacity-change events, the listeners the event itself carries. Two locks are used: the history
 * deque guards itself, and this instance guards the executor and the stopped flag. Once the
 * manager is stopped it never creates another executor, so later events are still recorded but are
 * not delivered. EventAccessor reads the history through getRecordedEvents.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.ls.ws.Product;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Event manager of one product (product definition path) of an autopass group. Events queued with
 * {@link #queueEvent(AutopassEvent)} are delivered, in queue order and on one background thread,
 * to the listeners registered for their kind. The events queued are also recorded (the most recent
 * {@value #MAX_RECORDED_EVENTS}) so that an {@link EventAccessor} can retrieve them.
 */
public class AutopassEventManager extends EventListenerRegistrar {

    private static final Package PACKAGE = AutopassEventManager.class.getPackage();
    private static final String CLASS = AutopassEventManager.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Number of queued events kept for retrieval; older ones are dropped first. */
    static final int MAX_RECORDED_EVENTS = 10000;

    /**
     * The group name is also used to name the dispatcher thread, so the managers of different
     * groups run on threads that can be told apart.
     */
    private final String m_autopassGroup;
    private final String m_productDefinitionPath;
    private final String m_productCode;
    private final String m_productVersion;
    private final String m_productDescription;
    /**
     * Volatile, so a value set on one thread is seen by the dispatcher thread and by other callers
     * without a lock; nothing ties it to the other fields.
     */
    private volatile Product.AttributeList m_productAttributes = null;

    /** Events queued, oldest first. Guarded by itself. */
    private final Deque<AutopassEvent> m_recordedEvents = new ArrayDeque<AutopassEvent>();

    /** Delivers the events; created at the first event that has a listener. Guarded by this. */
    private ExecutorService m_dispatcher = null;
    /**
     * Set once and never cleared. It is read and written under the same lock as m_dispatcher, so
     * no executor is created after a stop.
     */
    private boolean m_stopped = false;

    /**
     * Creates the event manager of a product. Product code, version and description are read from
     * the product definition stored for the path; they are null when none is stored.
     *
     * @param argAutopassGroup         group of the product
     * @param argProductDefinitionPath product definition path of the product
     */
    public AutopassEventManager(String argAutopassGroup, String argProductDefinitionPath) {
        m_autopassGroup = argAutopassGroup;
        m_productDefinitionPath = argProductDefinitionPath;
        // A null path skips the store lookup and takes the same branch as a path with no stored
        // definition, which leaves all three product fields null.
        ProductDefinition productDefinition = argProductDefinitionPath == null ? null
                : ConfigurationManager.getProductDefinitionStore().getProductDefinition(argProductDefinitionPath);
        if (productDefinition != null) {
            m_productCode = productDefinition.getProductCode();
            m_productVersion = productDefinition.getProductVersion();
            m_productDescription = productDefinition.getProductDescription();
        } else {
            m_productCode = null;
            m_productVersion = null;
            m_productDescription = null;
            LOG.debug("AutopassEventManager",
                    MESSAGES.getFormattedMessage("info.event.manager.no.product.definition", argProductDefinitionPath));
        }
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
     * @return the product attributes last set for this product, or null when none were set
     */
    public Product.AttributeList getProductAttributes() {
        return m_productAttributes;
    }

    /**
     * Keeps the product attributes set for this product (AutopassJ.setProductAttributes, through
     * ConfigurationManager's product detected event).
     *
     * @param argProductAttributes the attributes, null to forget them
     */
    public void setProductAttributes(Product.AttributeList argProductAttributes) {
        m_productAttributes = argProductAttributes;
    }

    /**
     * @param argEventType kind of event
     * @return true when a listener is registered for that kind
     */
    public boolean isListeningTo(EventType argEventType) {
        return hasListeners(argEventType);
    }

    /**
     * Records the event and hands it to the listeners registered for its kind (and, for a
     * {@link FeatureCapacityChangedEvent}, to the listeners it is addressed to). Delivery happens
     * on this manager's background thread; this call does not wait for it. After
     * {@link #stopAutopassFeatureEventListenerTask()} events are recorded but no longer delivered.
     *
     * @param argEvent the event; null is ignored
     */
    public void queueEvent(AutopassEvent argEvent) {
        if (argEvent == null) {
            return;
        }
        synchronized (m_recordedEvents) {
            // Keeps the history bounded. When MAX_RECORDED_EVENTS events are held, the oldest is
            // dropped before the new one is appended; for example, the 10001st event removes the
            // first, so the deque never holds more than 10000.
            if (m_recordedEvents.size() >= MAX_RECORDED_EVENTS) {
                m_recordedEvents.removeFirst();
            }
            m_recordedEvents.addLast(argEvent);
        }
        // The list is a fresh copy taken now, so adding the event's own listeners below leaves the
        // registrations unchanged. A listener registered after this point does not receive this
        // event.
        final List<AutopassEventListener> listeners = getListeners(argEvent.getEventType());
        if (argEvent instanceof FeatureCapacityChangedEvent) {
            for (AutopassEventListener listener : ((FeatureCapacityChangedEvent) argEvent).getEventListeners()) {
                // The contains check keeps a listener that is both registered for the kind and
                // addressed by the event from receiving the event twice. Registered listeners keep
                // their place at the front of the list.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
        // Events without recipients are only recorded and create no executor, so a manager that
        // never has listeners never starts a thread.
        if (listeners.isEmpty()) {
            return;
        }
        final AutopassEvent event = argEvent;
        // The stopped check, the lazy creation and the submission share one lock, so a concurrent
        // stop cannot fall between them and leave a new executor running.
        synchronized (this) {
            if (m_stopped) {
                LOG.debug("queueEvent", MESSAGES.getFormattedMessage("info.event.manager.stopped", event.getEventType()));
                return;
            }
            if (m_dispatcher == null) {
                // A single worker keeps queue order: tasks run one at a time in the order execute
                // was called, so listeners see events in the order they were queued.
                m_dispatcher = Executors.newSingleThreadExecutor(new DispatcherThreadFactory());
            }
            try {
                m_dispatcher.execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(event, listeners);
                    }
                });
            } catch (RejectedExecutionException rejected) {
                // A rejected task is logged with the same message as a stopped manager; the event
                // stays recorded but is not delivered.
                LOG.debug("queueEvent", MESSAGES.getFormattedMessage("info.event.manager.stopped", event.getEventType()));
            }
        }
    }

    /**
     * Stops delivering events: events already queued are still delivered, later ones are only
     * recorded. The background thread ends once the queue is empty.
     */
    public void stopAutopassFeatureEventListenerTask() {
        synchronized (this) {
            m_stopped = true;
            if (m_dispatcher != null) {
                // shutdown still runs the tasks already submitted. Clearing the field together
                // with m_stopped means queueEvent never submits to this executor again and never
                // creates a new one.
                m_dispatcher.shutdown();
                m_dispatcher = null;
            }
        }
        LOG.debug("stopAutopassFeatureEventListenerTask", MESSAGES.getFormattedMessage("info.event.manager.stop",
                m_productDefinitionPath));
    }

    /**
     * @return a copy of the events recorded, oldest first
     */
    List<AutopassEvent> getRecordedEvents() {
        synchronized (m_recordedEvents) {
            // The copy is taken under the deque's lock, so callers can iterate it while other
            // threads keep queueing events.
            return new ArrayList<AutopassEvent>(m_recordedEvents);
        }
    }

    private void dispatch(AutopassEvent argEvent, List<AutopassEventListener> argListeners) {
        // Listeners are called in list order: registered listeners in registration order, then the
        // listeners addressed by the event.
        for (AutopassEventListener listener : argListeners) {
            try {
                listener.onEvent(argEvent);
            } catch (RuntimeException listenerFailure) {
                // One failing listener must not keep the event from the others.
                LOG.error("dispatch", MESSAGES.getFormattedMessage("exception.event.listener.failed", argEvent.getEventType()),
                        listenerFailure);
            }
        }
    }

    /**
     * Names the dispatching thread after the group and makes it a daemon, so that it never keeps
     * the JVM alive.
     */
    private final class DispatcherThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable argRunnable) {
            // The thread name is the fixed prefix followed by the group, for example
            // "AutopassEventManager-g1" for group "g1".
            Thread thread = new Thread(argRunnable, "AutopassEventManager-" + m_autopassGroup);
            thread.setDaemon(true);
            return thread;
        }
    }
}
