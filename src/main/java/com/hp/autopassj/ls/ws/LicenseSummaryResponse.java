package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries both result lists and errorDetail. Nothing here keeps more than one from being filled,
 * so callers check each.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseSummaryResponse", propOrder = { "licenseFeatureDetails", "errorDetail", "featureUsageInfos" })
@XmlRootElement(name = "licenseSummaryResponse")
public class LicenseSummaryResponse {

	// Neither list has a setter; each is built lazily by its getter.
	protected List<LicenseFeatureDetails> licenseFeatureDetails;
	protected ErrorDetail errorDetail;
	protected List<FeatureUsageInfo> featureUsageInfos;

	/**
	 * Gets the value of the licenseFeatureDetails property.
	 * 
	 */
	public List<LicenseFeatureDetails> getLicenseFeatureDetails() {
		if (licenseFeatureDetails == null) {
			licenseFeatureDetails = new ArrayList<LicenseFeatureDetails>();
		}
		return this.licenseFeatureDetails;
	}

	/**
	 * Gets the value of the errorDetail property.
	 * 
	 * @return possible object is {@link ErrorDetail }
	 * 
	 */
	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	/**
	 * Sets the value of the errorDetail property.
	 * 
	 * @param value allowed object is {@link ErrorDetail }
	 * 
	 */
	public void setErrorDetail(ErrorDetail value) {
		this.errorDetail = value;
	}

	/**
	 * Gets the value of the featureUsageInfos property.
	 * 
	 */
	public List<FeatureUsageInfo> geFeatureUsageInfos() {
		// Binding uses the field name featureUsageInfos, so this accessor's name has no effect on
		// the XML. The list is never null and is live.
		if (featureUsageInfos == null) {
			featureUsageInfos = new ArrayList<FeatureUsageInfo>();
		}
		return this.featureUsageInfos;
	}

}
