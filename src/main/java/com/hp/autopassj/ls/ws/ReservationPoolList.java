/*
 * JAXB mapping for the ReservationPoolList root element, holding a pool list, error detail, status
 * text and a paging block. With FIELD access, JAXB reads and writes the four fields directly, so
 * the getters and setters serve only Java callers. Elements are written in propOrder sequence, and
 * that list must name every field.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReservationPoolList", propOrder = {
    "poolList",
    "errorDetail",
    "status",
    "pagenation"
})

@XmlRootElement(name="ReservationPoolList")
public class ReservationPoolList {
		
    private PoolList poolList;
    
    protected ErrorDetail errorDetail;
    
    // status is plain text here rather than the Status type used elsewhere in this package, so any
    // string is accepted and written unchanged.
    private String status;
    
    protected Pagenation pagenation;

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public Pagenation getPagenation() {
		return pagenation;
	}

	public void setPagenation(Pagenation pagenation) {
		this.pagenation = pagenation;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(ErrorDetail errorDetail) {
		this.errorDetail = errorDetail;
	}

	public PoolList getPoolList() {
		return poolList;
	}

	public void setPoolList(PoolList poolList) {
		this.poolList = poolList;
	}
    
}
