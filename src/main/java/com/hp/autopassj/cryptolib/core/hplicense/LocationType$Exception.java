/*
 * Unchecked exception subclass that adds no state to RuntimeException.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class LocationType$Exception extends RuntimeException{}
