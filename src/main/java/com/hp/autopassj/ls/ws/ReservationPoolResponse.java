package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *       &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="status" type="{}Status"/&gt;
 *         &lt;element ref="{}errorList"/&gt;
 *         &lt;element ref="{}poolName"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "status", "errorList", "poolName" })
@XmlRootElement(name="ReservationPoolResponse")
public class ReservationPoolResponse {
    // required=true only marks the element mandatory in the schema. Without schema validation, a
    // null name is not rejected.
    @XmlElement(required = true)
    protected String name;
    // Declares the Status enum's schema type as xs:string.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected Status status;
    // Refers to the nested ErrorList, not a top-level type. It stays null and is omitted unless
    // set.
    protected ReservationPoolResponse.ErrorList errorList;
    // Written as one poolName element per entry. There is no setter, so the list is filled through
    // getPoolName().
    protected List<String> poolName;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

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
     * Gets the value of the errorList property.
     * 
     * @return possible object is {@link ReservationPoolResponse.ErrorList }
     * 
     */
    public ReservationPoolResponse.ErrorList getErrorList() {
        return errorList;
    }

    /**
     * Sets the value of the errorList property.
     * 
     * @param value
     *            allowed object is {@link ReservationPoolResponse.ErrorList }
     * 
     */
    public void setErrorList(ReservationPoolResponse.ErrorList value) {
        this.errorList = value;
    }
    // Creates the list on first call so callers never get null and can add to it directly. The
    // returned list is the live field, not a copy.
    public List<String> getPoolName() {
        if(poolName==null) {
            poolName = new ArrayList<String>();
        }
        return this.poolName;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element ref="{}errorDetail" maxOccurs="unbounded" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "errorDetail" })
    public static class ErrorList {

        // Stays null until getErrorDetail() is first called. An unset list and an empty one both
        // marshal to no errorDetail elements.
        protected List<ErrorDetail> errorDetail;

        /**
         * Returns the value of the errorDetail property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not
         * a <CODE>set</CODE> method for the errorDetail property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getErrorDetail().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ErrorDetail }
         */
        public List<ErrorDetail> getErrorDetail() {
            if (errorDetail == null) {
                this.errorDetail = new ArrayList<ErrorDetail>();
            }
            return this.errorDetail;
        }
    }
}
