/*
 * Reads and checks licences, encrypts and decrypts strings, and reads product definition files,
 * all through static methods. These methods share two pieces of state: the data key set by
 * addSecretkey and the public keys handed to PublicKeyCacheManager by addPublicKey. A licence is
 * parsed with DTDs off, a one-item LicenseList is unwrapped, the key id is parsed, and the key is
 * looked up by common name. The signature is then verified over the re-marshalled element without
 * its envelope, and only after that are the product info decrypted and capacity, dates and
 * attributes read. Keys must therefore be added before licences or SECRETKEY strings are read.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.common.Base64;
import com.hp.autopassj.common.Constants;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.hplicense.APLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.CoreHPLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.HPLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.LicenseList;
import com.hp.autopassj.cryptolib.core.hplicense.RawLicenseType;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.APJAXBContextFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

/**
 * Entry point of the crypto library (all static).
 * <ul>
 * <li>Licences: {@link #decryptLicense(String, int)} reads a licence
 * ({@code HPLicense}, {@code APLicense}, {@code RawLicense} or a
 * {@code LicenseList} holding one of them) and verifies its signature with the
 * public key held for the licence's common name. The keys enter only through
 * {@link #addPublicKey(InputStream, String)} from a configured certificate; a
 * licence whose common name has no key is refused.</li>
 * <li>Data: {@link #encryptString(String, EncryptionMode)} /
 * {@link #decryptString(String, EncryptionMode)} (AES, one line of Base64),
 * {@link #encryptAndEnapsulateData(String)} /
 * {@link #decapsulateAndDecryptData(String)} for values kept in settings
 * files.</li>
 * <li>Product definitions: {@link #decryptProductDefintion(InputStream, int)}
 * gives the lines of a plain text product definition.</li>
 * </ul>
 * <p>
 * The encrypted form of a text is Base64 of {@code IV || AES/CBC ciphertext},
 * where the IV is the first 16 bytes of an HMAC-SHA256 of the text under a key
 * derived from the AES key. So the same text under the same key always gives
 * the same output (ClockTamper keeps its value under an encrypted name and
 * finds it again by encrypting the name anew), and decryption checks that the
 * text is the one that was encrypted.
 */
public class HPCrypto {

	private static final Logger LOG = Logger.getLogger(HPCrypto.class.getName());
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(HPCrypto.class.getPackage());

	/**
	 * The key an encryption uses.
	 */
	public enum EncryptionMode {
		/** The data key added by {@link HPCrypto#addSecretkey(String)}. */
		SECRETKEY,
		/** The library's built-in key (clock tampering store, settings values). */
		CLOCKTAMPERING
	}

	/**
	 * The common names of the default licence signing keys. No key is held for
	 * them unless a certificate is configured under that name.
	 */
	public enum DefaultKeyID {
		APSC("APSC"), PRODUCTION("PRODUCTION");

		private final String keyId;

		DefaultKeyID(String argKeyId) {
			keyId = argKeyId;
		}

		/**
		 * @return the common name of the key
		 */
		public String getKeyId() {
			return keyId;
		}
	}

	/** Marks a value wrapped by {@link #encryptAndEnapsulateData(String)}. */
	private static final String ENVELOPE_START = "ENC(";
	/**
	 * Together with ENVELOPE_START it brackets an envelope; isEncapsulated needs at least one
	 * character between the two.
	 */
	private static final String ENVELOPE_END = ")";

	private static final String DIGEST_ALGORITHM = "SHA-256";
	private static final String MAC_ALGORITHM = "HmacSHA256";
	private static final String CERTIFICATE_TYPE = "X.509";
	/**
	 * AES works on 16-byte blocks, so the IV is the HMAC output cut to 16 bytes.
	 */
	private static final int IV_LENGTH = 16;
	/**
	 * decrypt uses this to reject inputs that cannot hold an IV plus whole cipher blocks.
	 */
	private static final int AES_BLOCK = 16;

	/** Expiry of a licence that never expires (see License#getExtExpiryDate). */
	private static final long NEVER_EXPIRES = 900703L;
	/**
	 * Compared ignoring case, so forever and Forever also mean the licence never expires.
	 */
	private static final String EXPIRATION_FOREVER = "FOREVER";
	private static final String VALIDITY_SUBSCRIPTION = "subscription";
	/**
	 * 86,400,000 ms; daysOf divides by this value.
	 */
	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
	/** Licence dates: {@code 02/12/2014T18:22:13+0530}, or the date alone. */
	private static final String LICENSE_DATE_TIME_FORMAT = "MM/dd/yyyy'T'HH:mm:ssZ";
	private static final String LICENSE_DATE_FORMAT = "MM/dd/yyyy";
	/** Separates feature id and feature version in the decrypted product info. */
	private static final String PRODUCT_INFO_DELIMITER = "~";

	/** The key of the SECRETKEY mode, null until a valid key is added. */
	private static volatile SecretKey s_secretKey = null;
	/** True when the last key given to addSecretkey was not a valid AES key. */
	private static volatile boolean s_secretKeyInvalid = false;
	/** The key of the CLOCKTAMPERING mode and of the envelopes. */
	private static final SecretKey BUILT_IN_KEY = deriveBuiltInKey();

	private HPCrypto() {
	}

	// ------------------------------------------------------------------ keys

