/*
 * Parses a range text once, at construction, into an address family and inclusive low and high
 * bounds held as unsigned BigIntegers, and answers containment by comparing those bounds. parse
 * chooses the form by looking for a slash, then a dash, then an asterisk; otherwise it reads a
 * single address. Each form ends in set, which fills the fields only when low is not above high.
 * toBytes turns a literal into 4 or 16 bytes, and that length decides the family. Any failure
 * leaves the family at 0 and both bounds null.
 */
package com.hp.autopassj.core.license.host;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An IP address range written as text: a single address ("10.1.2.3", "fe80::1"), a wildcard
 * IPv4 address ("10.1.*.*", "*.*.*.*"), a prefix ("10.1.0.0/16", "fe80::/64") or a dash range
 * ("10.1.2.3-10.1.2.20"). Only address literals are read; no host name is resolved.
 * Text that is none of these gives an address family of 0.
 */
public class IPRange {

	/** Address family of an IPv4 range. */
	private static final int IPV4 = 4;

	/** Address family of an IPv6 range. */
	private static final int IPV6 = 6;

	/** Address family of text that is not a range. */
	private static final int INVALID = 0;

	/** The text the range was built from. */
	private final String m_range;

	/** 4, 6, or 0 when the text is not a range. */
	private int m_addressFamily = INVALID;

	/** Lowest address of the range, as an unsigned number. */
	private BigInteger m_low;

	/** Highest address of the range, as an unsigned number. */
	private BigInteger m_high;

	/**
	 * @param argRange the range text
	 */
	public IPRange(String argRange) {
		// The text is kept as given, untrimmed, for toString.
		m_range = argRange;
		if (argRange != null) {
			// A null text leaves the range invalid.
			parse(argRange.trim());
		}
	}

	/**
	 * @return 4 for an IPv4 range, 6 for an IPv6 range, 0 when the text is not a range
	 */
	public int getAddressFamily() {
		return m_addressFamily;
	}

	/**
	 * Tells whether an address, or every address of another range written as text, lies in this
	 * range. Addresses of different families never match.
	 *
	 * @param argAddress an address or range in any of the forms of this class
	 * @return true when it lies in this range
	 */
	public boolean contains(String argAddress) {
		// The bounds are null when the family is 0, so this check must come before they are read.
		if (m_addressFamily == INVALID || argAddress == null) {
			return false;
		}
		IPRange other = new IPRange(argAddress);
		return other.m_addressFamily == m_addressFamily && m_low.compareTo(other.m_low) <= 0
				&& m_high.compareTo(other.m_high) >= 0;
	}

	@Override
	public String toString() {
		return m_range;
	}

	private void parse(String argRange) {
		if (argRange.isEmpty()) {
			return;
		}
		int slash = argRange.indexOf('/');
		int dash = argRange.indexOf('-');
		if (slash > 0) {
			parsePrefix(argRange.substring(0, slash).trim(), argRange.substring(slash + 1).trim());
		} else if (dash > 0) {
			byte[] low = toBytes(argRange.substring(0, dash).trim());
			byte[] high = toBytes(argRange.substring(dash + 1).trim());
			// Both ends must have the same byte length, so a mixed IPv4 and IPv6 pair leaves the
			// range invalid.
			if (low != null && high != null && low.length == high.length) {
				set(low.length, new BigInteger(1, low), new BigInteger(1, high));
			}
		} else if (argRange.indexOf('*') >= 0) {
			// The asterisk test comes after the dash test, so "10.1.*.*-10.2.*.*" takes the dash
			// path and fails, because "*" is not an octet.
			parseWildcard(argRange);
		} else {
			byte[] address = toBytes(argRange);
			if (address != null) {
				BigInteger value = new BigInteger(1, address);
				set(address.length, value, value);
			}
		}
	}

