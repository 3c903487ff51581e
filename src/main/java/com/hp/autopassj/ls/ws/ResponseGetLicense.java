/*
 * JAXB mapping for the responseGetLicense root element: status, a selected product, product and
 * lock-type name lists, a license status value, the license list, error detail, paging and
 * optional file content. JAXB binds the fields directly (FIELD access) and writes them in
 * propOrder sequence. Adding or renaming a field means updating propOrder too, or creating the
 * JAXB context fails.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "responseGetLicense", propOrder = {
    "status",
    "selectedProductName",
    "productNameList",
    "lsLockTypes",
    "licenseListType",
    "licenseList",
    "errorDetail",
    "pagination",
    "fileData",
    "fileName" 
})

@XmlRootElement(name="responseGetLicense")
public class ResponseGetLicense {

    // Status is written as an xs:string element. The required flag only marks it mandatory in a
    // generated schema, and setStatus still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected Status status;
    
    protected String selectedProductName;
    
    protected ListOfString productNameList;
    
    protected ListOfString lsLockTypes;
    
    // licenseListType carries no required flag, so a null value just leaves the element out of the
    // output.
    @XmlSchemaType(name = "string")
    protected LicenseStatus licenseListType;
    
    // licenseList, errorDetail and pagination are all flagged required, but nothing in this class
    // fills them. The code that builds the response has to set them if the output is to match the
    // schema.
    @XmlElement(required = true)
    protected LicenseList licenseList;
    
    // List of licenses of selected PA version and selected License Status type
   
    @XmlElement(required = true)
    protected ErrorDetail errorDetail;
    
    // Summary Section 
    
    @XmlElement(required = true)
    protected Pagination pagination;
    
    // Pagination Section

    @XmlElement(required = false)
    protected String fileData;
   
    // fileData and fileName are both optional and independent of each other; nothing here checks
    // that one is set together with the other.
    @XmlElement(required = false)
    protected String fileName;
    
    // For export license ,can have fileData for base64 encoded string
    // and fileName can be used to download file

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status value) {
        this.status = value;
    }

    
    public String getSelectedProductName() {
        return selectedProductName;
    }

    public void setSelectedProductName(String value) {
        this.selectedProductName = value;
    }

    
    public ListOfString getProductNameList() {
        return productNameList;
    }

    public void setProductNameList(ListOfString respProductList) {
        this.productNameList = respProductList;
    }
    
    public ListOfString getLsLockTypes() {
		return lsLockTypes;
	}

	public void setLsLockTypes(ListOfString value) {
		this.lsLockTypes = value;
	}

	public LicenseStatus getLicenseListType() {
        return licenseListType;
    }

    public void setLicenseListType(LicenseStatus value) {
        this.licenseListType = value;
    }

    public LicenseList getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(LicenseList value) {
        this.licenseList = value;
    }

    
    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    
    public void setErrorDetail(ErrorDetail value) {
        this.errorDetail = value;
    }

    
    public Pagination getPagination() {
        return pagination;
    }

    
    public void setPagination(Pagination value) {
        this.pagination = value;
    }

	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
