package com.hp.autopassj.core.ls.web.service.bean;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Status of a license server web service reply (ProductProperties, ProductConfiguration,
 * LicenseListResponse). ClientRequestResponseHandler turns a FAIL reply into an AutopassJException
 * carrying the reply's error detail.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="responseStatus"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SUCCESS"/&gt;
 *     &lt;enumeration value="FAIL"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 */
@XmlType(name = "responseStatus")
@XmlEnum
public enum Status {

	/**
	 * The constant names are the XML values.
	 */
	SUCCESS, FAIL;

}
