package com.hp.autopass.common.sm.ta.schema.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * One tenant of a tenant download (tenantdownload.TenantDetails).
 * <p>
 * Field-bound. No element of it is read or written by code here, so it binds none: child elements
 * of a parsed document are skipped, and an instance marshals as an empty element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TenantDetail")
public class TenantDetail {

}
