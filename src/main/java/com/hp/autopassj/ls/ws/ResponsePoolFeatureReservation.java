/*
 * JAXB mapping for the ResponsePoolFeatureReservation root element: a reservation list, error
 * detail, status text, a paging block, a usedFromShare amount and capacity information. With FIELD
 * access, every field is bound directly, private ones included. Fields are written in propOrder
 * sequence, which must list each of them.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponsePoolFeatureReservation", propOrder = {
    "status",
    "poolFeatureReservationList",
    "errorDetail",
    "pagenation",
    "usedFromShare",
    "poolFeatureCapacityInfo"
})

@XmlRootElement(name="ResponsePoolFeatureReservation")
public class ResponsePoolFeatureReservation {
		
    private PoolFeatureReservationList poolFeatureReservationList;
    
    protected ErrorDetail errorDetail;
    
    // status is plain text rather than the Status type other responses use, so any string is
    // accepted and written as is.
    private String status;
    
    protected Pagenation pagenation;
    
    // usedFromShare is a boxed Double so it can stay null; in that case JAXB leaves the element
    // out instead of writing 0.0.
    protected Double usedFromShare;
    
    private PoolFeatureCapacityInfo poolFeatureCapacityInfo;
	
    public PoolFeatureReservationList getPoolFeatureReservationList() {
		return poolFeatureReservationList;
	}

	public void setPoolFeatureReservationList(PoolFeatureReservationList poolFeatureReservationList) {
		this.poolFeatureReservationList = poolFeatureReservationList;
	}

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(ErrorDetail errorDetail) {
		this.errorDetail = errorDetail;
	}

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

	public Double getUsedFromShare() {
		return usedFromShare;
	}

	public void setUsedFromShare(Double usedFromShare) {
		this.usedFromShare = usedFromShare;
	}

	public PoolFeatureCapacityInfo getPoolFeatureCapacityInfo() {
		return poolFeatureCapacityInfo;
	}

	public void setPoolFeatureCapacityInfo(PoolFeatureCapacityInfo poolFeatureCapacityInfo) {
		this.poolFeatureCapacityInfo = poolFeatureCapacityInfo;
	}

}
