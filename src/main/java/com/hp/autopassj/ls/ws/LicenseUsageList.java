/*
 * Maps root element LicenseUsageList to a list of LicenseUsageType entries.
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
@XmlType(name = "LicenseUsageList", propOrder = { "licenseUsage" })
@XmlRootElement(name = "LicenseUsageList")
public class LicenseUsageList {

	// Entries bind to the element name LicenseUsage, not the field name licenseUsage.
	@XmlElement(name = "LicenseUsage")
	protected List<LicenseUsageType> licenseUsage;

	/**
	 * Gets the value of the licenseUsage property.
	 * 
	 */
	public List<LicenseUsageType> getLicenseUsage() {
		// Created on first use; the live list is returned, so additions are marshalled.
		if (licenseUsage == null) {
			licenseUsage = new ArrayList<LicenseUsageType>();
		}
		return this.licenseUsage;
	}

}
