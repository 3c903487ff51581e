/*
 * Caches one MessageProvider per package name. The first request for a name runs newSource. It
 * looks for the bundle "<name>.messages" in the default locale through this class's loader, uses a
 * keyless bundle if that fails, and wraps the bundle in BundleMessages. If wrapping throws, it
 * returns a provider that echoes keys. Later requests return the cached provider.
 */
package unnamed;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the message source of a package of the crypto library: a
 * {@link BundleMessages} over the bundle {@code <package name>.messages}. It
 * runs in static initialisers, so it never throws: a package without a bundle
 * gets a source over an empty bundle.
 */
public class c {

	/**
	 * Last part of the base name of every message bundle.
	 */
	private static final String BUNDLE_NAME = "messages";

	/**
	 * The message source of each package already asked for, by package name.
	 */
	private static final Map<String, MessageProvider> SOURCES = new ConcurrentHashMap<String, MessageProvider>();

	/**
	 * Gets the message source of a package.
	 *
	 * @param argPackage the package, may be null
	 * @return the message source, never null
	 */
	public static MessageProvider getMessageSource(Package argPackage) {
		// A null package shares the entry of the empty name.
		String packageName = argPackage == null ? "" : argPackage.getName();
		// computeIfAbsent runs newSource at most once per name, so the locale in force at that
		// first call is kept from then on.
		return SOURCES.computeIfAbsent(packageName, c::newSource);
	}

	private static MessageProvider newSource(String argPackageName) {
		ResourceBundle bundle = null;
		// A null or unnamed package skips the lookup and gets the keyless bundle.
		if (!argPackageName.isEmpty()) {
			try {
				bundle = ResourceBundle.getBundle(argPackageName + "." + BUNDLE_NAME, Locale.getDefault(),
						c.class.getClassLoader());
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		if (bundle == null) {
			bundle = new EmptyBundle();
		}
		try {
			return new BundleMessages(bundle);
		} catch (RuntimeException e) {
			// Example: getMessage("x") on this fallback returns "x", and the formatted calls
			// ignore their values.
			return new KeyMessages();
		}
	}

	/**
	 * A bundle without keys.
	 */
	private static final class EmptyBundle extends ListResourceBundle {
		@Override
		protected Object[][] getContents() {
			return new Object[0][];
		}
	}

	/**
	 * Answers every key with the key itself; used only when a BundleMessages
	 * cannot be made.
	 */
	private static final class KeyMessages implements MessageProvider {

		@Override
		public String getMessage(String key) {
			return key;
		}

		@Override
		public String getFormattedMessage(String key, Object valueToInsert) {
			return key;
		}

		@Override
		public String getFormattedMessage(String key, Object firstValueToInsert, Object secondValueToInsert) {
			return key;
		}

		@Override
		public String getFormattedMessage(String key, Object firstValueToInsert, Object secondValueToInsert,
				Object thirdValueToInsert) {
			return key;
		}

		@Override
		public String getFormattedMessage(String key, Object[] valuesToInsert) {
			return key;
		}
	}
}
