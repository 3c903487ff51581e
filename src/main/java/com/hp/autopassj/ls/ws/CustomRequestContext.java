/*
 * Request bean filled through setters and marshalled by JAXB into the concurrent licence request
 * body. The scalar fields have only setters, so from Java the object is write-only apart from the
 * attribute list, whose lazy getter is also the way entries are added. Element order follows
 * propOrder, which must list every bound field; a field added without being named there makes
 * building the JAXB context fail.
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
 * Body of a concurrent license request (POST .../license/requestcontext): the user context, the
 * feature and capacity asked for or released, the operation, optional custom attributes, and the
 * product definition that identifies the product on the server.
 * <p>
 * Field-bound; elements are named after the fields and written in propOrder sequence. Null fields
 * and an empty attribute list are left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customRequestContext", propOrder = {
	"userContext",
	"featureID",
	"featureVersion",
	"capacity",
	"licenseOperation",
	"attributeList",
	"pdfID",
	"pdfCurrentVersion",
	"productCode",
	"productVersion"
})
@XmlRootElement(name = "customRequestContext")
public class CustomRequestContext {

	protected String userContext;
	// Boxed Integer lets an unset feature ID or capacity stay null and be omitted, rather than be
	// sent as 0.
	protected Integer featureID;
	protected String featureVersion;
	protected Integer capacity;
	// Marks the enum as xs:string, so the constant name, REQUEST or RELEASE, is written as the
	// element text.
	@XmlSchemaType(name = "string")
	protected ConcurrentLicenseOperation licenseOperation;
	// One attributeList element per entry.
	protected List<CustomAttribute> attributeList;
	protected String pdfID;
	protected String pdfCurrentVersion;
	protected String productCode;
	protected String productVersion;

	public void setUserContext(String value) {
		this.userContext = value;
	}

	public void setFeatureID(Integer value) {
		this.featureID = value;
	}

	public void setFeatureVersion(String value) {
		this.featureVersion = value;
	}

	public void setCapacity(Integer value) {
		this.capacity = value;
	}

	public void setLicenseOperation(ConcurrentLicenseOperation value) {
		this.licenseOperation = value;
	}

	/**
	 * Never returns null: the first call creates an empty list, and callers add attributes to this
	 * live list. There is no setter.
	 */
	public List<CustomAttribute> getAttributeList() {
		if (attributeList == null) {
			attributeList = new ArrayList<CustomAttribute>();
		}
		// Returns the field itself, not a copy, so additions made by callers reach the marshalled
		// body.
		return this.attributeList;
	}

	public void setPdfID(String value) {
		this.pdfID = value;
	}

	public void setPdfCurrentVersion(String value) {
		this.pdfCurrentVersion = value;
	}

	public void setProductCode(String value) {
		this.productCode = value;
	}

	public void setProductVersion(String value) {
		this.productVersion = value;
	}

}