	/**
	 * Sets the data key of the SECRETKEY mode (property
	 * {@code autopassj.symmetric.key}). A key that is not Base64 of a 16, 24 or
	 * 32 byte AES key is not taken: SECRETKEY operations then fail with 7014.
	 *
	 * @param argSecretKey the Base64 AES key
	 */
	public static void addSecretkey(String argSecretKey) {
		final String methodName = "addSecretkey";
		// A blank key returns at once and leaves any earlier key and the invalid flag as they
		// were.
		if (argSecretKey == null || argSecretKey.trim().isEmpty()) {
			LOG.debug(methodName, MESSAGES.getMessage("debug.secret.key.blank"));
			return;
		}
		byte[] keyBytes = null;
		try {
			keyBytes = Base64.base64ToByteArray(argSecretKey.trim());
		} catch (IllegalArgumentException e) {
			keyBytes = null;
		}
		// For example, a 16-byte key written as 24 Base64 characters is taken as AES-128, while a
		// text that decodes to 20 bytes is refused.
		if (keyBytes == null || (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32)) {
			// An invalid key also drops the previous valid key, so later SECRETKEY calls fail with
			// 7014 instead of using the old key.
			s_secretKey = null;
			s_secretKeyInvalid = true;
			LOG.error(methodName, MESSAGES.getMessage("error.secret.key.invalid"));
			return;
		}
		s_secretKey = new SecretKeySpec(keyBytes, CryptoConstants.SYMMETRIC_KEY_ALGORITHM);
		s_secretKeyInvalid = false;
		LOG.debug(methodName, MESSAGES.getMessage("debug.secret.key.added"));
	}

	/**
	 * Reads an X.509 certificate and holds its public key for licence
	 * verification.
	 *
	 * @param argCertificate the certificate (DER or PEM); the stream is read, not
	 *                       closed
	 * @param argCommonName  the common name to hold the key under; when blank,
	 *                       the common name (CN) of the certificate's subject
	 * @return the common name the key is held under; the given name when the
	 *         certificate cannot be read (no key is held then)
	 */
	public static String addPublicKey(InputStream argCertificate, String argCommonName) {
		final String methodName = "addPublicKey";
		if (argCertificate == null) {
			LOG.error(methodName, MESSAGES.getMessage("error.public.certificate.missing"));
			return argCommonName;
		}
		try {
			// Reads one certificate from the stream; a stream holding no certificate throws
			// CertificateException, and then no key is held.
			Certificate certificate = CertificateFactory.getInstance(CERTIFICATE_TYPE).generateCertificate(argCertificate);
			String commonName = argCommonName;
			// A given name wins over the certificate's own CN and is trimmed, so a lookup by the
			// trimmed common name of a keyID can find it.
			if (commonName == null || commonName.trim().isEmpty()) {
				commonName = subjectCommonName(certificate);
			} else {
				commonName = commonName.trim();
			}
			if (commonName == null || commonName.isEmpty()) {
				LOG.error(methodName, MESSAGES.getMessage("error.public.certificate.no.common.name"));
				return argCommonName;
			}
			// The name stored here is the one verifiedLicense later looks up from the common name
			// in a licence's keyID.
			PublicKeyCacheManager.putPublicKey(commonName, certificate.getPublicKey());
			LOG.debug(methodName, MESSAGES.getFormattedMessage("debug.public.key.added", commonName));
			return commonName;
		} catch (CertificateException | RuntimeException e) {
			LOG.error(methodName, MESSAGES.getFormattedMessage("error.public.certificate.invalid", e.toString()));
			return argCommonName;
		}
	}

