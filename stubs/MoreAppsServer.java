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

/**
 * Replacement for the more-apps server that ExitActivity asks, on loopback port 8642 (the
 * allapplink string). A POST is answered with {"data":[{"AppName":..,"PkgName":..,"AppIcon":..}]},
 * built from stubs/moreapps.tsv (name, package and icon file, tab-separated, one app a line); a GET
 * of /icons/NAME serves stubs/icons/NAME. Start it from the project root:
 * java stubs/MoreAppsServer.java
 */
public class MoreAppsServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8642), 0);
		server.createContext("/", MoreAppsServer::handle);
		server.start();
		System.out.println("More-apps server on http://127.0.0.1:8642/");
	}

	static void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		if (exchange.getRequestMethod().equals("POST")) {
			String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
			StringBuilder json = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get("stubs/moreapps.tsv"))) {
				String[] app = line.replace("\\", "\\\\").replace("\"", "\\\"").split("\t");
				json.append(json.length() == 0 ? "" : ",").append("{\"AppName\":\"").append(app[0])
						.append("\",\"PkgName\":\"").append(app[1])
						.append("\",\"AppIcon\":\"").append(icons).append(app[2]).append("\"}");
			}
			body = ("{\"data\":[" + json + "]}").getBytes(StandardCharsets.UTF_8);
		} else {
			Path icon = Paths.get("stubs/icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
			if (!Files.isRegularFile(icon)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(icon);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
