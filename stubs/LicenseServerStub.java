/*
 * STAND-IN, not the real licence server. A plain HTTP listener on 127.0.0.1 that lets the library
 * register a licence server: it answers the server-version query with its own version, and refuses
 * every other request (licences, check-outs, usage, pools, tenants...) with HTTP 401, an empty body,
 * no Content-Type and no WWW-Authenticate. It never grants anything.
 *
 * Run (no build needed): java stubs/LicenseServerStub.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServerStub {

	static final String VERSION_PATH = "/autopass/services/v10.1.1/version";
	static final String VERSION = "2026.12";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", LicenseServerStub::handle);
		server.start();
		System.out.println("licence-server stand-in listening on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		if ("GET".equals(exchange.getRequestMethod()) && VERSION_PATH.equals(exchange.getRequestURI().getPath())) {
			byte[] body = ("<LmsGetAutopassLicenseServerVersionResponse>" + VERSION
					+ "</LmsGetAutopassLicenseServerVersionResponse>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(401, -1);
		}
		exchange.close();
	}
}
