package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LmsInstallInstantOnLicensesResponse", propOrder = { "success", "errorDetail" })
@XmlRootElement(name = "LmsInstallInstantOnLicensesResponse")
public class LmsInstallInstantOnLicensesResponse {

	// As a primitive, success stays false when the element is absent, so a missing flag reads the
	// same as false.
	@XmlElement(defaultValue = "false")
	protected boolean success;
	// Optional and null when absent. Nothing here ties it to any value of success.
	protected ErrorDetail errorDetail;

	/**
	 * Gets the value of the success property.
	 * 
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Sets the value of the success property.
	 * 
	 */
	public void setSuccess(boolean value) {
		this.success = value;
	}

	/**
	 * Gets the value of the errorDetail property.
	 * 
	 * @return possible object is {@link ErrorDetail }
	 * 
	 */
	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	/**
	 * Sets the value of the errorDetail property.
	 * 
	 * @param value allowed object is {@link ErrorDetail }
	 * 
	 */
	public void setErrorDetail(ErrorDetail value) {
		this.errorDetail = value;
	}

}
