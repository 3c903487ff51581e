package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the generated package.
 * 
 * <li>An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods
 * for each of these are provided in this class.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * System Information
	 */
	public SystemInfo createSystemInfo() {
		// When a context is built from this package's path, JAXB starts from this registry to find
		// bound classes. A new bean class must get a create method here unless a listed class
		// already refers to it. Every call returns a fresh instance.
		return new SystemInfo();
	}

	/**
	 * License Ids list
	 */
	public LicenseIds createLicenseIds() {
		return new LicenseIds();
	}

	/**
	 * Client attribute
	 */
	public ClientAttribute createClientAttribute() {
		return new ClientAttribute();
	}

	/**
	 * Usage object
	 */
	public Usage createUsage() {
		return new Usage();
	}

	/**
	 * Client attributes
	 */
	public ClientAttributes createClientAttributes() {
		return new ClientAttributes();
	}

	/**
	 * Response from feature usage service
	 */
	public ResponseFeatureUsage createResponseFeatureUsage() {
		return new ResponseFeatureUsage();
	}

	/**
	 * Error details
	 */
	public ErrorDetail createErrorDetail() {
		return new ErrorDetail();
	}

}
