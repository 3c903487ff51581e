/*
 * Unchecked exception with no state of its own and only the default constructor.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

public class ApLockType$ParseException extends RuntimeException{}
