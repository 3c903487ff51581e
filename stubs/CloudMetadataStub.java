/*
 * STAND-IN, not the real cloud metadata service. A plain HTTP listener on 127.0.0.1 that serves
 * the instance metadata paths the library reads (AmazonInstance, AmazonMetaData) with THIS
 * machine's own values, computed at start with java.net: host name, an IPv4 address of one of its
 * network interfaces (also given as the public and private address) and that interface's MAC. The
 * instance id, image id and product code are stand-ins derived from the host name and MAC. Every
 * other path gets 404. Point the library at it with
 * com.hp.autopass.cloud.metadata.url=127.0.0.1:<port>.
 *
 * Run (no build needed): java stubs/CloudMetadataStub.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudMetadataStub {

	static final String META_DATA = "/latest/meta-data/";
	static final String DOCUMENT = "/latest/dynamic/instance-identity/document";

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Map<String, String> values = machineValues();
		String listing = String.join("\n", values.keySet());
		// The real instance identity document carries more fields, such as accountId, region,
		// availabilityZone and instanceType; this one has only four.
		String document = "{\"instanceId\":\"" + values.get("instance-id") + "\",\"imageId\":\"" + values.get("ami-id")
				+ "\",\"privateIp\":\"" + values.get("local-ipv4") + "\",\"architecture\":\""
				+ System.getProperty("os.arch") + "\"}";
		// Binds to the loopback address on the port given, whereas the real instance metadata
		// service answers on a fixed link-local address at port 80.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = null;
			// Only GET gets a body here, so an IMDSv2 session-token request (PUT
			// /latest/api/token) gets 404, while the real service issues a token for it.
			if ("GET".equals(exchange.getRequestMethod())) {
				if (META_DATA.equals(path)) {
					body = listing;
				} else if (DOCUMENT.equals(path)) {
					body = document;
				} else if (path.startsWith(META_DATA)) {
					body = values.get(path.substring(META_DATA.length()));
				}
			}
			System.out.println(exchange.getRequestMethod() + " " + path + (body == null ? " 404" : " 200"));
			reply(exchange, body);
		});
		server.start();
		System.out.println("cloud metadata stand-in listening on 127.0.0.1:" + port + " " + values);
	}

	/** This machine's values, by metadata path. */
	static Map<String, String> machineValues() throws Exception {
		String hostName;
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			hostName = InetAddress.getLoopbackAddress().getHostName();
		}
		String address = null;
		String mac = null;
		for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (!nic.isUp() || nic.isLoopback()) {
				continue;
			}
			for (InetAddress inet : Collections.list(nic.getInetAddresses())) {
				if (inet instanceof Inet4Address && address == null) {
					address = inet.getHostAddress();
					mac = format(nic.getHardwareAddress());
				}
			}
		}
		if (address == null) {
			address = InetAddress.getLoopbackAddress().getHostAddress();
		}
		if (mac == null) {
			mac = "00:00:00:00:00:00";
		}
		String id = hex(MessageDigest.getInstance("SHA-256").digest((hostName + "/" + mac).getBytes(StandardCharsets.UTF_8)));
		Map<String, String> values = new LinkedHashMap<>();
		values.put("ami-id", "ami-" + id.substring(17, 34));
		values.put("hostname", hostName);
		values.put("instance-id", "i-" + id.substring(0, 17));
		values.put("local-hostname", hostName);
		values.put("local-ipv4", address);
		values.put("mac", mac);
		values.put("product-codes", id.substring(34, 59));
		values.put("public-hostname", hostName);
		values.put("public-ipv4", address);
		return values;
	}

	static String format(byte[] hardwareAddress) {
		if (hardwareAddress == null || hardwareAddress.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : hardwareAddress) {
			sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		exchange.getRequestBody().readAllBytes();
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
