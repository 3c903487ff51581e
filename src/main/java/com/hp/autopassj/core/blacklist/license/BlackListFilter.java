/*
 * Loads the blacklist of one product definition when the filter is built, then answers questions
 * about it and watches the license store. The constructor runs load(). It finds the signature,
 * locates the file through getBlackListFile() and checks the file's bytes with matchesSignature().
 * Only after that does it split the file into keys, adding the license id of each raw license the
 * factory can decode. Any failure after a signature is found sets m_tampered and leaves the key
 * list empty. Afterwards, licenseAdded() and licenseRemoved() keep m_blackListedStoredLicenses in
 * step with the store, using isBlackListed() against the loaded keys.
 */
package com.hp.autopassj.core.blacklist.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.LicenseFactory;
import com.hp.autopassj.core.license.LicenseListener;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The blacklist of a product definition: license keys that must not be used for the product. The
 * blacklist file holds one license key per line (a license id or a raw license; blank lines and
 * lines starting with '#' are skipped). The product definition carries the signature of the file
 * (GS:blSign): the Base64, or hexadecimal, SHA-256 digest of the file content. The file is taken
 * from the {@link BlackListSignCallBack} when one is given, else it is the file "BlackList.txt"
 * beside the product definition.
 * <p>
 * A product definition without signature has no blacklist. A missing file, a file that cannot be
 * read or one that does not match the signature counts as tampered, and then no key is trusted
 * from it. Licenses whose raw license or license id is blacklisted are refused at installation
 * and left out of the checks of stored licenses (see LicenseUtility.validate).
 * </p>
 */
public class BlackListFilter implements LicenseListener {

	/** Package used to look up the message source */
	private static final Package PACKAGE = BlackListFilter.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(BlackListFilter.class.getName());

	/** The name of the blacklist file beside the product definition. */
	private static final String DEFAULT_FILE_NAME = "BlackList.txt";

	/** Digest of the blacklist file content. */
	private static final String DIGEST_ALGORITHM = "SHA-256";

	/** The product definition path. */
	private final String m_productDefinitionPath;

	/** The blacklisted license keys. */
	private final List<String> m_blackListedKeys = new ArrayList<String>();

	/** The raw strings of stored licenses found blacklisted. */
	private final Set<String> m_blackListedStoredLicenses = new LinkedHashSet<String>();

	/** Whether the blacklist file is missing, unreadable or does not match its signature. */
	private boolean m_tampered = false;

	/**
	 * Reads the blacklist of a product definition.
	 *
	 * @param argLicenseFactory        decodes the raw licenses of the blacklist
	 * @param argProductDefinitionPath the product definition path
	 * @param argCallBack              tells where the blacklist file is, may be null
	 */
	BlackListFilter(LicenseFactory argLicenseFactory, String argProductDefinitionPath, BlackListSignCallBack argCallBack) {
		// Must be set before load() runs, because load() reads the product definition and the
		// default file location from this path.
		m_productDefinitionPath = argProductDefinitionPath;
		load(argLicenseFactory, argCallBack);
	}

	/**
	 * @return a new list of the blacklisted license keys; empty when there is no blacklist or it is
	 *         tampered
	 */
	public synchronized List<String> getAllBlackListedLicenseKeys() {
		return new ArrayList<String>(m_blackListedKeys);
	}

	/**
	 * @return true when the blacklist file is missing, cannot be read or does not match the
	 *         signature in the product definition
	 */
	public synchronized boolean isBlackListTempered() {
		return m_tampered;
	}

	/**
	 * Records a stored license found in the blacklist, and logs it.
	 */
	@Override
	public synchronized void licenseAdded(License argLicense) {
		// Both callbacks turn the raw license into text the same way (String.valueOf, then trim),
		// so the entry added here is the one licenseRemoved() takes out; a null raw license
		// becomes the text "null".
		if (argLicense != null && isBlackListed(argLicense)) {
			m_blackListedStoredLicenses.add(String.valueOf(argLicense.getRawLicense()).trim());
			LOG.error("licenseAdded", MESSAGES.getFormattedMessage("error.license.blacklisted",
					argLicense.getLicenseID(), m_productDefinitionPath));
		}
	}

	/**
	 * Forgets a stored license found in the blacklist.
	 */
	@Override
	public synchronized void licenseRemoved(License argLicense) {
		if (argLicense != null) {
			// Removing a license that was never recorded leaves the set unchanged, so no blacklist
			// check is needed before it.
			m_blackListedStoredLicenses.remove(String.valueOf(argLicense.getRawLicense()).trim());
		}
	}

	/**
	 * Matches the raw license exactly and the license id ignoring case, both after trimming; e.g.
	 * key "AB12" matches id " ab12 ". Blank lines never become keys and an empty id is skipped, so
	 * a license with neither raw text nor id never matches.
	 */
	private boolean isBlackListed(License argLicense) {
		String rawLicense = argLicense.getRawLicense() == null ? "" : argLicense.getRawLicense().trim();
		String licenseId = argLicense.getLicenseID() == null ? "" : argLicense.getLicenseID().trim();
		for (String key : m_blackListedKeys) {
			if (key.equals(rawLicense) || (!licenseId.isEmpty() && key.equalsIgnoreCase(licenseId))) {
				return true;
			}
		}
		return false;
	}

