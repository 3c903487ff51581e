/*
 * GenericAdapter with the list elements fixed to String values.
 */
package com.hp.autopassj.cryptolib.services.jaxb.utilities;

public class StringAdapter extends GenericAdapter<String> {
}
