/*
 * Pairs a Product with the licensed feature entries for it and an optional message string, bound
 * through its fields. The product and the list use the capitalised element names Product and
 * LicensedFeatureList. The nested list class creates its FeatureInfo list lazily, so callers add
 * entries through the getter.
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
@XmlType(name = "ProductFeature", propOrder = {
    "product",
    "licensedFeatureList",
    "messageInfo"
})
@XmlRootElement(name = "ProductFeature")
public class ProductFeature {

	@XmlElement(name = "Product", required = true)
	protected Product product;
	@XmlElement(name = "LicensedFeatureList")
	protected LicensedFeatureList licensedFeatureList;
	protected String messageInfo;




	public Product getProduct() {
		return product;
	}



	public void setProduct(Product value) {
		this.product = value;
	}



	public LicensedFeatureList getLicensedFeatureList() {
		return licensedFeatureList;
	}



	public void setLicensedFeatureList(LicensedFeatureList value) {
		this.licensedFeatureList = value;
	}


	public String getMessageInfo() {
		return messageInfo;
	}


	public void setMessageInfo(String value) {
		this.messageInfo = value;
	}



	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"featureInfo"
	})
	public static class LicensedFeatureList {

		// Each FeatureInfo becomes a repeated FeatureInfo element. With an empty list none is
		// written, even though required is declared.
		@XmlElement(name = "FeatureInfo", required = true)
		protected List<FeatureInfo> featureInfo;


		public List<FeatureInfo> getFeatureInfo() {
			if (featureInfo == null) {
				featureInfo = new ArrayList<FeatureInfo>();
			}
			return this.featureInfo;
		}

	}

}
