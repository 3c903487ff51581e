/*
 * Holds only the name of the autopass group it was created for, and shows that name in its string
 * form.
 */
package com.hp.autopassj.core.config.xml;

/**
 * Access point for the XML product configuration of an autopass group, handed out by
 * {@link com.hp.autopassj.core.AutopassJ#getXMLProductConfigurationPort()}. One exists per group
 * (see {@link com.hp.autopassj.core.config.ConfigurationBean#getXMLProductConfigurationManager()}).
 */
public class XMLProductConfigurationPort {

    private final String m_autopassGroup;

    /**
     * @param argAutopassGroup group the port belongs to
     */
    public XMLProductConfigurationPort(String argAutopassGroup) {
        m_autopassGroup = argAutopassGroup;
    }

    @Override
    public String toString() {
        // The group is concatenated as given, so a null group prints as "null" inside the
        // brackets.
        return "XMLProductConfigurationPort[" + m_autopassGroup + "]";
    }
}
