package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The signed part of an APLicense: every element before the envelope
 * (description and signature, see {@link APLicenseType}). It has the elements
 * of an HPLicense ({@link CoreHPLicenseType}) and shares its element types.
 * Values are kept as the text they are written with, so a licence is written
 * back exactly as it was read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoreAPLicenseType", propOrder = {
    "licenseVersion",
    "licenseID",
    "keyID",
    "productInfo",
    "ltu",
    "creation",
    "activation",
    "expiration",
    "capacity",
    "validity",
    "origin",
    "constraints"
})
public class CoreAPLicenseType {

    private String licenseVersion;
    @XmlElement(required = true)
    private String licenseID;
    // Two ids joined by "~": the common name of the signing key, then the id of the secret key.
    @XmlElement(required = true)
    private String keyID;
    // Base64 AES ciphertext of the feature the licence enables.
    @XmlElement(required = true)
    private String productInfo;
    private String ltu;
    private String creation;
    private String activation;
    private CoreHPLicenseType.Expiration expiration;
    private CoreHPLicenseType.Capacity capacity;
    private String validity;
    private CoreHPLicenseType.Origin origin;
    private CoreHPLicenseType.Constraints constraints;

    public CoreAPLicenseType() {
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    public String getLicenseID() {
        return licenseID;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getLtu() {
        return ltu;
    }

    public String getCreation() {
        return creation;
    }

    public String getActivation() {
        return activation;
    }

    public CoreHPLicenseType.Expiration getExpiration() {
        return expiration;
    }

    public CoreHPLicenseType.Capacity getCapacity() {
        return capacity;
    }

    public String getValidity() {
        return validity;
    }

    public CoreHPLicenseType.Origin getOrigin() {
        return origin;
    }

    public CoreHPLicenseType.Constraints getConstraints() {
        return constraints;
    }
}
