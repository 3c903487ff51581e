/*
 * Wraps an array of Property entries, each a name with its values. The outer array is never null,
 * while a Property's values may be.
 */
package com.hp.autopassj.common.interfaces;

/**
 * A set of named, multi-valued properties sent with a request (client properties, custom
 * properties).
 */
public class Properties {

    /**
     * A zero-length array, so getProperty never returns null.
     */
    private Property[] m_property = new Property[0];

    /**
     * @return the properties; an empty array, not null, when none is set
     */
    public Property[] getProperty() {
        return m_property;
    }

    /**
     * @param argProperty the properties; null sets none
     */
    public void setProperty(Property[] argProperty) {
        // The given array is stored by reference, not copied.
        m_property = argProperty == null ? new Property[0] : argProperty;
    }

    /**
     * One property: a name and its values.
     */
    public static class Property {

        private String m_name;

        /**
         * Unlike the outer array, this stays null until setValue is called.
         */
        private String[] m_value;

        /**
         * @return the name
         */
        public String getName() {
            return m_name;
        }

        public void setName(String argName) {
            m_name = argName;
        }

        /**
         * @return the values, or null when none is set
         */
        public String[] getValue() {
            return m_value;
        }

        public void setValue(String[] argValue) {
            m_value = argValue;
        }
    }
}