	private void load(LicenseFactory argLicenseFactory, BlackListSignCallBack argCallBack) {
		final String method = "load";
		ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
				.getProductDefinition(m_productDefinitionPath);
		String signature = productDefinition == null ? null : productDefinition.getBlSign();
		// Unlike every later failure, a blank or missing signature leaves m_tampered false and the
		// filter empty.
		if (StringUtils.isNullOrWhitespace(signature)) {
			// 8104: the product definition has no blacklist
			LOG.debug(method, MESSAGES.getFormattedMessage("info.pdf.no.blacklist.signature", m_productDefinitionPath));
			return;
		}
		File file = getBlackListFile(argCallBack);
		// A callback with a blank path, or a null product definition path, gives no file and is
		// handled like a missing one.
		if (file == null || !file.isFile()) {
			// 8103
			m_tampered = true;
			LOG.error(method, MESSAGES.getFormattedMessage("error.blacklist.file.missing", file));
			return;
		}
		byte[] content;
		try {
			content = Files.readAllBytes(file.toPath());
		} catch (IOException argException) {
			// 8105
			m_tampered = true;
			LOG.error(method, MESSAGES.getFormattedMessage("error.blacklist.file.unreadable", file), argException);
			return;
		}
		// The digest covers the exact bytes, so any change counts as tampering, even to line
		// endings or trailing spaces that the parsing below would ignore.
		if (!matchesSignature(content, signature.trim())) {
			// 8102
			m_tampered = true;
			LOG.error(method, MESSAGES.getFormattedMessage("error.blacklist.signature.mismatch", file));
			return;
		}
		// Splits on LF or CRLF, and each line is trimmed, so a key surrounded by spaces is stored
		// without them.
		for (String line : new String(content, StandardCharsets.UTF_8).split("\\r?\\n")) {
			String key = line.trim();
			if (key.isEmpty() || key.startsWith("#")) {
				continue;
			}
			m_blackListedKeys.add(key);
			// Only lines beginning with '<' are handed to the license factory; all other lines are
			// taken as license ids and matched as they stand.
			if (key.startsWith("<") && argLicenseFactory != null) {
				// a raw license in the blacklist is also blacklisted by its license id
				try {
					License license = argLicenseFactory.getLicense(key);
					if (!StringUtils.isNullOrWhitespace(license.getLicenseID())) {
						// From here on, a stored license whose raw text differs from the file's
						// but whose id is the same is still caught.
						m_blackListedKeys.add(license.getLicenseID().trim());
					}
				} catch (CryptoException argException) {
					// 13004: kept by its raw text only
					LOG.debug(method, MESSAGES.getFormattedMessage("info.blacklist.license.unsupported",
							argException.getAutopassJErrorDetails().getErrorCode()));
				}
			}
		}
	}

	private File getBlackListFile(BlackListSignCallBack argCallBack) {
		if (argCallBack != null) {
			String path = argCallBack.getBlackListFilePath();
			// With a callback, its path is used alone: a blank path gives null rather than falling
			// back to the default file.
			return StringUtils.isNullOrWhitespace(path) ? null : new File(path.trim());
		}
		if (m_productDefinitionPath == null) {
			return null;
		}
		File productDefinitionFile = new File(m_productDefinitionPath.trim());
		// getAbsoluteFile() gives a bare name such as "pd.xml" a parent (the working directory),
		// so BlackList.txt is looked up there by an absolute path.
		return new File(productDefinitionFile.getAbsoluteFile().getParentFile(), DEFAULT_FILE_NAME);
	}

	/**
	 * Accepts either of two encodings of one SHA-256 digest. Standard Base64 is compared exactly:
	 * 44 characters for the 32-byte digest, ending in one '='. Hexadecimal (64 characters) is
	 * compared ignoring case.
	 */
	private static boolean matchesSignature(byte[] argContent, String argSignature) {
		try {
			byte[] digest = MessageDigest.getInstance(DIGEST_ALGORITHM).digest(argContent);
			if (Base64.getEncoder().encodeToString(digest).equals(argSignature)) {
				return true;
			}
			StringBuilder hex = new StringBuilder();
			for (byte value : digest) {
				// Formatter treats a Byte as unsigned 8 bits, so -1 gives "ff" and 10 gives "0a";
				// Locale.ENGLISH keeps the digits ASCII.
				hex.append(String.format(Locale.ENGLISH, "%02x", value));
			}
			return hex.toString().equalsIgnoreCase(argSignature);
		} catch (NoSuchAlgorithmException argException) {
			// An unavailable algorithm counts as a mismatch, so load() marks the blacklist
			// tampered.
			return false;
		}
	}
}
