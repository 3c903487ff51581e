/*
 * Unchecked exception with only a default constructor, caught by the RawLicenseType setters.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class RawLicenseType$ArrayOutOfBoundsException extends RuntimeException{}
