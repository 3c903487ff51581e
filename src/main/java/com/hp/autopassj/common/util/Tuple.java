/*
 * Pairs a key, fixed when the tuple is made, with a value that setV can replace later. equals and
 * hashCode are not overridden, so two tuples are equal only when they are the same object.
 */
package com.hp.autopassj.common.util;

/**
 * A pair of values: a fixed key and a value that can be changed.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class Tuple<K, V> {

	/**
	 * The key.
	 */
	private final K m_key;

	/**
	 * The value.
	 */
	private V m_value;

	/**
	 * @param argKey   the key
	 * @param argValue the value
	 */
	public Tuple(K argKey, V argValue) {
		m_key = argKey;
		m_value = argValue;
	}

	/**
	 * @return the key
	 */
	public K getK() {
		return m_key;
	}

	/**
	 * @return the value
	 */
	public V getV() {
		return m_value;
	}

	/**
	 * @param argValue the new value
	 */
	public void setV(V argValue) {
		m_value = argValue;
	}
}
