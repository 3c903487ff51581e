/*
 * Holds a sequence of products and an optional message string for XML binding, with the repeated
 * Product elements written ahead of messageInfo.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductList", propOrder = {
		"product",
		"messageInfo"
})
@XmlRootElement(name = "ProductList")
public class ProductList {

	@XmlElement(name = "Product")
	protected List<Product> product;
	protected String messageInfo;

	// Lazily creates the list, so a response with no Product elements yields an empty list on
	// first call. There is no setter, so callers fill this live list directly.
	public List<Product> getProduct() {
		if (product == null) {
			product = new ArrayList<Product>();
		}
		return this.product;
	}


	public String getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(String value) {
		this.messageInfo = value;
	}

}
