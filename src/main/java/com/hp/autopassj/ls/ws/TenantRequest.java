package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A tenant: body of the tenant create, update, delete, active and inactive requests, and entry of TenantRequestList and TenantResponse.
 * <p>
 * Field-bound. No element of it is read or written by code here, so it binds none: child elements
 * of a parsed document are skipped, and an instance marshals as an empty element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tenantRequest")
@XmlRootElement(name = "tenantRequest")
public class TenantRequest {

}
