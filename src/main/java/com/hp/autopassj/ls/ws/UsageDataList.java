/*
 * JAXB root element usageDataList that wraps a repeated usageData element, one for each UsageData
 * in the list.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "usageDataList")
@XmlType(name = "usageDataList", propOrder = { "usageData" })
public class UsageDataList {

    @XmlElement(nillable = false)
    protected List<UsageData> usageData;

    // Creates the list on the first call and returns the live list, so callers add items to it
    // instead of using a setter.
    public List<UsageData> getUsageData() {
        if (usageData == null) {
            usageData = new ArrayList<>();
        }
        return this.usageData;
    }
}
