/*
 * Carries a product's feature list reply in the element order feature, status, errorDetail. Code
 * builds it by adding FeatureInfo entries to the getter's list and calling the two setters. There
 * is no getter for status or errorDetail, so those values are only reached through the XML.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the license server listing the explicit features of a product
 * (.../product/features?productUniqueId=..): the features, the status and, on failure, the error
 * detail.
 * <p>
 * Field-bound; elements follow propOrder. Each list entry is written as a feature element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "featureListResponse", propOrder = { "feature", "status", "errorDetail" })
@XmlRootElement(name = "featureListResponse")
public class FeatureListResponse {

	protected List<FeatureInfo> feature;
	// Writes the enum as xs:string, its text being the constant name.
	@XmlSchemaType(name = "string")
	protected Status status;
	protected ErrorDetail errorDetail;

	/**
	 * Never returns null: the first call creates an empty list, and callers add to this live list.
	 */
	public List<FeatureInfo> getFeature() {
		if (feature == null) {
			feature = new ArrayList<FeatureInfo>();
		}
		return this.feature;
	}

	public void setStatus(Status value) {
		this.status = value;
	}

	// Null leaves the errorDetail element out of the written XML.
	public void setErrorDetail(ErrorDetail value) {
		this.errorDetail = value;
	}

}
