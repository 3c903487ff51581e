/*
 * Exposes a single-feature reply through getters only; with no setters, its fields are filled by
 * unmarshalling.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Reply of the license server to a single-feature query (.../product/features?featureId=..): the
 * feature, the status and, on failure, the error detail. ClientRequestResponseHandler wraps it in a
 * one-entry FeatureListResponse.
 * <p>
 * Field-bound; elements follow propOrder and are null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "featureResponse", propOrder = { "feature", "status", "errorDetail" })
@XmlRootElement(name = "featureResponse")
public class FeatureResponse {

	protected FeatureInfo feature;
	// Text other than SUCCESS or FAIL reads back as null, as does a missing element.
	@XmlSchemaType(name = "string")
	protected Status status;
	protected ErrorDetail errorDetail;

	public FeatureInfo getFeature() {
		return feature;
	}

	// Check for null before calling value(), since a reply without a status element leaves this
	// null.
	public Status getStatus() {
		return status;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

}
