// Stand-in for the OpenX ad server, on the JDK's HTTP server. For each zone that it is given it
// answers /json?zoneid=N with {"click_url", "image_url", "wait"}, serves the banner's image at
// /image?zoneid=N and a plain page at the click URL; an unknown zone gets 404.
// Run: java -cp target/classes openx.server.OpenXServer PORT ZONE=IMAGE.png [ZONE=IMAGE.png ...]
package openx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class OpenXServer {
	/** Milliseconds that a client shows a banner before it asks again. */
	static final int WAIT = 30000;

	public static HttpServer start(int port, String... zones) throws IOException {
		final Map<String, byte[]> images = new HashMap<String, byte[]>();
		for (String zone : zones) {
			String[] idAndFile = zone.split("=", 2);
			images.put(idAndFile[0], Files.readAllBytes(Paths.get(idAndFile[1])));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String zone = query(exchange, "zoneid");
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (!images.containsKey(zone)) {
				send(exchange, 404, "text/plain", "no banner for zone " + zone);
			} else if (path.equals("/json")) {
				send(exchange, 200, "application/json", "{\"click_url\": \"" + base + "/click?zoneid=" + zone
						+ "\", \"image_url\": \"" + base + "/image?zoneid=" + zone + "\", \"wait\": " + WAIT + "}");
			} else if (path.equals("/image")) {
				send(exchange, 200, "image/png", images.get(zone));
			} else if (path.equals("/click")) {
				send(exchange, 200, "text/html", "<p>OpenX zone " + zone + "</p>");
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		});
		server.start();
		return server;
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		String[] zones = new String[args.length - 1];
		System.arraycopy(args, 1, zones, 0, zones.length);
		start(Integer.parseInt(args[0]), zones);
		System.out.println("OpenX stand-in listening on localhost:" + args[0]);
	}
}
