package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field-bound. propOrder fixes the element order, so a new field must be added there too or JAXB
 * rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseServiceStatus", propOrder = { "status", "remarks", "licenseBorrowStatus", "licenseStatus" })
public class LicenseServiceStatus {

	// This is the only required element. required is checked only by schema validation, so
	// unvalidated input can still leave it null.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected Status status;
	// Optional free text; null when absent.
	protected String remarks;
	// Written as the constant name under an xs:string schema type. It is null when absent and left
	// out when marshalling.
	@XmlSchemaType(name = "string")
	protected LicenseBorrowStatus licenseBorrowStatus;
	// Like licenseBorrowStatus, this is optional and null when absent.
	@XmlSchemaType(name = "string")
	protected LicenseStatus licenseStatus;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link Status }
	 * 
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value allowed object is {@link Status }
	 * 
	 */
	public void setStatus(Status value) {
		this.status = value;
	}

	/**
	 * Gets the value of the remarks property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the licenseBorrowStatus property.
	 * 
	 * @return possible object is {@link LicenseBorrowStatus }
	 * 
	 */
	public LicenseBorrowStatus getLicenseBorrowStatus() {
		return licenseBorrowStatus;
	}

	/**
	 * Sets the value of the licenseBorrowStatus property.
	 * 
	 * @param value allowed object is {@link LicenseBorrowStatus }
	 * 
	 */
	public void setLicenseBorrowStatus(LicenseBorrowStatus value) {
		this.licenseBorrowStatus = value;
	}

	/**
	 * Gets the value of the licenseStatus property.
	 * 
	 * @return possible object is {@link LicenseStatus }
	 * 
	 */
	public LicenseStatus getLicenseStatus() {
		return licenseStatus;
	}

	/**
	 * Sets the value of the licenseStatus property.
	 * 
	 * @param value allowed object is {@link LicenseStatus }
	 * 
	 */
	public void setLicenseStatus(LicenseStatus value) {
		this.licenseStatus = value;
	}

}
