package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * A license entry carried as raw text, with its type and optional encoding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RawLicenseType", propOrder = {
    "value"
})
@XmlRootElement(name="RawLicense")
public class RawLicenseType {
	 // The element's text content. Because of @XmlValue, this class may carry only attributes
	 // besides it, with no child elements.
	 @XmlValue
	    public String value;
	 // Declared required in the XML binding. Encoding below is optional, and both may be null in
	 // memory.
	 @XmlAttribute(required = true)
	    public String type;
	 @XmlAttribute
	    public String encoding;

	    
	    /**
	     * Gets the value of the value property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     */
	    public String getValue() {
	        return value;
	    }

	    
	    /**
	     * Sets the value of the value property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     */
	    public void setValue(String value) {
	        try {
	            // No check is made, so null is stored as is.
	            this.value = value;
	        } catch (RawLicenseType$ArrayOutOfBoundsException e) {
	        }
	    }

	    
	    public String getType() {
	        return type;
	    }

	    
	    public void setType(String value) {
	        try {
	            this.type = value;
	        } catch (RawLicenseType$ArrayOutOfBoundsException e) {
	        }
	    }

	    
	    public String getEncoding() {
	        return encoding;
	    }

	    
	    public void setEncoding(String value) {
	        try {
	            this.encoding = value;
	        } catch (RawLicenseType$ArrayOutOfBoundsException e) {
	        }
	    }
	
	
}
