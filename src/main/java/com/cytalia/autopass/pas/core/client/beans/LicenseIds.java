package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for LicenseIds complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="LicenseIds">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="licenseId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseIds", propOrder = { "licenseId" })
public class LicenseIds {

	// With nillable, a null entry is written as an empty element marked xsi:nil instead of being
	// dropped, so list positions survive a round trip.
	@XmlElement(nillable = true)
	protected List<String> licenseId;

	/**
	 * <li>Objects of the following type(s) are allowed in the list<br>
	 * {@link String }
	 */
	public List<String> getLicenseId() {
		// Created on first use, since there is no setter. Callers add license ids through this
		// live list.
		if (licenseId == null)
			licenseId = new ArrayList<String>();
		return this.licenseId;
	}

}
