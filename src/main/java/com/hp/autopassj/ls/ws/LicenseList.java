/*
 * Maps the root element LicenseList to a list of License entries, which callers fill by adding to
 * the list the getter returns.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseList", propOrder = { "license" })
@XmlRootElement(name = "LicenseList")
public class LicenseList {

	protected List<License> license;

	/**
	 * Gets the value of the license property.
	 * 
	 */
	public List<License> getLicense() {
		// Created on first access so callers never get null.
		if (license == null) {
			license = new ArrayList<License>();
		}
		return this.license;
	}

}
