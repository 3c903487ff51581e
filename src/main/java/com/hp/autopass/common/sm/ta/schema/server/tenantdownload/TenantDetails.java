package com.hp.autopass.common.sm.ta.schema.server.tenantdownload;

import com.hp.autopass.common.sm.ta.schema.server.TenantDetail;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TenantDetails", propOrder = {
    "tenantDetail"
})
@XmlRootElement
public class TenantDetails {

    // With field access, the element name defaults to tenantDetail.
    protected List<TenantDetail> tenantDetail;

    /**
     * Gets the value of the tenantDetail property.
     * 
     * @return list of {@link TenantDetail }
     * 
     */
    public List<TenantDetail> getTenantDetail() {
        // Unlike ActivationIdList, this returns null when nothing was set or unmarshalled, so
        // callers must check before iterating.
        return tenantDetail;
    }

    /**
     * Sets the value of the tenantDetail property.
     */
    public void setTenantDetail(List<TenantDetail> _tenantDetail) {
        tenantDetail = _tenantDetail;
    }

}
