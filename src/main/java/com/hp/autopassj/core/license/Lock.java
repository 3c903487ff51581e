/*
 * Keeps, for each lock type, a list of string values in a TreeMap, and converts between that map
 * and a single line of text. putValue stores a copy of a list, and getValue falls back to type -1.
 * parse and toString turn the map into text and back; they rely on split, which cuts at one
 * literal character, and on encode and decode, which wrap URLEncoder and URLDecoder. getValues
 * hands package code the live map, so changes made through it show up in toString, equals and
 * hashCode.
 */
package com.hp.autopassj.core.license;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The lock values of a client: for each lock type the values the client is locked to. The types
 * are the node types of the product definition: 1 IP address, 2 host name, 3 MAC address,
 * 4 device id, 5 cloud id. Values stored under type -1 are the fallback returned for a type that
 * has no values of its own.
 * <p>
 * The text form (see {@link #toString()} and {@link #parse(String)}) is
 * "type=value|value;type=value", each value URL-encoded, types in ascending order, so that it
 * holds no tab and reads back to an equal lock. An empty lock gives "".
 * </p>
 */
public class Lock {

	/** The lock type used when no value exists for the requested type. */
	private static final int FALLBACK_TYPE = -1;

	/** Separates two lock types in the text form. */
	private static final char TYPE_SEPARATOR = ';';

	/** Separates a lock type from its values in the text form. */
	private static final char TYPE_VALUE_SEPARATOR = '=';

	/** Separates two values of one lock type in the text form. */
	private static final char VALUE_SEPARATOR = '|';

	/** Character set of the encoded values. */
	private static final String ENCODING = "UTF-8";

	/** Lock values by lock type, ordered by type. */
	private final Map<Integer, List<String>> m_values = new TreeMap<Integer, List<String>>();

	/**
	 * Creates an empty lock.
	 */
	public Lock() {
	}

	/**
	 * Sets the values of a lock type, replacing the ones it had. A null list removes the type.
	 *
	 * @param argLockType  the lock type
	 * @param argLockValue the values; the list is copied
	 */
	public void putValue(int argLockType, List<String> argLockValue) {
		// An empty list is not null, so it is kept as a type with no values; it is written as "3="
		// and makes getValue(3) return an empty list rather than the fallback.
		if (argLockValue == null) {
			m_values.remove(argLockType);
		} else {
			m_values.put(argLockType, new ArrayList<String>(argLockValue));
		}
	}

	/**
	 * Returns the values of a lock type, or those of the fallback type -1 when the type has none.
	 *
	 * @param argLockType the lock type
	 * @return the values (unmodifiable), or null when neither the type nor the fallback has values
	 */
	public List<String> getValue(int argLockType) {
		List<String> values = m_values.get(argLockType);
		if (values == null) {
			// For example, with only -1=[a] stored, getValue(3) returns [a]; once 3=[] is put,
			// getValue(3) returns [] instead.
			values = m_values.get(FALLBACK_TYPE);
		}
		return values == null ? null : Collections.unmodifiableList(values);
	}

	/**
	 * The lock types and values of this lock, for the lock checks of this package.
	 *
	 * @return the live map of values by type
	 */
	Map<Integer, List<String>> getValues() {
		return m_values;
	}

	/**
	 * Replaces the content of this lock with the lock written in the text form of
	 * {@link #toString()}. Null or blank text gives an empty lock; parts that cannot be read are
	 * skipped.
	 *
	 * @param argLockString the text form of a lock
	 */
	public void parse(String argLockString) {
		// Clearing first means each call replaces the old content, and blank text leaves an empty
		// lock rather than the previous values.
		m_values.clear();
		if (argLockString == null || argLockString.trim().isEmpty()) {
			return;
		}
		for (String typePart : split(argLockString.trim(), TYPE_SEPARATOR)) {
			int separator = typePart.indexOf(TYPE_VALUE_SEPARATOR);
			// A result of -1 (no '=') or 0 (empty type, as in "=a") skips the piece; empty pieces
			// from ";;" are skipped the same way.
			if (separator <= 0) {
				continue;
			}
			int lockType;
			try {
				// The type is trimmed, so " 2 =x" reads as type 2; a non-numeric type skips only
				// that piece.
				lockType = Integer.parseInt(typePart.substring(0, separator).trim());
			} catch (NumberFormatException argException) {
				continue;
			}
			List<String> values = new ArrayList<String>();
			String valuePart = typePart.substring(separator + 1);
			// split always returns at least one piece, so without this check "3=" would read as
			// one empty value instead of none.
			if (!valuePart.isEmpty()) {
				for (String value : split(valuePart, VALUE_SEPARATOR)) {
					values.add(decode(value));
				}
			}
			// When a type appears twice, the later piece wins: "2=a;2=b" gives 2=[b].
			m_values.put(lockType, values);
		}
	}

	/**
	 * @return the text form of this lock, read back by {@link #parse(String)}
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		// The TreeMap iterates in ascending type order, so the same content always gives the same
		// text; types put as 3 then 1 are written "1=…;3=…".
		for (Map.Entry<Integer, List<String>> entry : m_values.entrySet()) {
			if (text.length() > 0) {
				text.append(TYPE_SEPARATOR);
			}
			text.append(entry.getKey()).append(TYPE_VALUE_SEPARATOR);
			boolean first = true;
			for (String value : entry.getValue()) {
				if (!first) {
					text.append(VALUE_SEPARATOR);
				}
				// URLEncoder turns ';', '=', '|' and tab into %3B, %3D, %7C and %09, and a space
				// into '+', so no value can add a separator.
				text.append(encode(value));
				first = false;
			}
		}
		return text.toString();
	}

	/**
	 * Two locks are equal when they hold the same values, in the same order, for the same types.
	 */
	@Override
	public boolean equals(Object argObject) {
		if (this == argObject) {
			return true;
		}
		if (!(argObject instanceof Lock)) {
			return false;
		}
		// The lists are compared in order, so [a, b] and [b, a] under one type make the locks
		// unequal.
		return m_values.equals(((Lock) argObject).m_values);
	}

	@Override
	public int hashCode() {
		return m_values.hashCode();
	}

	/**
	 * Unlike String.split, this keeps empty and trailing pieces and takes the separator literally:
	 * "a||b|" gives [a, "", b, ""], and "" gives [""].
	 */
	private static List<String> split(String argText, char argSeparator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int index = 0; index < argText.length(); index++) {
			if (argText.charAt(index) == argSeparator) {
				parts.add(argText.substring(start, index));
				start = index + 1;
			}
		}
		parts.add(argText.substring(start));
		return parts;
	}

	/**
	 * A null value is written as empty text and therefore reads back as "", not null.
	 */
	private static String encode(String argValue) {
		if (argValue == null) {
			return "";
		}
		try {
			return URLEncoder.encode(argValue, ENCODING);
		} catch (UnsupportedEncodingException argException) {
			// Every Java platform must support UTF-8, so this branch exists only to satisfy the
			// checked exception.
			return argValue;
		}
	}

	private static String decode(String argValue) {
		try {
			return URLDecoder.decode(argValue, ENCODING);
		} catch (UnsupportedEncodingException | IllegalArgumentException argException) {
			// A malformed escape such as "%zz" or a trailing "%" makes URLDecoder throw
			// IllegalArgumentException; the raw text is kept so that one bad value does not stop
			// the whole parse.
			return argValue;
		}
	}
}
