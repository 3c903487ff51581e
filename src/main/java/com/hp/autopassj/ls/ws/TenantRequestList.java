package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for TenantRequestList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TenantRequestList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}tenantRequest" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "TenantRequestList", propOrder = { "tenantRequest" })
public class TenantRequestList {

	// nillable=true means a null entry is written as an empty element marked xsi:nil instead of
	// being dropped. This keeps list positions intact.
	@XmlElement(nillable = true)
	protected List<TenantRequest> tenantRequest;

	/**
	 * Gets the value of the tenantRequest property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the tenantRequest property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTenantRequest().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TenantRequest }
	 * 
	 * 
	 */
	public List<TenantRequest> getTenantRequest() {
		// Lazily created, so a message with no tenantRequest elements still yields an empty list,
		// never null.
		if (tenantRequest == null) {
			tenantRequest = new ArrayList<TenantRequest>();
		}
		return this.tenantRequest;
	}
}
