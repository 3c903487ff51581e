/*
 * Unchecked exception type with no fields and only the default constructor.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class LicenseList$IOException extends RuntimeException{}
