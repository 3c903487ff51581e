/*
 * Collects what identifies this machine to a licence server: host name, IP addresses of the IP
 * version the JVM prefers, MAC addresses and operating system, packed as five named, multi-valued
 * properties. The constructor gathers them once and getProperties returns that snapshot, while
 * getDefaultClientProperties gathers afresh on each call. The static host check uses the same
 * address helper for both IP versions, so both sides of its comparison strip IPv6 zone suffixes
 * alike.
 */
package com.hp.autopassj.common.util;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Properties.Property;

/**
 * The properties that describe this client machine to a licence server:
 * <ol start="0">
 * <li>{@value #CLIENT_HOSTNAME}: the host name;</li>
 * <li>{@value #CLIENT_IPADDRESS}: the addresses of the IP version in use (IPv6
 * when the JVM prefers IPv6 addresses, else IPv4); this entry is null when the
 * machine has no address of that version;</li>
 * <li>{@value #CLIENT_MACADDRESS}: the hardware addresses of the network
 * interfaces;</li>
 * <li>{@value #CLIENT_OS_NAME} and {@value #CLIENT_OS_VERSION}.</li>
 * </ol>
 */
public class ClientProperties {

	/** Name of the host name property. */
	private static final String CLIENT_HOSTNAME = "client.hostname";

	/** Name of the IP address property. */
	private static final String CLIENT_IPADDRESS = "client.ipaddress";

	/** Name of the MAC address property. */
	private static final String CLIENT_MACADDRESS = "client.macaddress";

	/** Name of the operating system name property. */
	private static final String CLIENT_OS_NAME = "client.os.name";

	/** Name of the operating system version property. */
	private static final String CLIENT_OS_VERSION = "client.os.version";

	/**
	 * The properties of this client, gathered when this object is made.
	 */
	private final Properties m_properties;

	/**
	 * Gathers the properties of this client.
	 */
	public ClientProperties() {
		m_properties = getDefaultClientProperties();
	}

	/**
	 * @return the properties of this client as gathered when this object was made
	 */
	public Properties getProperties() {
		return m_properties;
	}

	/**
	 * Gathers the properties of this client now.
	 *
	 * @return the client properties, in the order given in the class comment
	 */
	public Properties getDefaultClientProperties() {
		// Boolean.getBoolean is true only for the property text "true", case ignored; when the
		// property is unset, IPv4 is used.
		boolean preferIPv6 = Boolean.getBoolean("java.net.preferIPv6Addresses");
		List<String> addresses = getLocalAddresses(preferIPv6);

		Property[] properties = new Property[5];
		properties[0] = newProperty(CLIENT_HOSTNAME, getHostName());
		properties[1] = addresses.isEmpty() ? null
				: newProperty(CLIENT_IPADDRESS, addresses.toArray(new String[addresses.size()]));
		List<String> macAddresses = getMacAddresses();
		// An empty MAC list still yields the property, with no values.
		properties[2] = newProperty(CLIENT_MACADDRESS, macAddresses.toArray(new String[macAddresses.size()]));
		properties[3] = newProperty(CLIENT_OS_NAME, System.getProperty("os.name"));
		properties[4] = newProperty(CLIENT_OS_VERSION, PlatformUtils.getOSVersion());

		Properties clientProperties = new Properties();
		clientProperties.setProperty(properties);
		return clientProperties;
	}

	/**
	 * Tells whether a host is this client as it reports itself: one of the
	 * addresses of {@value #CLIENT_IPADDRESS} (of either IP version; a loopback
	 * address counts only when the machine has no other).
	 *
	 * @param argHost a host name or IP address
	 * @return true if the host resolves to an address this client reports
	 * @throws IOException if the host cannot be resolved (UnknownHostException)
	 */
	public static boolean sameIPInThisClientIPAddressString(String argHost) throws IOException {
		if (argHost == null || argHost.trim().isEmpty()) {
			return false;
		}
		String host = argHost.trim();
		// A bracketed IPv6 literal such as "[::1]" is unwrapped to "::1" so the resolver accepts
		// it.
		if (host.startsWith("[") && host.endsWith("]")) {
			host = host.substring(1, host.length() - 1);
		}
		// The helper returns a fresh ArrayList, so the IPv6 addresses can be appended to it.
		List<String> clientAddresses = getLocalAddresses(false);
		clientAddresses.addAll(getLocalAddresses(true));
		for (InetAddress address : InetAddress.getAllByName(host)) {
			String text = address.getHostAddress();
			// The resolved text is cut at '%' the same way the local list was, so "fe80::1%eth0"
			// compares as "fe80::1".
			if (clientAddresses.contains(text.indexOf('%') > 0 ? text.substring(0, text.indexOf('%')) : text)) {
				return true;
			}
		}
		return false;
	}

	private static Property newProperty(String argName, String... argValues) {
		Property property = new Property();
		property.setName(argName);
		property.setValue(argValues);
		return property;
	}

	private static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/**
	 * The addresses of one IP version: the addresses of the interfaces that are
	 * up, not counting loopback ones; when there are none, the loopback address
	 * of that version.
	 */
	private static List<String> getLocalAddresses(boolean argIPv6) {
		// A LinkedHashSet drops an address seen on two interfaces and keeps the order in which
		// addresses were first seen.
		Set<String> addresses = new LinkedHashSet<String>();
		String loopback = null;
		try {
			for (NetworkInterface networkInterface : interfaces()) {
				// isUp can itself throw SocketException, which ends the scan with whatever was
				// gathered so far.
				if (!networkInterface.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					boolean wanted = argIPv6 ? address instanceof Inet6Address : address instanceof Inet4Address;
					if (!wanted) {
						continue;
					}
					String text = address.getHostAddress();
					// An IPv6 zone suffix, e.g. "%2" in "fe80::1%2", is dropped so an address
					// reads alike whichever interface reported it.
					int zone = text.indexOf('%');
					if (zone > 0) {
						text = text.substring(0, zone);
					}
					if (address.isLoopbackAddress()) {
						// Only the last loopback address seen is kept; it is used only when no
						// other address of the version exists.
						loopback = text;
					} else {
						addresses.add(text);
					}
				}
			}
		} catch (SocketException e) {
			// no interface can be read; only the loopback address below
		}
		if (addresses.isEmpty() && loopback != null) {
			addresses.add(loopback);
		}
		// IPv6 has no fixed fallback, so an IPv6 list can come back empty.
		if (addresses.isEmpty() && !argIPv6) {
			addresses.add("127.0.0.1");
		}
		return new ArrayList<String>(addresses);
	}

	private static List<String> getMacAddresses() {
		List<String> macAddresses = new ArrayList<String>();
		try {
			for (NetworkInterface networkInterface : interfaces()) {
				byte[] mac = networkInterface.getHardwareAddress();
				// Interfaces without a hardware address and loopback ones are skipped; unlike the
				// IP scan, an interface that is down still counts.
				if (mac == null || mac.length == 0 || networkInterface.isLoopback()) {
					continue;
				}
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					// Each byte is printed as two upper-case hex digits, unsigned, joined by '-':
					// bytes 0x00 and 0x1A give "00-1A".
					text.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
				}
				if (!macAddresses.contains(text.toString())) {
					macAddresses.add(text.toString());
				}
			}
		} catch (SocketException e) {
			// no interface can be read
		}
		return macAddresses;
	}

	private static List<NetworkInterface> interfaces() throws SocketException {
		java.util.Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
		// getNetworkInterfaces returns null when no interface is found, which becomes an empty
		// list here.
		return all == null ? new ArrayList<NetworkInterface>() : Collections.list(all);
	}
}
