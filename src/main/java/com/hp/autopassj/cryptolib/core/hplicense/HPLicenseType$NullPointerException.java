/*
 * Unchecked exception with only a default constructor, caught by the HPLicenseType setters.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class HPLicenseType$NullPointerException extends RuntimeException{}
