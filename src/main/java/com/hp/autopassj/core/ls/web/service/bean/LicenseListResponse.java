/*
 * Binds the licenseListResponse root element. JAXB writes into the protected fields, and the only
 * logic is the lazily created list in getLicense.
 */
package com.hp.autopassj.core.ls.web.service.bean;

import com.cytalia.autopass.pas.core.client.beans.ErrorDetail;
import com.hp.autopassj.cryptolib.core.license.License;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the license server with the licenses for a token
 * (ClientRequestResponseHandler.getLicenseForToken): the licenses, or, with status FAIL, the error
 * detail.
 * <p>
 * Field-bound; elements follow propOrder. Each license is a license element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseListResponse", propOrder = { "status", "errorDetail", "license" })
@XmlRootElement(name = "licenseListResponse")
public class LicenseListResponse {

	// The status travels as a plain string holding the constant name, SUCCESS or FAIL.
	@XmlSchemaType(name = "string")
	protected Status status;
	protected ErrorDetail errorDetail;
	protected List<License> license;

	// Null when the reply carries no status element, so check for null before using it other than
	// in a comparison.
	public Status getStatus() {
		return status;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	/**
	 * Never returns null: a reply without licenses gives an empty live list.
	 */
	public List<License> getLicense() {
		if (license == null) {
			// Kept in the field, so every call returns the same list and additions to it stay with
			// this reply.
			license = new ArrayList<License>();
		}
		return this.license;
	}

}
