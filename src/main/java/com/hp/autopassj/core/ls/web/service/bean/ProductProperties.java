/*
 * Binds the productProperties root element down to its status and error detail. Other content of
 * the reply has no field to map to, so JAXB skips it when unmarshalling.
 */
package com.hp.autopassj.core.ls.web.service.bean;

import com.cytalia.autopass.pas.core.client.beans.ErrorDetail;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Reply of the license server to GET /autopass/wsservices/v9.3/product/properties: the status and,
 * with status FAIL, the error detail. The properties themselves are not read by code here, so they
 * are not bound.
 * <p>
 * Field-bound; elements follow propOrder and are null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productProperties", propOrder = { "status", "errorDetail" })
@XmlRootElement(name = "productProperties")
public class ProductProperties {

	// Bound as its string form, SUCCESS or FAIL.
	@XmlSchemaType(name = "string")
	protected Status status;
	protected ErrorDetail errorDetail;

	// Null when the reply has no status element.
	public Status getStatus() {
		return status;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

}
