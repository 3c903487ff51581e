/*
 * Maps a protocol name to a protocol object. Both supported names are served by one private class
 * that differs only in a FIPS flag, and that flag picks LSCryptoFIPS or LSCrypto as the cipher
 * implementation. Every lookup and every getCrypto call creates a new object, so nothing is shared
 * between callers. Compatibility is judged by name and by a dotted version compared part by part
 * as numbers against 1.0.
 */
package com.hp.autopassj.cryptolib.cp;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.cryptolib.cp.impl.LSCrypto;
import com.hp.autopassj.cryptolib.cp.impl.LSCryptoFIPS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Gives the communication protocols that encrypt the messages exchanged with
 * a licence server. Each protocol is named by its encryption name (sent in the
 * {@code Content-Encryption} and {@code Accepted-Encryption} headers):
 * {@value #LS_CRYPTO_FIPS} wraps {@link LSCryptoFIPS}, {@value #LS_CRYPTO}
 * wraps {@link LSCrypto}.
 */
public class CommunicationProtocolFactory {

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(CommunicationProtocolFactory.class.getPackage());

	private static final String LS_CRYPTO = "LSCrypto";
	private static final String LS_CRYPTO_FIPS = "LSCryptoFIPS";
	/**
	 * The one version that both protocols report; isCompatible also uses it as the minimum a peer
	 * must reach.
	 */
	private static final String PROTOCOL_VERSION = "1.0";

	/** The protocol names in order of preference; never empty. */
	private static final List<String> PREFERRED_NAMES = preferredNames();

	private CommunicationProtocolFactory() {
	}

	private static List<String> preferredNames() {
		List<String> names = new ArrayList<String>();
		// LSCrypto comes first, so callers that take the first name, such as CommProtocolHelper,
		// use the non-FIPS protocol.
		names.add(LS_CRYPTO);
		names.add(LS_CRYPTO_FIPS);
		// Unmodifiable, so callers of the getter cannot reorder or empty the list.
		return Collections.unmodifiableList(names);
	}

	/**
	 * @return the names of the supported protocols, the preferred one first
	 *         (never empty)
	 */
	public static Collection<String> getPreferredCommunicationProtocolsNames() {
		return PREFERRED_NAMES;
	}

	/**
	 * Gets a protocol by its name (case ignored).
	 *
	 * @param argName the encryption name of the protocol
	 * @return the protocol
	 * @throws IllegalArgumentException for a name that is not a supported
	 *                                  protocol
	 */
	public static CommunicationProtocol getCommunicationProtocol(String argName) {
		// Null and surrounding blanks are tolerated: null becomes an empty name, which matches
		// neither protocol and ends in the exception, whose message still shows the null.
		String name = argName == null ? "" : argName.trim();
		if (LS_CRYPTO.equalsIgnoreCase(name)) {
			return new LSCommunicationProtocol(LS_CRYPTO, false);
		}
		if (LS_CRYPTO_FIPS.equalsIgnoreCase(name)) {
			return new LSCommunicationProtocol(LS_CRYPTO_FIPS, true);
		}
		throw new IllegalArgumentException(MESSAGES.getFormattedMessage("exception.protocol.unknown", argName));
	}

	/**
	 * A protocol over LSCrypto or LSCryptoFIPS.
	 */
	private static final class LSCommunicationProtocol implements CommunicationProtocol {

		private final String m_name;
		private final boolean m_fips;
		/**
		 * Each instance parses its own Version from PROTOCOL_VERSION.
		 */
		private final Version m_version = new Version(PROTOCOL_VERSION);

		LSCommunicationProtocol(String argName, boolean argFips) {
			m_name = argName;
			m_fips = argFips;
		}

		@Override
		public String getImplementation() {
			return m_fips ? LSCryptoFIPS.class.getName() : LSCrypto.class.getName();
		}

		@Override
		public String getEncryptionName() {
			return m_name;
		}

		@Override
		public Version getVersion() {
			return m_version;
		}

		@Override
		public Crypto getCrypto() {
			// Without a mode, the cipher is created for both encryption and decryption.
			return getCrypto(Crypto.ENCRYPT_DECRYPT_MODE);
		}

		@Override
		public Crypto getCrypto(int argMode) {
			// A new cipher object on every call, in the mode given.
			return m_fips ? new LSCryptoFIPS(argMode) : new LSCrypto(argMode);
		}

		@Override
		public Properties getProperties() {
			Properties properties = new Properties();
			properties.setProperty("name", m_name);
			properties.setProperty("implementation", getImplementation());
			properties.setProperty("version", m_version.toString());
			properties.setProperty("fips", String.valueOf(m_fips));
			return properties;
		}

		/**
		 * Compatible: the same encryption, at this protocol's version or above.
		 */
		@Override
		public boolean isCompatible(CommunicationProtocol argProtocol) {
			// Names are compared ignoring case, so a peer reporting lscrypto at version 1.0 is
			// compatible with LSCrypto; a peer with no version never is.
			return argProtocol != null && m_name.equalsIgnoreCase(argProtocol.getEncryptionName())
					&& argProtocol.getVersion() != null && isCompatible(argProtocol.getVersion().toString());
		}

		/**
		 * Compatible: a dotted version at this protocol's version or above.
		 */
		@Override
		public boolean isCompatible(String argProtocolVersion) {
			if (argProtocolVersion == null) {
				return false;
			}
			// Worked cases against 1.0: "1" and "1.0.0" pass because missing parts count as 0,
			// "1.2" and "2" pass, "0.9" fails at the first part, and "1.x" or an empty text throws
			// NumberFormatException and gives false.
			String[] given = argProtocolVersion.trim().split("\\.");
			String[] minimum = PROTOCOL_VERSION.split("\\.");
			try {
				for (int i = 0; i < Math.max(given.length, minimum.length); i++) {
					int g = i < given.length ? Integer.parseInt(given[i]) : 0;
					int m = i < minimum.length ? Integer.parseInt(minimum[i]) : 0;
					if (g != m) {
						// The first part that differs decides the result; later parts are not
						// looked at.
						return g > m;
					}
				}
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/**
		 * @return null: both protocols encrypt with a shared key, no public key
		 *         identifies them
		 */
		@Override
		public String getPublicKeyId() {
			return null;
		}

		@Override
		public boolean isCommunicationProtocolFipsEnabled() {
			return m_fips;
		}
	}
}
