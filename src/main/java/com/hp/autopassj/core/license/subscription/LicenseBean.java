/*
 * Holds one license entry of a subscription for JAXB, which fills both fields from the LicenseID
 * and License elements in that order. Only the id is exposed, through getLicenseID, and it reads
 * back as 0 when the LicenseID element is absent.
 */
package com.hp.autopassj.core.license.subscription;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A license of a subscription, as kept in the subscription file: its id and its raw license
 * string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseBean", propOrder = { "licenseID", "license" })
public class LicenseBean {

	/** The license id within the subscription. */
	@XmlElement(name = "LicenseID")
	private int licenseID;

	/** The raw license string. */
	@XmlElement(name = "License")
	private String license;

	/**
	 * @return the license id within the subscription
	 */
	public int getLicenseID() {
		return licenseID;
	}
}
