package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SystemInfo complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="SystemInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ipaddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="hostName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "SystemInfo", propOrder = { "ipaddress", "hostName" })
public class SystemInfo {

	// There are no annotations here, so field access maps both fields to elements named ipaddress
	// and hostName, in propOrder order. Null values are omitted. Without @XmlRootElement this type
	// is written only inside Usage, never on its own through XmlUtil.
	protected String ipaddress;
	protected String hostName;

	/**
	 * Gets the value of the ipaddress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIpaddress() {
		return ipaddress;
	}

	/**
	 * Sets the value of the ipaddress property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIpaddress(String value) {
		this.ipaddress = value;
	}

	/**
	 * Gets the value of the hostName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Sets the value of the hostName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setHostName(String value) {
		this.hostName = value;
	}

}
