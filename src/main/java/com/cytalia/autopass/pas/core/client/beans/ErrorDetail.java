package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ErrorDetail complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="ErrorDetail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="errorCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="customMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorDetail", propOrder = { "errorCode", "errorMessage", "customMessage" })
@XmlRootElement(name = "ErrorDetail")
public class ErrorDetail {

	// A primitive with field access is always written, and an absent errorCode unmarshals as 0,
	// indistinguishable from a real code 0. Element order is fixed by propOrder, so renaming a
	// field means updating propOrder too.
	protected int errorCode;
	// JAXB does not enforce required when marshalling without a schema. A null message is simply
	// left out of the output.
	@XmlElement(required = true)
	protected String errorMessage;
	@XmlElement(required = true)
	protected String customMessage;

	/**
	 * Gets the value of the errorCode property.
	 * 
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 * 
	 */
	public void setErrorCode(int value) {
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
