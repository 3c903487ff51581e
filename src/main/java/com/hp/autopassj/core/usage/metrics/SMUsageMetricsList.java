package com.hp.autopassj.core.usage.metrics;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * List of usage metrics events.
 */

@XmlRootElement
public class SMUsageMetricsList {

    /*
     * List of usage objects which contain the event details
     */
    private List<SMUsageMetrics> usage = null;

    /*
     * getter and setter for usage details
     */
    @XmlElement(required = true)
    public List<SMUsageMetrics> getUsage() {
        // Returns null until setUsage is called. The returned list is the stored instance itself,
        // not a copy.
        return usage;
    }

    public void setUsage(List<SMUsageMetrics> argUsage) {
        this.usage = argUsage;
    }
}