	private void parsePrefix(String argAddress, String argPrefix) {
		byte[] address = toBytes(argAddress);
		if (address == null) {
			return;
		}
		// The prefix must be 0 to 32 for IPv4 or 0 to 128 for IPv6. A prefix outside that range,
		// or non-numeric text, leaves the range invalid.
		int bits = address.length * 8;
		int prefix;
		try {
			prefix = Integer.parseInt(argPrefix);
		} catch (NumberFormatException argException) {
			return;
		}
		if (prefix < 0 || prefix > bits) {
			return;
		}
		BigInteger hostMask = BigInteger.ONE.shiftLeft(bits - prefix).subtract(BigInteger.ONE);
		BigInteger value = new BigInteger(1, address);
		BigInteger low = value.andNot(hostMask);
		set(address.length, low, low.or(hostMask));
	}

	private void parseWildcard(String argRange) {
		// The limit -1 keeps trailing empty parts, so "10.1.*.*." splits into five parts and is
		// rejected instead of being read as four.
		String[] parts = argRange.split("\\.", -1);
		if (parts.length != 4) {
			return;
		}
		byte[] low = new byte[4];
		byte[] high = new byte[4];
		for (int index = 0; index < 4; index++) {
			if ("*".equals(parts[index])) {
				low[index] = 0;
				high[index] = (byte) 255;
			} else {
				int octet = toOctet(parts[index]);
				if (octet < 0) {
					return;
				}
				low[index] = (byte) octet;
				high[index] = (byte) octet;
			}
		}
		set(4, new BigInteger(1, low), new BigInteger(1, high));
	}

	private void set(int argLength, BigInteger argLow, BigInteger argHigh) {
		if (argLow.compareTo(argHigh) > 0) {
			return;
		}
		// Only the byte length decides the family: 4 bytes give IPv4, and any other length, 16
		// from toBytes, gives IPv6.
		m_addressFamily = (argLength == 4) ? IPV4 : IPV6;
		m_low = argLow;
		m_high = argHigh;
	}

	/**
	 * The bytes of an address literal: 4 for IPv4, 16 for IPv6, null when the text is not an
	 * address literal. An IPv6 zone ("%eth0") is ignored.
	 */
	private static byte[] toBytes(String argAddress) {
		// Text without a colon must be four dot-separated decimal octets; a form such as "10.1.2"
		// gives null.
		if (argAddress.indexOf(':') < 0) {
			String[] parts = argAddress.split("\\.", -1);
			if (parts.length != 4) {
				return null;
			}
			byte[] bytes = new byte[4];
			for (int index = 0; index < 4; index++) {
				int octet = toOctet(parts[index]);
				if (octet < 0) {
					return null;
				}
				bytes[index] = (byte) octet;
			}
			return bytes;
		}
		String address = argAddress;
		// A bracketed literal such as "[fe80::1]" has its brackets removed before parsing.
		if (address.startsWith("[") && address.endsWith("]")) {
			address = address.substring(1, address.length() - 1);
		}
		int zone = address.indexOf('%');
		if (zone >= 0) {
			address = address.substring(0, zone);
		}
		// Only hex digits, colons and dots: the text is an IPv6 literal, never a host name.
		if (address.isEmpty() || !address.matches("[0-9a-fA-F:.]+")) {
			return null;
		}
		try {
			byte[] bytes = InetAddress.getByName(address).getAddress();
			if (bytes.length == 4) {
				// an IPv4-mapped IPv6 address is returned as IPv4; keep it in the IPv6 family
				byte[] mapped = new byte[16];
				mapped[10] = (byte) 0xff;
				mapped[11] = (byte) 0xff;
				System.arraycopy(bytes, 0, mapped, 12, 4);
				return mapped;
			}
			return bytes;
		} catch (UnknownHostException | SecurityException argException) {
			return null;
		}
	}

	private static int toOctet(String argPart) {
		// An octet is one to three decimal digits with a value up to 255: "256", "1000", "" and
		// "-1" give -1. Leading zeros are accepted, so "010" reads as 10.
		if (argPart.isEmpty() || argPart.length() > 3) {
			return -1;
		}
		for (int index = 0; index < argPart.length(); index++) {
			if (!Character.isDigit(argPart.charAt(index))) {
				return -1;
			}
		}
		int octet = Integer.parseInt(argPart);
		return octet <= 255 ? octet : -1;
	}
}
