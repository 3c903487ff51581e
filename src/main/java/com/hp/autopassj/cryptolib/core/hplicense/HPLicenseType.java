package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A structural enveloping of signed sections of an HPLicense
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HPLicenseType", propOrder = {
    "description",
    "signature"
})
@XmlRootElement(name="HPLicense")
public class HPLicenseType extends CoreHPLicenseType{
	
	 // With field access, JAXB binds these public fields directly, so it skips the getters and
	 // setters. The propOrder writes description before signature. Description is optional in the
	 // XML.
	 @XmlElement(required = false)
	    public String description;
	    // Unlike description, signature is declared required in the XML binding. In memory it may
	    // still be null.
	    @XmlElement(required = true)
	    public String signature;
	    
	    /**
	     * Gets the value of the description property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     */
	    public String getDescription() {
	        return description;
	    }
	    
	    /**
	     * Sets the value of the description property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     */
	    public void setDescription(String value) {
	        try {
	            // No check is made, so null is stored as is.
	            this.description = value;
	        } catch (HPLicenseType$NullPointerException e) {
	        }
	    }
	    
	    /**
	     * Gets the value of the signature property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     */
	    public String getSignature() {
	        return signature;
	    }
	    
	    /**
	     * Sets the value of the signature property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     */
	    public void setSignature(String value) {
	        try {
	            this.signature = value;
	        } catch (HPLicenseType$NullPointerException e) {
	        }
	    }
}
