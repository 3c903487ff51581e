/*
 * JAXB mapping for the tenantResponse root element: paging, a list of tenant entries, status,
 * error detail, optional file content, a mail setting and a list of tenant names. Access is NONE,
 * so only fields that carry a JAXB annotation are bound. Each field here has one, but a new field
 * added without one would be silently skipped.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "tenantResponse", propOrder = {
        "pagination",
        "tenant",
        "status",
        "errorDetail",
        "fileData",
        "fileName",
        "mailConfigured",
	"listTenantNames"
})

@XmlRootElement(name="tenantResponse")
public class TenantResponse {
	
	@XmlElement(required = false)
    private Pagination pagination;
       
    // Each TenantRequest in the list is written as its own tenant element. getTenant returns null
    // until a list is set, unlike the lazily created lists elsewhere in this package, so callers
    // have to check before adding.
    @XmlElement(required = false)
    private List<TenantRequest> tenant;
	
	@XmlSchemaType(name = "string")
    protected Status status;
	    
    @XmlElement(required = false)
	protected ErrorDetail errorDetail;
    
    @XmlElement(required = false)
	protected String fileData;
    
    @XmlElement(required = false)
	protected String fileName;
    
    // mailConfigured is carried as free text rather than a boolean, so its value is whatever the
    // caller sets.
    @XmlElement(required = false)
	protected String mailConfigured;
    
    // Like tenant, listTenantNames stays null until set, and each name becomes a separate
    // listTenantNames element.
    @XmlElement(required = false)
    private List<String> listTenantNames;

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(ErrorDetail errorDetail) {
		this.errorDetail = errorDetail;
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

	public List<String> getListTenantNames() {
		return listTenantNames;
	}

	public void setListTenantNames(List<String> listTenantNames) {
		this.listTenantNames = listTenantNames;
	}

	public String getMailConfigured() {
		return mailConfigured;
	}

	public void setMailConfigured(String mailConfigured) {
		this.mailConfigured = mailConfigured;
	}

	public List<TenantRequest> getTenant() {
		return tenant;
	}

	public void setTenant(List<TenantRequest> tenant) {
		this.tenant = tenant;
	}
}
