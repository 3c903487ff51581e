/*
 * Maps the XML type licenseList, by field access, to one list of LicenseKeyType entries.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseList", propOrder = { "licenseKeyType" })
public class LicenseKeyTypeList {

	// nillable lets a null list entry marshal as an element marked xsi:nil instead of being
	// skipped.
	@XmlElement(nillable = true)
	protected List<LicenseKeyType> licenseKeyType;

	/**
	 * Gets the value of the licenseKeyType property.
	 * 
	 */
	public List<LicenseKeyType> getLicenseKeyType() {
		if (licenseKeyType == null) {
			licenseKeyType = new ArrayList<LicenseKeyType>();
		}
		return this.licenseKeyType;
	}

}
