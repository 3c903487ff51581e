/*
 * Binds the productConfiguration root element. JAXB fills the protected fields, and each feature
 * element becomes a Feature in the features list, in document order.
 */
package com.hp.autopassj.core.ls.web.service.bean;

import com.cytalia.autopass.pas.core.client.beans.ErrorDetail;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the license server to GET /autopass/wsservices/v9.3/product/configurations: the product
 * code and version and the features configured for it, or, with status FAIL, the error detail.
 * <p>
 * Field-bound; elements follow propOrder and are null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productConfiguration", propOrder = {
	"status",
	"errorDetail",
	"productCode",
	"productVersion",
	"features"
})
@XmlRootElement(name = "productConfiguration")
public class ProductConfiguration {

	// Bound as its string form, so the element holds SUCCESS or FAIL.
	@XmlSchemaType(name = "string")
	protected Status status;
	protected ErrorDetail errorDetail;
	protected String productCode;
	protected String productVersion;
	protected List<Feature> features;

	public Status getStatus() {
		return status;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	// Null when the element is absent; nothing here checks it against a product definition.
	public String getProductCode() {
		return productCode;
	}

	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * Never returns null: a reply without features gives an empty live list.
	 */
	public List<Feature> getFeatures() {
		if (features == null) {
			// Kept in the field, so callers that add to the returned list change this reply, and
			// later calls see the same list.
			features = new ArrayList<Feature>();
		}
		return this.features;
	}

}
