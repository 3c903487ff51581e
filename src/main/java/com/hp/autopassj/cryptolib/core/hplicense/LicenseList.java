package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseList", propOrder = {
    "apLicenseOrHPLicenseOrRawLicense"
})
@XmlRootElement(name="LicenseList")
public class LicenseList{

	  // Each item is written under the element name matching its runtime class: APLicenseType as
	  // APLicense, HPLicenseType as HPLicense, RawLicenseType as RawLicense. Reading works the
	  // other way round. Items of any other class cannot be mapped.
	  @XmlElements({
	        @XmlElement(name = "APLicense", type = APLicenseType.class),
	        @XmlElement(name = "HPLicense", type = HPLicenseType.class),
	        @XmlElement(name = "RawLicense", type = RawLicenseType.class),
	    })
	    public List<Object> apLicenseOrHPLicenseOrRawLicense;
	  
	    /**
	     * Gets the value of the apLicenseOrHPLicenseOrRawLicense property.
	     * 
	     * <p>
	     * This accessor method returns a reference to the live list,
	     * not a snapshot. Therefore any modification you make to the
	     * returned list will be present inside the JAXB object.
	     * This is why there is not a <CODE>set</CODE> method for the apLicenseOrHPLicenseOrRawLicense property.
	     * 
	     * <p>
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getAPLicenseOrHPLicenseOrRawLicense().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link APLicenseType }
	     * {@link HPLicenseType }
	     * {@link RawLicenseType }
	     */
	    public List<Object> getAPLicenseOrHPLicenseOrRawLicense() {
	        // Created on first access. A document with no license children may leave the field
	        // null, and callers still get an empty, modifiable list.
	        if (apLicenseOrHPLicenseOrRawLicense == null) {
	            apLicenseOrHPLicenseOrRawLicense = new ArrayList<Object>();
	        }
	        return this.apLicenseOrHPLicenseOrRawLicense;
	    }
}
