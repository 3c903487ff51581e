/*
 * Built by the caller through four setters and only marshalled; there are no getters, so JAXB
 * reads the values straight from the fields.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Body of the request that disables the instant-on license of one instance
 * (POST .../products/license/instantOn/disable).
 * <p>
 * Field-bound; elements follow propOrder. featureId is a primitive, so it is always written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "instantDetailRequest", propOrder = {
	"productIdentifier",
	"featureId",
	"featureVersion",
	"instanceId"
})
@XmlRootElement(name = "instantDetailRequest")
public class InstantDetailRequest {

	// A null string leaves its element out of the request.
	protected String productIdentifier;
	// If setFeatureId is never called the field stays 0, and 0 is sent.
	protected int featureId;
	protected String featureVersion;
	protected String instanceId;

	public void setProductIdentifier(String value) {
		this.productIdentifier = value;
	}

	public void setFeatureId(int value) {
		this.featureId = value;
	}

	public void setFeatureVersion(String value) {
		this.featureVersion = value;
	}

	public void setInstanceId(String value) {
		this.instanceId = value;
	}

}
