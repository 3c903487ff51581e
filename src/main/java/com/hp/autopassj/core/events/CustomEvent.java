/*
 * An immutable event the product raises itself. It always has kind CUSTOM and carries five free
 * strings that EventAccessor.retrieveCustomEvents compares one by one against its criteria.
 */
package com.hp.autopassj.core.events;

/**
 * An event defined by the product itself rather than by AutopassJ, described by a category, an
 * action, a label, a value and the source that raised it. These are the fields
 * {@link com.hp.autopassj.core.usage.AutopassEventRetrieval#retrieveCustomEvents} filters on.
 */
public class CustomEvent extends AutopassEvent {

    private final String m_category;
    private final String m_action;
    private final String m_label;
    private final String m_value;
    private final String m_source;

    /**
     * @param argAutopassGroup      group the event is raised for
     * @param argProductCode        product code
     * @param argProductVersion     product version
     * @param argProductDescription product description
     * @param argCategory           category of the event
     * @param argAction             action the event records
     * @param argLabel              label of the event
     * @param argValue              value of the event
     * @param argSource             source that raised the event
     */
    public CustomEvent(String argAutopassGroup, String argProductCode, String argProductVersion, String argProductDescription,
            String argCategory, String argAction, String argLabel, String argValue, String argSource) {
        // The kind is fixed to CUSTOM, so only listeners registered for CUSTOM receive these
        // events. Retrieval selects them by class, not by kind.
        super(EventType.CUSTOM, argAutopassGroup, argProductCode, argProductVersion, argProductDescription, null);
        // All five fields may be null. A null field matches only a null criterion in
        // retrieveCustomEvents, and a null criterion matches any value.
        m_category = argCategory;
        m_action = argAction;
        m_label = argLabel;
        m_value = argValue;
        m_source = argSource;
    }

    public String getCategory() {
        return m_category;
    }

    public String getAction() {
        return m_action;
    }

    public String getLabel() {
        return m_label;
    }

    public String getValue() {
        return m_value;
    }

    public String getSource() {
        return m_source;
    }
}
