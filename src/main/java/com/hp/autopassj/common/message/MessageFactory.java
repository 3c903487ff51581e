/*
 * Turns a package into a message source: the package name plus ".messages" is loaded as a resource
 * bundle through this library's class loader. Whatever is found, or nothing, is wrapped in a
 * MessageImpl. A lookup failure never leaves this class; it becomes a source without a bundle.
 */
package com.hp.autopassj.common.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the message source of a package: the resource bundle with the base
 * name {@code <package name>.messages}, i.e. the file
 * {@code <package path>/messages.properties}. Message sources are taken in
 * static initialisers, so nothing here throws: a missing bundle gives a source
 * that answers every key with the key itself.
 */
public final class MessageFactory {

	/**
	 * Last part of the base name of every message bundle.
	 */
	private static final String BUNDLE_NAME = "messages";

	private MessageFactory() {
	}

	/**
	 * Gets the message source of a package in the default locale.
	 *
	 * @param argPackage the package whose messages are wanted
	 * @return the message source, never null
	 */
	public static MessageImpl getMessageSource(Package argPackage) {
		// A null package goes on as a null name, which gives a key-echoing source.
		return getMessageSource(argPackage == null ? null : argPackage.getName(), Locale.getDefault());
	}

	/**
	 * Gets the message source of a package in the given locale.
	 *
	 * @param argPackageName the name of the package whose messages are wanted
	 * @param argLocale      the locale, the default locale when null
	 * @return the message source, never null
	 */
	public static MessageImpl getMessageSource(String argPackageName, Locale argLocale) {
		ResourceBundle bundle = null;
		// For package "a.b" the base name is "a.b.messages"; a blank name skips loading entirely
		// and leaves the bundle null.
		if (argPackageName != null && !argPackageName.trim().isEmpty()) {
			String baseName = argPackageName.trim() + "." + BUNDLE_NAME;
			Locale locale = argLocale == null ? Locale.getDefault() : argLocale;
			try {
				bundle = ResourceBundle.getBundle(baseName, locale, MessageFactory.class.getClassLoader());
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return new MessageImpl(bundle);
	}
}
