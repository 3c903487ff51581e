package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Access type NONE binds only fields that carry a JAXB annotation. A new field without one is
 * silently left out of the XML, and any bound field must also appear in propOrder.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "responseNamedUser", propOrder = {
    "status",
    "selectedProductName",
    "featureID",
    "featureVersion",
    "namedUserLicenseList",
    "errorDetail",
    "pagination"
})

@XmlRootElement(name="responseNamedUser")
public class ResponseNamedUser {

	// The Status enum is typed as xs:string in the schema. Unlike in ResponseGetLicense, it is not
	// marked required.
	@XmlSchemaType(name = "string")
    protected Status status;
    
    // All remaining elements are optional. Any left null is omitted from the output, so a response
    // may carry only a few of them.
    @XmlElement(required = false)
    protected String selectedProductName;
    
    // Selected product Name, which is selected to generate licenses.
    
    @XmlElement(required = false)
    protected String featureID;
        
    // Selected Feature ID, which is selected to generate licenses.
    
    @XmlElement(required = false)
    protected String featureVersion;
        
    // Selected Feature Version, which is selected to generate licenses.
   
   
    @XmlElement(required = false)
    protected NamedUserLicenseList namedUserLicenseList;
   
    // List of licenses of selected feature id and Page type
   
    @XmlElement(required = false)
    protected ErrorDetail errorDetail;
    
    // Summary Section 
    
    @XmlElement(required = false)
    protected Pagination pagination;
    
    // Pagination Section

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link Status }
	 * 
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link Status }
	 * 
	 */
	public void setStatus(Status value) {
		this.status = value;
	}

	/**
	 * Gets the value of the selectedProductName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSelectedProductName() {
		return selectedProductName;
	}

	/**
	 * Sets the value of the selectedProductName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSelectedProductName(String value) {
		this.selectedProductName = value;
	}

	/**
	 * Gets the value of the featureID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureID() {
		return featureID;
	}

	/**
	 * Sets the value of the featureID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFeatureID(String value) {
		this.featureID = value;
	}

	/**
	 * Gets the value of the featureVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureVersion() {
		return featureVersion;
	}

	/**
	 * Sets the value of the featureVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFeatureVersion(String value) {
		this.featureVersion = value;
	}

	/**
	 * Gets the value of the namedUserLicenseList property.
	 * 
	 * @return possible object is {@link NamedUserLicenseList }
	 * 
	 */
	public NamedUserLicenseList getNamedUserLicenseList() {
		return namedUserLicenseList;
	}

	/**
	 * Sets the value of the namedUserLicenseList property.
	 * 
	 * @param value
	 *            allowed object is {@link NamedUserLicenseList }
	 * 
	 */
	public void setNamedUserLicenseList(NamedUserLicenseList value) {
		// Stores the list object itself, so later edits by the caller change what gets marshalled.
		this.namedUserLicenseList = value;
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
	 * @param value
	 *            allowed object is {@link ErrorDetail }
	 * 
	 */
	public void setErrorDetail(ErrorDetail value) {
		this.errorDetail = value;
	}

	/**
	 * Gets the value of the pagination property.
	 * 
	 * @return possible object is {@link Pagination }
	 * 
	 */
	public Pagination getPagination() {
		return pagination;
	}

	/**
	 * Sets the value of the pagination property.
	 * 
	 * @param value
	 *            allowed object is {@link Pagination }
	 * 
	 */
	public void setPagination(Pagination value) {
		this.pagination = value;
	}

}
