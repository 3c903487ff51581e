package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for usage complex type.
 * 
 * <li>The following schema fragment specifies the expected content contained within this class.<br>
 * 
 * <pre>
 * &lt;complexType name="usage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productIdentifier" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="tenant" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="usageTimeInMillis" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="usageValue" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="metricName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="featureId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="featureVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}licenseIds"/>
 *         &lt;element ref="{}clientAttributes"/>
 *         &lt;element ref="{}SystemInfo"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.NONE) 
@XmlType(name = "usage", propOrder = { "productIdentifier", "tenant", "usageTimeInMillis", "usageValue", "metricName",
		"featureId", "featureVersion", "licenseIds", "clientAttributes", "systemInfo" })
@XmlRootElement(name = "usage")
public class Usage {

	// With access type NONE, only annotated fields are bound. A new field needs @XmlElement or
	// @XmlAttribute, or it is silently ignored. Every bound element must also appear in propOrder,
	// and propOrder must name only bound fields, or building the JAXB context fails. Element names
	// are the field names.
	@XmlElement(required = false)
	protected String productIdentifier;
	@XmlElement(required = false)
	protected String tenant;
	// As a primitive this is always written, never omitted, and it unmarshals as 0 when absent.
	@XmlElement(required = false)
	protected long usageTimeInMillis;
	// Always written, like usageTimeInMillis. NaN and infinities are written in xs:double form as
	// "NaN", "INF" and "-INF".
	@XmlElement(required = false)
	protected double usageValue;
	@XmlElement(required = false)
	protected String metricName;
	@XmlElement(required = false)
	protected String featureId;
	@XmlElement(required = false)
	protected String featureVersion;
	// These three children are written as licenseIds, clientAttributes and systemInfo, named after
	// their fields. A null one is left out.
	@XmlElement(required = false)
	protected LicenseIds licenseIds;
	@XmlElement(required = false)
	protected ClientAttributes clientAttributes;
	@XmlElement(required = false)
	protected SystemInfo systemInfo;
	// An attribute of the usage root, outside propOrder. A null id writes no attribute.
	@XmlAttribute(name = "id", required = false)
	protected String id;

	/**
	 * Gets the value of the productIdentifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Sets the value of the productIdentifier property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setProductIdentifier(String value) {
		this.productIdentifier = value;
	}

	/**
	 * Gets the value of the tenant property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTenant() {
		return tenant;
	}

	/**
	 * Sets the value of the tenant property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTenant(String value) {
		this.tenant = value;
	}

	/**
	 * Gets the value of the usageTimeInMillis property.
	 * 
	 */
	public long getUsageTimeInMillis() {
		return usageTimeInMillis;
	}

	/**
	 * Sets the value of the usageTimeInMillis property.
	 * 
	 */
	public void setUsageTimeInMillis(long value) {
		this.usageTimeInMillis = value;
	}

	/**
	 * Gets the value of the usageValue property.
	 * 
	 */
	public double getUsageValue() {
		return usageValue;
	}

	/**
	 * Sets the value of the usageValue property.
	 * 
	 */
	public void setUsageValue(double value) {
		this.usageValue = value;
	}

	/**
	 * Gets the value of the metricName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMetricName() {
		return metricName;
	}

	/**
	 * Sets the value of the metricName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMetricName(String value) {
		this.metricName = value;
	}

	/**
	 * Gets the value of the featureId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureId() {
		return featureId;
	}

	/**
	 * Sets the value of the featureId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFeatureId(String value) {
		this.featureId = value;
	}

	/**
	 * Gets the value of the featureVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureVersion() {
		return featureVersion;
	}

	/**
	 * Sets the value of the featureVersion property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFeatureVersion(String value) {
		this.featureVersion = value;
	}

	/**
	 * Gets the value of the licenseIds property.
	 * 
	 * @return possible object is {@link LicenseIds }
	 * 
	 */
	public LicenseIds getLicenseIds() {
		// Returns null until set or unmarshalled. Unlike the list getters in LicenseIds, nothing
		// is created here, so set a LicenseIds before adding ids.
		return licenseIds;
	}

	/**
	 * Sets the value of the licenseIds property.
	 * 
	 * @param value allowed object is {@link LicenseIds }
	 * 
	 */
	public void setLicenseIds(LicenseIds value) {
		this.licenseIds = value;
	}

	/**
	 * Gets the value of the clientAttributes property.
	 * 
	 * @return possible object is {@link ClientAttributes }
	 * 
	 */
	public ClientAttributes getClientAttributes() {
		// Null until set or unmarshalled, and not created on demand.
		return clientAttributes;
	}

	/**
	 * Sets the value of the clientAttributes property.
	 * 
	 * @param value allowed object is {@link ClientAttributes }
	 * 
	 */
	public void setClientAttributes(ClientAttributes value) {
		this.clientAttributes = value;
	}

	/**
	 * Gets the value of the systemInfo property.
	 * 
	 * @return possible object is {@link SystemInfo }
	 * 
	 */
	public SystemInfo getSystemInfo() {
		// Null until set or unmarshalled, and not created on demand.
		return systemInfo;
	}

	/**
	 * Sets the value of the systemInfo property.
	 * 
	 * @param value allowed object is {@link SystemInfo }
	 * 
	 */
	public void setSystemInfo(SystemInfo value) {
		this.systemInfo = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
