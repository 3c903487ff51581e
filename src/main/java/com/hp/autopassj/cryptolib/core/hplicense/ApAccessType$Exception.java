/*
 * Unchecked exception subclass that adds no state and has only the default constructor.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class ApAccessType$Exception extends RuntimeException{}
