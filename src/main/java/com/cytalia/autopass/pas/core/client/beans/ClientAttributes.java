package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ClientAttributes complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="ClientAttributes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}clientAttribute" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "ClientAttributes", propOrder = { "clientAttribute" })
public class ClientAttributes {

	// Field access binds this list directly. After unmarshalling it stays null when no
	// clientAttribute element was present, which is why the getter creates it on first use.
	@XmlElement(required = true)
	protected List<ClientAttribute> clientAttribute;

	/**
	 * <li>Objects of the following type(s) are allowed in the list<br>
	 * {@link ClientAttribute }
	 */
	public List<ClientAttribute> getClientAttribute() {
		// There is no setter: callers add entries through this live list. An empty list writes no
		// elements.
		if (clientAttribute == null)
			clientAttribute = new ArrayList<ClientAttribute>();
		return clientAttribute;
	}

}
