package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseMultiTenantManageLicense complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseMultiTenantManageLicense"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="status" type="{}Status"/&gt;
 *         &lt;element ref="{}responseStatusMessage"/&gt;
 *         &lt;element ref="{}licenseList"/&gt;
 *         &lt;element ref="{}errorDetail"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseMultiTenantManageLicense", propOrder = {
    "status",
    "responseStatusMessage",
    "licenseList",
    "errorDetail"
})
@XmlRootElement(name="responseMultiTenantManageLicense")
public class ResponseMultiTenantManageLicense {

    // Field order must match propOrder and the schema sequence, and reordering either changes
    // element order in the XML. Status is required and typed as xs:string, but JAXB does not
    // reject a null status unless a schema validates the output.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected Status status;
    // This is the only optional element. When null it is left out rather than sent empty.
    protected String responseStatusMessage;
    // licenseList and errorDetail are both required by the schema, so a reader validating against
    // it expects both elements in every response.
    @XmlElement(required = true)
    protected LicenseList licenseList;
    @XmlElement(required = true)
    protected ErrorDetail errorDetail;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link Status }
     *     
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link Status }
     *     
     */
    public void setStatus(Status value) {
        this.status = value;
    }

    /**
     * Gets the value of the responseStatusMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResponseStatusMessage() {
        return responseStatusMessage;
    }

    /**
     * Sets the value of the responseStatusMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResponseStatusMessage(String value) {
        this.responseStatusMessage = value;
    }
  
    /** 
     * Gets the value of the licenseList property.
     * 
     * @return
     *     possible object is
     *     {@link LicenseList }
     *     
     */
    public LicenseList getLicenseList() {
        return licenseList;
    }

    /**
     * Sets the value of the licenseList property.
     * 
     * @param value
     *     allowed object is
     *     {@link LicenseList }
     *     
     */
    public void setLicenseList(LicenseList value) {
        this.licenseList = value;
    }
    /**
     * Gets the value of the errorDetail property.
     * 
     * @return
     *     possible object is
     *     {@link ErrorDetail }
     *     
     */
    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    /**
     * Sets the value of the errorDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorDetail }
     *     
     */
    public void setErrorDetail(ErrorDetail value) {
        this.errorDetail = value;
    }

}
