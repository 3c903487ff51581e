/*
 * JAXB binding for the error part of a licence server reply, read after unmarshalling through its
 * getters. All three elements are optional, so any of them can come back null. The setters let an
 * instance be built in Java, and setErrorCode takes a primitive, so a code set through it is never
 * null.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the error part of a license server web service reply.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="errorDetail"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="errorCode" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="customMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
// The type name differs from the pas client beans' "ErrorDetail", which the usage replies bind in the
// same context.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "errorDetail", propOrder = { "errorCode", "errorMessage", "customMessage" })
public class ErrorDetail {

	// Boxed, so an absent errorCode element reads back as null, not as 0. Callers that unbox it
	// must check for null first.
	protected Integer errorCode;
	// Null when the reply has no errorMessage element; no default text is filled in.
	protected String errorMessage;
	// Null when the element is absent, unlike ErrorDetails in the exception package, whose texts
	// start as empty strings.
	protected String customMessage;

	/**
	 * Gets the value of the errorCode property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 * 
	 */
	public void setErrorCode(int value) {
		// Autoboxes the int, so setErrorCode(0) stores Integer 0, which is marshalled as an
		// errorCode element with text 0, while an unset field is left out.
		this.errorCode = value;
	}

	/**
	 * Gets the value of the errorMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the value of the errorMessage property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

	/**
	 * Gets the value of the customMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustomMessage() {
		return customMessage;
	}

	/**
	 * Sets the value of the customMessage property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCustomMessage(String value) {
		this.customMessage = value;
	}

}
