/*
 * JAXB binding of a clientAttribute element that holds one key string and one value string. Field
 * access means JAXB reads and writes the two fields directly, so the getters and setters serve
 * only Java callers, and logic added to them would not run during marshalling or unmarshalling.
 * propOrder fixes the written order as key, then value.
 */
package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for clientAttribute complex type: one key and value pair sent with a usage record.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;element name="clientAttribute">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;/sequence>
 *       &lt;/restriction>
 *     &lt;/complexContent>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "clientAttribute", propOrder = { "key", "value" })
@XmlRootElement(name = "clientAttribute")
public class ClientAttribute {

	// Element names come from the field names. A null key or value is left out when marshalling.
	@XmlElement(required = true)
	protected String key;
	// required = true marks the element as mandatory in a schema generated from this class. The
	// JAXB runtime does not reject input that lacks it; the field is simply left null.
	@XmlElement(required = true)
	protected String value;

	/**
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setKey(String value) {
		// The parameter is named value but it sets key; the value field is not touched here.
		this.key = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
