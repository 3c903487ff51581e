package com.hp.autopassj.ls.ws;

import com.cytalia.autopass.pas.core.client.beans.ResponseFeatureUsage;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Wraps a single ResponseFeatureUsage under the element responseFeatureUsage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseResponseList", propOrder = { "responseFeatureUsage" })
public class LicenseResponseList {

	// Optional. It is null when the element is absent and is left out when marshalled as null.
	protected ResponseFeatureUsage responseFeatureUsage;

	/**
	 * Gets the value of the responseFeatureUsage property.
	 * 
	 * @return possible object is {@link ResponseFeatureUsage }
	 * 
	 */
	public ResponseFeatureUsage getResponseFeatureUsage() {
		return responseFeatureUsage;
	}

	/**
	 * Sets the value of the responseFeatureUsage property.
	 * 
	 * @param value allowed object is {@link ResponseFeatureUsage }
	 * 
	 */
	public void setResponseFeatureUsage(ResponseFeatureUsage value) {
		this.responseFeatureUsage = value;
	}

}
