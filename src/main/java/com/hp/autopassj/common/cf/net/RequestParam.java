/*
 * Holds one parameter name and an ordered, growing list of its values, which callers read back as
 * an array.
 */
package com.hp.autopassj.common.cf.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A named request parameter with its values, sent as a request header (first value) or as
 * form fields (every value).
 */
public class RequestParam {

    private final String m_paramName;

    /**
     * Values keep the order they were added in, and duplicates and nulls are kept as given.
     */
    private final List<String> m_paramValues = new ArrayList<String>();

    /**
     * @param argParamName the parameter (or header) name
     */
    public RequestParam(String argParamName) {
        m_paramName = argParamName;
    }

    /**
     * Adds a value after those already added.
     *
     * @param argParamValue the value
     */
    public void addParamValue(String argParamValue) {
        m_paramValues.add(argParamValue);
    }

    /**
     * @return the parameter name
     */
    public String getParamName() {
        return m_paramName;
    }

    /**
     * @return the values in the order they were added; a new array on each call
     */
    public String[] getParamValues() {
        // Because the array is sized to the list, toArray fills and returns that same array.
        return m_paramValues.toArray(new String[m_paramValues.size()]);
    }
}
