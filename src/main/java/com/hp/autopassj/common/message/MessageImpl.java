/*
 * Looks texts up in one resource bundle and fills their placeholders, and returns the key or the
 * bare pattern on every failure path. getFormattedMessage builds on getMessage and treats that key
 * echo as a missing text.
 */
package com.hp.autopassj.common.message;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of one package. A key that the bundle does not hold (or a
 * missing bundle) gives the key itself, so a lookup never throws.
 */
public class MessageImpl {

	/**
	 * The bundle with the texts, null when the package has none.
	 */
	private final ResourceBundle m_bundle;

	MessageImpl(ResourceBundle argBundle) {
		m_bundle = argBundle;
	}

	/**
	 * Gets the text of a key.
	 *
	 * @param argKey the message key
	 * @return the text, or the key itself when the key has no text
	 */
	public String getMessage(String argKey) {
		if (argKey == null) {
			return null;
		}
		if (m_bundle != null) {
			try {
				// ClassCastException covers a bundle whose value for the key is not a String.
				return m_bundle.getString(argKey);
			} catch (MissingResourceException | ClassCastException e) {
				// fall back to the key
			}
		}
		return argKey;
	}

	/**
	 * Gets the text of a key with the values put in its placeholders
	 * ({@code {0}}, {@code {1}}, ...). Numbers are inserted as written, without
	 * grouping; a Calendar is inserted as its date. A key without text gives the
	 * key followed by the values.
	 *
	 * @param argKey    the message key
	 * @param argValues the values to insert
	 * @return the formatted text
	 */
	public String getFormattedMessage(String argKey, Object... argValues) {
		// The array is copied so the caller's values are not rewritten; a null array, as from
		// passing a lone null, becomes one null value.
		Object[] values = argValues == null ? new Object[] { null } : argValues.clone();
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Number) {
				// Passing 12345 as a String keeps MessageFormat from grouping it into "12,345".
				values[i] = String.valueOf(values[i]);
			} else if (values[i] instanceof Calendar) {
				values[i] = ((Calendar) values[i]).getTime();
			}
		}
		String pattern = getMessage(argKey);
		if (pattern == null) {
			return null;
		}
		// A text equal to its key counts as missing: key "x" with values 5 and "a" gives "x: 5,
		// a".
		if (pattern.equals(argKey)) {
			StringBuilder text = new StringBuilder(argKey);
			for (int i = 0; i < values.length; i++) {
				text.append(i == 0 ? ": " : ", ").append(values[i]);
			}
			return text.toString();
		}
		try {
			return MessageFormat.format(pattern, values);
		} catch (IllegalArgumentException e) {
			// A malformed pattern makes MessageFormat throw; the pattern is then returned
			// unfilled.
			return pattern;
		}
	}
}
