package com.hp.autopass.common.sm.ta.schema.server.tenantdownload;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of activationIds
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "activationIdList", propOrder = {
    "activationId"
})
@XmlRootElement
public class ActivationIdList {

    // Each entry becomes one repeated activationId element; a null or empty list writes no such
    // element.
    @XmlElement(name = "activationId")
    protected List<String> activationId;
    

    /**
     * Gets the value of the activationId property, creating an empty list if none is set.
     * 
     * @return
     *     list of {@link String }
     *     
     */
    public List<String> getActivationId() {
    	 // The list is created on first read and the field itself is returned, so callers can add
    	 // to it directly and their additions are marshalled.
    	 if (activationId == null) {
    		 activationId = new ArrayList<String>();
         }
         return this.activationId;
    }
    
    /**
     * Sets the value of the activationId property.
     */
    public void setActivationId(List<String> activationId) {
    	this.activationId = activationId;
    }
}
