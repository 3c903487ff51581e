package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * With access type NONE, a field is bound only if it has a JAXB annotation. Adding one without an
 * annotation keeps it out of the XML, and bound fields must be named in propOrder.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "responseNamedUserDetail", propOrder = {
    "status",
    "selectedProductName",
    "featureID",
    "featureVersion",
    "namedUserDetailList",
    "errorDetail",
    "pagination"
})

@XmlRootElement(name="responseNamedUserDetail")
public class ResponseNamedUserDetail {


    // The schema types the Status enum as xs:string. It is not flagged required here.
    @XmlSchemaType(name = "string")
    protected Status status;
    
    // This and every later element is optional. Null fields produce no element, so a response can
    // be as small as status alone.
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
    protected NamedUserDetailList namedUserDetailList;
    
    // List of licenses of selected feature id and Page type
   
    @XmlElement(required = false)
    protected ErrorDetail errorDetail;
    
    // Summary Section 
    
    @XmlElement(required = false)
    protected Pagination pagination;
    
    // Pagination Section;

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
	 * Gets the value of the namedUserDetailList property.
	 * 
	 * @return possible object is {@link NamedUserDetailList }
	 * 
	 */
	public NamedUserDetailList getNamedUserDetailList() {
		return namedUserDetailList;
	}

	/**
	 * Sets the value of the namedUserDetailList property.
	 * 
	 * @param value
	 *            allowed object is {@link NamedUserDetailList }
	 * 
	 */
	public void setNamedUserDetailList(NamedUserDetailList value) {
		// Keeps the caller's NamedUserDetailList reference, so changes made to it afterwards are
		// marshalled.
		this.namedUserDetailList = value;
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
