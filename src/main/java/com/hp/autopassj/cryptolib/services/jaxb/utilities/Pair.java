/*
 * Key and value-array holder that JAXB binds by field; the no-argument constructor lets JAXB
 * instantiate it while reading.
 */
package com.hp.autopassj.cryptolib.services.jaxb.utilities;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Pair<T> {

    private String a;

    private T[] b;

    public Pair() {
    }

    public Pair(String a, T[] b) {
        this.a = a;
        this.b = b;
    }

    public String getKey() {
        return this.a;
    }

    public T[] getValue() {
        return this.b;
    }
}