	private static String subjectCommonName(Certificate argCertificate) {
		// A non-X.509 certificate has no subject to read here; the null leads to the
		// no-common-name error in addPublicKey.
		if (!(argCertificate instanceof X509Certificate)) {
			return null;
		}
		try {
			// For a subject written as CN=A, OU=B, CN=C, the loop meets CN=C, then OU=B, then
			// CN=A, and returns A.
			LdapName name = new LdapName(((X509Certificate) argCertificate).getSubjectX500Principal().getName());
			String commonName = null;
			for (Rdn rdn : name.getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					// getRdns() runs from the last RDN of the written name to the first; the
					// last CN met is the first written one.
					commonName = String.valueOf(rdn.getValue());
				}
			}
			return commonName;
		} catch (InvalidNameException e) {
			return null;
		}
	}

	/**
	 * Releases the crypto objects the library keeps for the calling thread.
	 */
	public static void cleanUP() {
		CipherFactory.cleanUP();
	}

	// ------------------------------------------------------------------ data

	/**
	 * Encrypts a text with AES.
	 *
	 * @param argText the text; null gives null, "" gives ""
	 * @param argMode the key to use
	 * @return the encrypted text, one line of Base64
	 * @throws CryptoException 7015 (SECRETKEY without a key), 7014 (SECRETKEY
	 *                         with an invalid key), 7018 (encryption failed)
	 */
	public static String encryptString(String argText, EncryptionMode argMode) throws CryptoException {
		// Null and empty values pass through before the key is looked up, so SECRETKEY without a
		// key still gives "" for "".
		if (argText == null || argText.isEmpty()) {
			return argText;
		}
		return encrypt(argText, keyFor(argMode));
	}

	/**
	 * Decrypts a text encrypted by {@link #encryptString(String, EncryptionMode)}.
	 *
	 * @param argEncrypted the encrypted text; null gives null, "" gives ""
	 * @param argMode      the key to use
	 * @return the text
	 * @throws CryptoException 7015 / 7014 (no valid SECRETKEY key), 7019 (not
	 *                         encrypted with this key, or altered)
	 */
	public static String decryptString(String argEncrypted, EncryptionMode argMode) throws CryptoException {
		if (argEncrypted == null || argEncrypted.isEmpty()) {
			return argEncrypted;
		}
		return decrypt(argEncrypted, keyFor(argMode));
	}

	/**
	 * {@link #encryptString(String, EncryptionMode)} with the mode given by its
	 * name (used through reflection by {@code common.util.Utilities}).
	 *
	 * @param argText the text
	 * @param argMode the name of an {@link EncryptionMode}
	 * @return the encrypted text
	 * @throws CryptoException as encryptString; 7018 for an unknown mode
	 */
	public static String encryptString(String argText, String argMode) throws CryptoException {
		// The mode is resolved first, so a null or unknown mode throws 7018 even when the text is
		// null.
		return encryptString(argText, modeOf(argMode, 7018));
	}

	/**
	 * {@link #decryptString(String, EncryptionMode)} with the mode given by its
	 * name (used through reflection by {@code common.util.Utilities}).
	 *
	 * @param argEncrypted the encrypted text
	 * @param argMode      the name of an {@link EncryptionMode}
	 * @return the text
	 * @throws CryptoException as decryptString; 7019 for an unknown mode
	 */
	public static String decryptString(String argEncrypted, String argMode) throws CryptoException {
		// Resolved before the text is looked at, as in the encrypting overload, so an unknown mode
		// gives 7019 even for a null text.
		return decryptString(argEncrypted, modeOf(argMode, 7019));
	}

	/**
	 * Encrypts a value for a settings file with the built-in key and wraps it in
	 * an envelope ({@code ENC(...)}) by which it is recognised later.
	 *
	 * @param argData the value
	 * @return the envelope; null for null; "" for a blank value or a value that
	 *         is already an envelope (nothing to write back)
	 */
	public static String encryptAndEnapsulateData(String argData) {
		if (argData == null) {
			return null;
		}
		// Returning "" for an existing envelope keeps a value from being wrapped twice.
		if (argData.trim().isEmpty() || isEncapsulated(argData)) {
			return "";
		}
		try {
			// A value v becomes ENC(b), where b is what encryptString(v, CLOCKTAMPERING) gives,
			// since both use the built-in key.
			return ENVELOPE_START + encrypt(argData, BUILT_IN_KEY) + ENVELOPE_END;
		} catch (CryptoException e) {
			// Rethrown unchecked because this method declares no checked exception.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Unwraps and decrypts a value written by
	 * {@link #encryptAndEnapsulateData(String)}. A value that is not an envelope
	 * is a plain value and is returned as it is.
	 *
	 * @param argData the value
	 * @return the plain value; null for null or for an envelope that cannot be
	 *         decrypted (logged)
	 */
	public static String decapsulateAndDecryptData(String argData) {
		// A value without the envelope is a plain value and comes back untouched, blanks included.
		if (argData == null || !isEncapsulated(argData)) {
			return argData;
		}
		String trimmed = argData.trim();
		// Example: "  ENC(abc)  " is trimmed to "ENC(abc)", and the inner text is "abc".
		String inner = trimmed.substring(ENVELOPE_START.length(), trimmed.length() - ENVELOPE_END.length());
		try {
			return decrypt(inner, BUILT_IN_KEY);
		} catch (CryptoException e) {
			LOG.error("decapsulateAndDecryptData", MESSAGES.getFormattedMessage("error.envelope.decryption.failed",
					e.getAutopassJErrorDetails().getCustomMessage()));
			// Because a non-null plain value never comes back null, null tells the caller that an
			// envelope could not be decrypted.
			return null;
		}
	}

	private static boolean isEncapsulated(String argData) {
		String trimmed = argData.trim();
		// "ENC()" on its own, five characters long, is not an envelope and so is treated as a
		// plain value.
		return trimmed.length() > ENVELOPE_START.length() + ENVELOPE_END.length()
				&& trimmed.startsWith(ENVELOPE_START) && trimmed.endsWith(ENVELOPE_END);
	}

	private static EncryptionMode modeOf(String argMode, int argErrorCode) throws CryptoException {
		if (argMode != null) {
			for (EncryptionMode mode : EncryptionMode.values()) {
				// Names match ignoring case and surrounding blanks, so " clocktampering " selects
				// CLOCKTAMPERING.
				if (mode.name().equalsIgnoreCase(argMode.trim())) {
					return mode;
				}
			}
		}
		throw new CryptoException(argErrorCode, MESSAGES.getFormattedMessage("exception.encryption.mode.unknown", argMode));
	}

	private static SecretKey keyFor(EncryptionMode argMode) throws CryptoException {
		// The built-in key always exists, so this mode never throws here.
		if (argMode == EncryptionMode.CLOCKTAMPERING) {
			return BUILT_IN_KEY;
		}
		// Read once into a local, so the null check and the returned key are the same value even
		// if addSecretkey runs in between.
		SecretKey key = s_secretKey;
		if (key == null) {
			// 7014 when the last non-blank key given was refused; 7015 when no key has been taken
			// or refused.
			if (s_secretKeyInvalid) {
				throw new CryptoException(7014, MESSAGES.getMessage("exception.secret.key.invalid"));
			}
			throw new CryptoException(7015, MESSAGES.getMessage("exception.secret.key.missing"));
		}
		return key;
	}

	/** The built-in key: SHA-256 of {@link CryptoConstants#COM_ENCR_KY}, an AES-256 key. */
	private static SecretKey deriveBuiltInKey() {
		try {
			// SHA-256 gives 32 bytes, so the built-in key is an AES-256 key, derived once when the
			// class loads.
			byte[] digest = MessageDigest.getInstance(DIGEST_ALGORITHM)
					.digest(CryptoConstants.COM_ENCR_KY.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest, CryptoConstants.SYMMETRIC_KEY_ALGORITHM);
		} catch (GeneralSecurityException e) {
			// SHA-256 is a digest every Java platform has.
			throw new IllegalStateException(e);
		}
	}

	/** The first 16 bytes of HMAC-SHA256(SHA-256(key), text). */
	private static byte[] syntheticIv(SecretKey argKey, byte[] argText) throws GeneralSecurityException {
		// The MAC key is a hash of the AES key bytes rather than those bytes themselves, so the
		// MAC and the cipher use different keys.
		byte[] macKey = MessageDigest.getInstance(DIGEST_ALGORITHM).digest(argKey.getEncoded());
		Mac mac = Mac.getInstance(MAC_ALGORITHM);
		mac.init(new SecretKeySpec(macKey, MAC_ALGORITHM));
		// HMAC-SHA256 gives 32 bytes, and the first 16 become the IV.
		return Arrays.copyOf(mac.doFinal(argText), IV_LENGTH);
	}

	private static String encrypt(String argText, SecretKey argKey) throws CryptoException {
		try {
			// getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
			// which is why IOException is caught below.
			byte[] text = argText.getBytes(CryptoConstants.ENCODING_CHARSET);
			// The IV depends only on the key and the text, and decrypt recomputes it from the
			// decrypted text to check the result.
			byte[] iv = syntheticIv(argKey, text);
			Cipher cipher = Cipher.getInstance(CryptoConstants.SYMMETRIC_CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, argKey, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text);
			// Output layout is 16 IV bytes followed by the ciphertext; decrypt splits the input at
			// IV_LENGTH.
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.byteArrayToBase64(out);
		} catch (GeneralSecurityException | IOException e) {
			throw new CryptoException(7018, MESSAGES.getFormattedMessage("exception.encryption.failed", e.toString()));
		}
	}

	private static String decrypt(String argEncrypted, SecretKey argKey) throws CryptoException {
		byte[] in;
		try {
			in = Base64.base64ToByteArray(argEncrypted.trim());
		} catch (IllegalArgumentException e) {
			throw new CryptoException(7019, MESSAGES.getFormattedMessage("exception.decryption.failed", e.toString()));
		}
		// The input must hold the IV and at least one whole block: 48 bytes (IV plus two blocks)
		// passes, while 24 or 40 bytes is refused before any cipher work.
		if (in == null || in.length < IV_LENGTH + AES_BLOCK || (in.length - IV_LENGTH) % AES_BLOCK != 0) {
			throw new CryptoException(7019, MESSAGES.getMessage("exception.decryption.not.encrypted"));
		}
		byte[] iv = Arrays.copyOf(in, IV_LENGTH);
		try {
			Cipher cipher = Cipher.getInstance(CryptoConstants.SYMMETRIC_CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, argKey, new IvParameterSpec(iv));
			byte[] text = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			// A different key, or changed bytes that still unpad, gives a text whose recomputed IV
			// differs from the stored one, so such input is refused as well.
			if (!MessageDigest.isEqual(iv, syntheticIv(argKey, text))) {
				throw new CryptoException(7019, MESSAGES.getMessage("exception.decryption.altered"));
			}
			return new String(text, CryptoConstants.ENCODING_CHARSET);
		} catch (GeneralSecurityException | IOException e) {
			// a bad padding is what another key or altered data gives
			throw new CryptoException(7019, MESSAGES.getFormattedMessage("exception.decryption.failed", e.toString()));
		}
	}

	// ------------------------------------------------------ product definition

	/**
	 * Reads a product definition. A product definition is a plain text file in
	 * UTF-8, or in UTF-16 with a byte-order mark (a UTF-8 byte-order mark is
	 * skipped).
	 *
	 * @param argInputStream the product definition file; read, not closed
	 * @param argCryptoType  the crypto type configured for product definitions
	 *                       ({@code autopassj.enable.crypto.type}); the file is
	 *                       read as text whatever its value
	 * @return the lines of the file
	 * @throws CryptoException 5904 when the file cannot be read, 5905 when it is
	 *                         not text in one of those encodings (an encrypted
	 *                         product definition)
	 */
	public static List<String> decryptProductDefintion(InputStream argInputStream, int argCryptoType)
			throws CryptoException {
		if (argInputStream == null) {
			throw new CryptoException(5904, MESSAGES.getMessage("exception.pd.stream.missing"));
		}
		LOG.debug("decryptProductDefintion", MESSAGES.getFormattedMessage("debug.pd.read", argCryptoType));
		byte[] bytes;
		try {
			// The whole stream is read into memory, 4096 bytes at a time, before the encoding is
			// chosen.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int count;
			while ((count = argInputStream.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
			bytes = buffer.toByteArray();
		} catch (IOException e) {
			throw new CryptoException(5904, MESSAGES.getFormattedMessage("exception.pd.read.failed", e.toString()));
		}

		Charset charset = StandardCharsets.UTF_8;
		int offset = 0;
		// FE FF or FF FE at the start selects UTF-16, whose decoder takes the byte order from that
		// mark.
		if (bytes.length >= 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
				|| (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))) {
			// UTF-16 reads the byte-order mark and drops it
			charset = StandardCharsets.UTF_16;
		} else if (bytes.length >= 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF) {
			// EF BB BF is the UTF-8 mark; skipping it keeps the first line from starting with it.
			offset = 3;
		}

		String text;
		try {
			// REPORT makes bytes that are invalid in the chosen encoding throw instead of becoming
			// replacement characters, which is how a file that is not text ends in 5905.
			text = charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes, offset, bytes.length - offset)).toString();
		} catch (CharacterCodingException e) {
			throw new CryptoException(5905, MESSAGES.getFormattedMessage("exception.pd.not.text", e.toString()));
		}

		List<String> lines = new ArrayList<String>();
		// readLine ends lines at a line feed, a carriage return or both, and drops the end marks;
		// an empty file gives an empty list, and a last line without an end mark is still kept.
		try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// a StringReader does not fail
			throw new CryptoException(5904, MESSAGES.getFormattedMessage("exception.pd.read.failed", e.toString()));
		}
		return lines;
	}

	// ---------------------------------------------------------------- licences

	/**
	 * Reads a licence and verifies its signature.
	 * <ol>
	 * <li>The text must be a licence element: {@code HPLicense} or
	 * {@code APLicense} (a {@code LicenseList} holding exactly one licence is read
	 * as that licence). A {@code RawLicense} or any other text is a licence type
	 * that is not supported (7007).</li>
	 * <li>Its {@code keyID} is {@code <common name>~<secret key id>}
	 * (15000, 15001, 15006, 15002, 15003).</li>
	 * <li>The public key held for the common name (see
	 * {@link PublicKeyCacheManager}) must verify the signature of the licence:
	 * no key held at all 15008, none for this common name 15007, a signature
	 * that does not verify 7006. The signed data is the licence element without
	 * its envelope (description and signature), written as XML.</li>
	 * <li>Its product info is decrypted with the SECRETKEY key into
	 * {@code <feature id>~<feature version>} (1010, 5979).</li>
	 * </ol>
	 *
	 * @param argLicense    the licence text
	 * @param argCryptoType the licence crypto type: 0 to take the type from the
	 *                      text; {@link CryptoConstants#OVKEY4} names OvKey4 keys,
	 *                      which are not supported
	 * @return the licence, its raw licence being the given text
	 * @throws CryptoException with the code of the check that refused it
	 */
	public static License decryptLicense(String argLicense, int argCryptoType) throws CryptoException {
		// Null or blank text is refused with 5999 before the crypto type is looked at.
		if (argLicense == null || argLicense.trim().isEmpty()) {
			throw new CryptoException(5999, MESSAGES.getMessage("exception.license.empty"));
		}
		// OvKey4 is refused with 7007 before parsing, whatever the text holds.
		if (argCryptoType == CryptoConstants.OVKEY4) {
			throw new CryptoException(7007, MESSAGES.getFormattedMessage("exception.license.type.not.supported",
					RawLicenseType.class.getSimpleName()));
		}
		// Only this trimmed copy is parsed; the raw licence stored later is argLicense exactly as
		// given, blanks included.
		String text = argLicense.trim();
		if (!text.startsWith("<")) {
			// Text not starting with < is not XML; the message shows at most its first 40
			// characters followed by "...".
			throw new CryptoException(7007, MESSAGES.getFormattedMessage("exception.license.type.not.supported", text.length() > 40 ? text.substring(0, 40) + "..." : text));
		}

		Object licenseElement = readLicenseXml(text);
		if (licenseElement instanceof LicenseList) {
			List<Object> licenses = ((LicenseList) licenseElement).getAPLicenseOrHPLicenseOrRawLicense();
			// An empty list and a list of two or more licences are both refused with 5999, before
			// any type check.
			if (licenses.size() != 1) {
				throw new CryptoException(5999, MESSAGES.getFormattedMessage("exception.license.list.size", licenses.size()));
			}
			licenseElement = licenses.get(0);
		}

		if (licenseElement instanceof HPLicenseType) {
			HPLicenseType hpLicense = (HPLicenseType) licenseElement;
			LicenseFields fields = new LicenseFields(hpLicense);
			// Description and signature are read here because signedData, called in the next
			// statement, sets both to null on the element.
			String description = hpLicense.getDescription();
			String signature = hpLicense.getSignature();
			return verifiedLicense(argLicense, fields, description, signature, signedData(hpLicense));
		}
		if (licenseElement instanceof APLicenseType) {
			APLicenseType apLicense = (APLicenseType) licenseElement;
			LicenseFields fields = new LicenseFields(apLicense);
			String description = apLicense.getDescription();
			String signature = apLicense.getSignature();
			return verifiedLicense(argLicense, fields, description, signature, signedData(apLicense));
		}
		// A RawLicense is named by its type in the 7007 message, and anything else by its string
		// form.
		String type = licenseElement instanceof RawLicenseType ? ((RawLicenseType) licenseElement).getType()
				: String.valueOf(licenseElement);
		throw new CryptoException(7007, MESSAGES.getFormattedMessage("exception.license.type.not.supported", type));
	}

	/**
	 * Parses a licence element, with DTDs and external entities off.
	 */
	private static Object readLicenseXml(String argText) throws CryptoException {
		XMLStreamReader reader = null;
		try {
			XMLInputFactory factory = XMLInputFactory.newFactory();
			// DTDs and external entities are turned off before the reader is created, so a licence
			// text cannot pull in outside content or declare entities.
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			reader = factory.createXMLStreamReader(new StringReader(argText));
			Object element = UnMarshallerFactory.getLicenseListUnMarshaller().unmarshal(reader);
			// A root element may come back wrapped in a JAXBElement; the wrapper is dropped so
			// that callers can test the bound type.
			if (element instanceof JAXBElement) {
				element = ((JAXBElement<?>) element).getValue();
			}
			return element;
		} catch (JAXBException | XMLStreamException | RuntimeException e) {
			throw new CryptoException(5999, MESSAGES.getFormattedMessage("exception.license.xml.invalid", e.toString()));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (XMLStreamException e) {
					// nothing is left to release
				}
			}
		}
	}

	/**
	 * The signed data of a licence: the element written without description and
	 * signature (UTF-8, no XML declaration). The element is read for this call
	 * only, so its envelope is cleared in place.
	 */
	private static byte[] signedData(HPLicenseType argLicense) throws CryptoException {
		// Changes the element passed in, so its description and signature must already have been
		// read from it.
		argLicense.setDescription(null);
		argLicense.setSignature(null);
		return marshal(argLicense, HPLicenseType.class);
	}

	private static byte[] signedData(APLicenseType argLicense) throws CryptoException {
		argLicense.setDescription(null);
		argLicense.setSignature(null);
		return marshal(argLicense, APLicenseType.class);
	}

	private static byte[] marshal(Object argElement, Class<?> argType) throws CryptoException {
		try {
			Marshaller marshaller = APJAXBContextFactory.getInstance().getJaxBContext(argType).createMarshaller();
			// A fragment has no XML declaration. With UTF-8, these bytes are what the signature is
			// checked against, so changing any setting here changes the signed data.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			marshaller.marshal(argElement, out);
			return out.toByteArray();
		} catch (JAXBException e) {
			throw new CryptoException(5980, MESSAGES.getFormattedMessage("exception.license.signed.data", e.toString()));
		}
	}

	/**
	 * Checks key id, key and signature, then builds the licence.
	 */
	private static License verifiedLicense(String argRawLicense, LicenseFields argFields, String argDescription,
			String argSignature, byte[] argSignedData) throws CryptoException {
		final String methodName = "decryptLicense";

		// Checked before the key id, so a licence without an id or signature gets 5978 even when
		// its keyID is also bad.
		if (isBlank(argFields.licenseID) || isBlank(argSignature)) {
			throw new CryptoException(5978, MESSAGES.getMessage("exception.license.fields.missing"));
		}
		String commonName = commonNameOf(argFields.keyID);

		PublicKey publicKey = PublicKeyCacheManager.getPublicKeyWithCN(commonName);
		if (publicKey == null) {
			// 15008 means no key has been added at all; 15007 means keys exist, but none for this
			// common name.
			if (PublicKeyCacheManager.isEmpty()) {
				throw new CryptoException(15008, MESSAGES.getFormattedMessage("exception.public.key.none", commonName));
			}
			throw new CryptoException(15007, MESSAGES.getFormattedMessage("exception.public.key.missing", commonName));
		}

		byte[] signature;
		try {
			// A signature that is not Base64 is treated like one that does not verify, and gets
			// 7006.
			signature = Base64.base64ToByteArray(argSignature.trim());
		} catch (IllegalArgumentException e) {
			throw new CryptoException(7006, MESSAGES.getFormattedMessage("exception.license.tampered", argFields.licenseID));
		}
		boolean verified;
		try {
			verified = new HPAsymmetricSignature().verify(publicKey, signature, argSignedData);
		} catch (SignatureException | InvalidKeyException e) {
			LOG.debug(methodName, e.toString());
			verified = false;
		} catch (NoSuchAlgorithmException | RuntimeException e) {
			throw new CryptoException(5980, MESSAGES.getFormattedMessage("exception.license.verification.failed", e.toString()));
		}
		if (!verified) {
			throw new CryptoException(7006, MESSAGES.getFormattedMessage("exception.license.tampered", argFields.licenseID));
		}
		LOG.debug(methodName, MESSAGES.getFormattedMessage("debug.license.verified", argFields.licenseID));
		// Product info and the other fields are read only after the signature has verified.
		return buildLicense(argRawLicense, argFields, argDescription, argSignature);
	}

	/**
	 * Builds the licence from the fields of a verified licence element.
	 */
	private static License buildLicense(String argRawLicense, LicenseFields argFields, String argDescription,
			String argSignature) throws CryptoException {
		// A plain License: lockedCapacity stays 0, and any field not set below keeps its default.
		License license = new License();
		license.setLicenseID(argFields.licenseID);
		license.setRawLicense(argRawLicense);
		license.setSignature(argSignature);
		license.setFeatureDescription(argDescription);
		// Product info comes first, so a licence read with no valid SECRETKEY key fails with 1010
		// before capacity and dates are read.
		readProductInfo(argFields, license);
		readCapacity(argFields, license);
		readDates(argFields, license);
		// Any validity other than subscription, ignoring case and blanks, gives false, and so does
		// a missing validity.
		license.setSubscription(VALIDITY_SUBSCRIPTION.equalsIgnoreCase(trim(argFields.validity)));
		readAttributes(argFields, license);
		return license;
	}

	/**
	 * The common name in a key id {@code <common name>~<secret key id>}.
	 */
	private static String commonNameOf(String argKeyID) throws CryptoException {
		if (argKeyID == null) {
			throw new CryptoException(15000, MESSAGES.getMessage("exception.license.keyid.null"));
		}
		if (argKeyID.trim().isEmpty()) {
			throw new CryptoException(15001, MESSAGES.getMessage("exception.license.keyid.empty"));
		}
		// The limit -1 keeps empty parts: "A~" splits into "A" and "" and fails with 15003, "~k"
		// fails with 15002, "A~k~x" has three parts and fails with 15006, and " A ~k" gives the
		// common name A.
		String[] parts = argKeyID.trim().split(Constants.LICENSE_KEYID_DELIMITER, -1);
		if (parts.length != 2) {
			throw new CryptoException(15006, MESSAGES.getFormattedMessage("exception.license.keyid.format", argKeyID));
		}
		if (parts[0].trim().isEmpty()) {
			throw new CryptoException(15002, MESSAGES.getMessage("exception.license.keyid.common.name.empty"));
		}
		if (parts[1].trim().isEmpty()) {
			throw new CryptoException(15003, MESSAGES.getMessage("exception.license.keyid.secret.key.empty"));
		}
		return parts[0].trim();
	}

	private static void readProductInfo(LicenseFields argFields, License argLicense) throws CryptoException {
		if (isBlank(argFields.productInfo)) {
			throw new CryptoException(5978, MESSAGES.getMessage("exception.license.fields.missing"));
		}
		String productInfo;
		try {
			// Any failure of the SECRETKEY decryption (7015, 7014 or 7019) is reported as 1010,
			// carrying the cause's message.
			productInfo = decryptString(argFields.productInfo.trim(), EncryptionMode.SECRETKEY);
		} catch (CryptoException e) {
			throw new CryptoException(1010, MESSAGES.getFormattedMessage("exception.license.product.info",
					argFields.licenseID, e.getAutopassJErrorDetails().getCustomMessage()));
		}
		// Example: "42~2.1" gives feature 42 and version 2.1, and "42~2.1~x" also passes with x
		// ignored. "42" or "42~ " fails with 5979, as does "x~2.1" when parsing x throws.
		String[] parts = productInfo.split(PRODUCT_INFO_DELIMITER, -1);
		try {
			if (parts.length < 2 || parts[1].trim().isEmpty()) {
				// Thrown only so that a missing version shares the 5979 path below with a bad
				// feature id.
				throw new NumberFormatException(productInfo);
			}
			argLicense.setFeatureID(Integer.parseInt(parts[0].trim()));
			argLicense.setFeatureVersion(parts[1].trim());
		} catch (NumberFormatException e) {
			throw new CryptoException(5979, MESSAGES.getFormattedMessage("exception.license.field.invalid",
					"productInfo", argFields.licenseID));
		}
	}

	private static void readCapacity(LicenseFields argFields, License argLicense) throws CryptoException {
		if (argFields.capacity == null || isBlank(argFields.capacity.getValue())) {
			throw new CryptoException(5978, MESSAGES.getMessage("exception.license.fields.missing"));
		}
		try {
			// Example: "25" gives 25, while "2.5" or a value above Long.MAX_VALUE throws
			// NumberFormatException and gives 5979.
			long capacity = Long.parseLong(argFields.capacity.getValue().trim());
			argLicense.setCapacity(capacity);
			// The actual capacity starts equal to the licensed capacity.
			argLicense.setActualCapacity(capacity);
		} catch (NumberFormatException e) {
			throw new CryptoException(5979, MESSAGES.getFormattedMessage("exception.license.field.invalid",
					"capacity", argFields.licenseID));
		}
	}

	private static void readDates(LicenseFields argFields, License argLicense) throws CryptoException {
		if (argFields.expiration == null || isBlank(argFields.expiration.getValue())) {
			throw new CryptoException(5978, MESSAGES.getMessage("exception.license.fields.missing"));
		}
		// Activation, when set, wins over creation; the start date needs one of the two, or the
		// licence gets 5978.
		String start = isBlank(argFields.activation) ? argFields.creation : argFields.activation;
		if (isBlank(start)) {
			throw new CryptoException(5978, MESSAGES.getMessage("exception.license.fields.missing"));
		}
		argLicense.setExtStartDate(daysOf(start, "activation", argFields.licenseID));
		String expiration = argFields.expiration.getValue().trim();
		if (EXPIRATION_FOREVER.equalsIgnoreCase(expiration)) {
			argLicense.setExtExpiryDate(NEVER_EXPIRES);
		} else {
			argLicense.setExtExpiryDate(daysOf(expiration, "expiration", argFields.licenseID));
		}
	}

	/** A licence date as days since 1 January 1970 (UTC). */
	private static long daysOf(String argDate, String argField, String argLicenseID) throws CryptoException {
		String date = argDate.trim();
		// The Z pattern reads the offset from the text, so a date-time lands on the same instant
		// whatever the JVM's default zone.
		SimpleDateFormat dateTime = new SimpleDateFormat(LICENSE_DATE_TIME_FORMAT);
		// a date without time and zone is a UTC date
		SimpleDateFormat dateOnly = new SimpleDateFormat(LICENSE_DATE_FORMAT);
		// Without this, a date alone would be midnight in the JVM's default zone, and its day
		// number would shift with that zone.
		dateOnly.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (SimpleDateFormat format : new SimpleDateFormat[] { dateTime, dateOnly }) {
			// Non-lenient parsing refuses dates such as 02/30/2014 instead of rolling them into
			// March.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date parsed = format.parse(date, position);
			// The whole text must be consumed, so trailing characters fail both patterns and a
			// date-time is never half-read by the date-only pattern.
			if (parsed != null && position.getIndex() == date.length()) {
				// floorDiv rounds down: 01/02/1970 gives 1, and 01/02/1970T03:00:00+0530 is 21:30
				// UTC on 1 January and gives 0. 12/31/1969T12:00:00+0000, which is -43,200,000 ms,
				// gives -1 where plain division would give 0.
				return Math.floorDiv(parsed.getTime(), MILLIS_PER_DAY);
			}
		}
		throw new CryptoException(5979, MESSAGES.getFormattedMessage("exception.license.field.invalid", argField,
				argLicenseID));
	}

	/**
	 * The licence fields that have no getter of their own: licence version, ltu,
	 * creation, validity, unit of measure, origin and the locks (by lock type).
	 */
	private static void readAttributes(LicenseFields argFields, License argLicense) {
		putAttribute(argLicense, "licenseVersion", argFields.licenseVersion);
		putAttribute(argLicense, "ltu", argFields.ltu);
		putAttribute(argLicense, "creation", argFields.creation);
		putAttribute(argLicense, "validity", argFields.validity);
		if (argFields.capacity != null) {
			putAttribute(argLicense, "uom", argFields.capacity.getUom());
		}
		if (argFields.origin != null) {
			putAttribute(argLicense, "system", argFields.origin.getSystem());
			putAttribute(argLicense, "user", argFields.origin.getUser());
			putAttribute(argLicense, "purpose", argFields.origin.getPurpose());
		}
		if (argFields.constraints != null && argFields.constraints.getLockList() != null) {
			// Lock types become attribute names alongside the fixed names above.
			for (CoreHPLicenseType.Lock lock : argFields.constraints.getLockList().getLock()) {
				if (lock != null && !isBlank(lock.getType())) {
					// Locks sharing a type add to one list in document order; a lock whose type
					// equals a fixed name such as user joins that name's list.
					putAttribute(argLicense, lock.getType().trim(), lock.getValue());
				}
			}
		}
	}

	private static void putAttribute(License argLicense, String argName, String argValue) {
		if (argValue == null) {
			return;
		}
		// computeIfAbsent creates the list on the first value for a name, and later values append
		// to it.
		argLicense.getAttibuteList().computeIfAbsent(argName, name -> new ArrayList<String>()).add(argValue.trim());
	}

	private static boolean isBlank(String argValue) {
		return argValue == null || argValue.trim().isEmpty();
	}

	private static String trim(String argValue) {
		return argValue == null ? null : argValue.trim();
	}

	/**
	 * The signed fields of an HPLicense or APLicense (an APLicense has the
	 * elements of an HPLicense).
	 */
	private static final class LicenseFields {
		final String licenseVersion;
		final String licenseID;
		final String keyID;
		final String productInfo;
		final String ltu;
		final String creation;
		final String activation;
		final CoreHPLicenseType.Expiration expiration;
		final CoreHPLicenseType.Capacity capacity;
		final String validity;
		final CoreHPLicenseType.Origin origin;
		final CoreHPLicenseType.Constraints constraints;

		/**
		 * Reads every getter once; the nested objects are kept by reference, and signedData clears
		 * only description and signature, so these values stay intact.
		 */
		LicenseFields(CoreHPLicenseType argLicense) {
			licenseVersion = argLicense.getLicenseVersion();
			// Only the licence id is trimmed here; the other fields are trimmed where they are
			// used.
			licenseID = trim(argLicense.getLicenseID());
			keyID = argLicense.getKeyID();
			productInfo = argLicense.getProductInfo();
			ltu = argLicense.getLtu();
			creation = argLicense.getCreation();
			activation = argLicense.getActivation();
			expiration = argLicense.getExpiration();
			capacity = argLicense.getCapacity();
			validity = argLicense.getValidity();
			origin = argLicense.getOrigin();
			constraints = argLicense.getConstraints();
		}
	}
}
