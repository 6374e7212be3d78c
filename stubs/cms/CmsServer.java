/*
 * Stand-in for the app builder's CMS web service, which cannot be had here.
 * A small HTTP server on this machine's loopback that answers the requests of
 * Utilities.WebService from the files under stubs/cms/data:
 *   GET  /cms/apps/{app}/modules            the app's modules, a JSON list (apps/{app}/modules.json)
 *   GET  /cms/apps/{app}/notifications      its notifications (apps/{app}/notifications.json)
 *   GET  /cms/apps/{app}/{module type}/{id} a module's settings (apps/{app}/{module type}/{id}.json)
 *   GET  /cms/images/{name}, /cms/pages/{name}
 *   POST /cms/apps/{app}/launches           counts and prints an app launch
 * Run alone from the project's root: java stubs/cms/CmsServer.java
 */
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class CmsServer {

	/** The port that res/values/strings.xml WebServiceURL names */
	public static final int PORT = 8410;

	private final HttpServer server;
	private final Path data;
	private final AtomicInteger launches = new AtomicInteger();

	public CmsServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cms/", this::handle);
		server.start();
	}

	public static CmsServer start() throws IOException {
		return new CmsServer(PORT, Paths.get("stubs", "cms", "data"));
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("CMS stand-in listening on http://localhost:" + PORT + "/cms/");
	}

	public int getLaunches() {
		return launches.get();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/cms/".length());

		if (exchange.getRequestMethod().equals("POST") && path.endsWith("/launches")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int count = launches.incrementAndGet();
			System.out.println("CMS stand-in: app launch #" + count + " posted to " + path + ": " + body);
			send(exchange, 200, "application/json", ("{\"Launches\": " + count + "}").getBytes(StandardCharsets.UTF_8));
			return;
		}

		Path file = data.resolve(path);
		if (!Files.isRegularFile(file))
			file = data.resolve(path + ".json");

		if (Files.isRegularFile(file)) {
			String name = file.getFileName().toString();
			String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png" : "text/html";
			send(exchange, 200, type, Files.readAllBytes(file));
		} else {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
