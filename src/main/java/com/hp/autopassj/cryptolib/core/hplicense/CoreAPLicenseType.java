/*
 * Binds the signed part of an APLicense element, taking every element and accessor of
 * CoreHPLicenseType unchanged and giving only the XML schema type its own name.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The signed part of an APLicense: every element before the envelope
 * (description and signature, see {@link APLicenseType}). It has the elements
 * of an HPLicense, so it is a {@link CoreHPLicenseType} under its own type name.
 * Values are kept as the text they are written with, so a licence is written
 * back exactly as it was read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoreAPLicenseType")
public class CoreAPLicenseType extends CoreHPLicenseType {

    public CoreAPLicenseType() {
    }
}
