package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for responseFeatureUsage complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="responseFeatureUsage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="status" type="{}Status"/>
 *         &lt;element ref="{}ErrorDetail"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlRootElement(name = "responseFeatureUsage")
@XmlType(name = "responseFeatureUsage", propOrder = { "status", "errorDetail" })
public class ResponseFeatureUsage {

	// @XmlSchemaType declares status as xs:string in a generated schema. The element name comes
	// from the field name.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected Status status;
	// The element is named ErrorDetail, as declared in the schema. A null errorDetail is
	// omitted when marshalling.
	@XmlElement(name = "ErrorDetail", required = true)
	protected ErrorDetail errorDetail;
	// id is an attribute of the responseFeatureUsage root, not a child element, so it is absent
	// from propOrder. A null id writes no attribute.
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Gets the value of the status property.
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

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
