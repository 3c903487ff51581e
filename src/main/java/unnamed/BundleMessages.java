package unnamed;

import com.hp.autopassj.cryptolib.common.util.CryptoNullUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleMessages implements MessageProvider {

	private ResourceBundle bundle = null;
	
	public BundleMessages(String bundleName) throws MissingResourceException {
		this(bundleName, defaultLocale());
	}

	private static Locale defaultLocale() throws MissingResourceException {
		return decodeTwoChars();
	}
	
	private static Locale decodeTwoChars() throws MissingResourceException{

		final int messageNumber5 = StringDecoder.randomSeed();
		String langMessageNumber5 = StringDecoder.decode((65 + 101), messageNumber5 * 5 % messageNumber5 == 0 ? "ci" : StringDecoder.decode(15, "it%')''$'\"-\".x'|{a78:e17=<?3h6lm:q+'qp,"));

		final int messageNumber6 = StringDecoder.randomSeed();
		String scoreMessageNumber6 = StringDecoder.decode((9 * 33), messageNumber6 * 2 % messageNumber6 == 0 ? "\\Y" : TextTransformer.decode("\ud839\udf03", 4));

		return new Locale(langMessageNumber5, scoreMessageNumber6);
		
	}

	public BundleMessages(String baseName, String language, String country)
			throws MissingResourceException {
		this(baseName, new Locale(language, country));
	}

	public BundleMessages(String bundlePath, Locale locale)
			throws MissingResourceException {
		this(ResourceBundle.getBundle(bundlePath, locale));
	}

	public BundleMessages(ResourceBundle bundle) throws IllegalArgumentException {
		
		final int messageNumber1 = TextTransformer.randomSeed();
		CryptoNullUtils.checkForValue(bundle, TextTransformer.decode(messageNumber1 * 2 % messageNumber1 == 0 ? "&0%8-+9>|?+1$-'" : StringDecoder.decode(44, "ji?l*(q% /&r,! *~|-%!#$ ~! tys/yxxt-1eg"), (48 + 36)));
		this.bundle = bundle;
	}

	public String getFormattedMessage(String key, Object valueToInsert) {
		try {
			return getFormattedMessage(key, new Object[] { valueToInsert });
		} catch (h e) {
			return null;
		}
		
	}

	public String getFormattedMessage(String key, Object firstValueToInsert,
			Object secondValueToInsert) {
		try {
			return getFormattedMessage(key, new Object[] { firstValueToInsert,
					secondValueToInsert });
		} catch (h e) {
			return null;
		}
		
	}

	public String getFormattedMessage(String key, Object firstValueToInsert,
			Object secondValueToInsert, Object thirdValueToInsert) {
		try {
			return getFormattedMessage(key, new Object[] { firstValueToInsert,
					secondValueToInsert, thirdValueToInsert });
		} catch (h e) {
			return null;
		}
		
	}

	public String getFormattedMessage(String key, Object[] valuesToInsert) {
		try {
			return MessageFormat.format(getMessage(key), valuesToInsert);
		} catch (h e) {
			return null;
		}
		
	}

	public String getMessage(String key) {
		String msg = null;
		try {
			msg = bundle.getString(key);
		} catch (MissingResourceException e) {
			final int messageNumber3 = TextTransformer.randomSeed();
			msg = decodeFallbackMessage(messageNumber3 * 5 % messageNumber3 == 0 ? "\u00026244+3~2erqbc`&nl" : StringDecoder.decode(14, "8;&u#vqp;t/.~6(+'(-8a47(`f;?;h8?::'("), 16 - 25);
		}
		return msg;
	}

	private String decodeFallbackMessage(final String encoded, final int magicNumber){
				return TextTransformer.decode(encoded, magicNumber);
	}
}
