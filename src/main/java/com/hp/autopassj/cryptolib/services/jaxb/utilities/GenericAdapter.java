/*
 * Converts between a map of string keys to lists and an array of Pair objects so JAXB can read and
 * write the map. marshal emits one Pair per map entry, and unmarshal rebuilds the map from the
 * pairs.
 */
package com.hp.autopassj.cryptolib.services.jaxb.utilities;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.a1;

public class GenericAdapter<T> extends XmlAdapter {

    public GenericAdapter() {
    }

    public HashMap<String, ArrayList<T>> unmarshal(Pair[] v) throws Exception {
        try {
            HashMap<String, ArrayList<T>> value = new HashMap<>();
            for (Pair pair : v) {
                // Each list is a fresh ArrayList copy of the pair's array; a repeated key keeps
                // only the last pair's values.
                value.put((String) pair.getKey(), new ArrayList<>(Arrays.asList((T[]) pair.getValue())));
            }
            return value;
        } catch (a1 ie) {
            return null;
        }
    }

    public Pair[] marshal(HashMap<String, ArrayList<T>> v) throws Exception {
        Pair[] value = new Pair[v.size()];
        int index = 0;
        // Pair order follows HashMap key iteration, which is unspecified, and toArray yields
        // Object[] values.
        for (String key : v.keySet()) {
            value[index] = new Pair<>(key, v.get(key).toArray());
            index++;
        }
        return value;
    }

    @Override
    public Object marshal(Object v) throws Exception {
        try {
            return this.marshal((HashMap<String, ArrayList<T>>) v);
        } catch (a1 ie) {
            return null;
        }
    }

    @Override
    public Object unmarshal(Object v) throws Exception {
        try {
            return this.unmarshal((Pair[]) v);
        } catch (a1 ie) {
            return null;
        }
    }
}
