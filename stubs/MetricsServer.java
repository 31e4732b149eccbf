// Stand-in for the metrics web service: no metrics are computed and no mail is sent; each service
// answers from the file, e-mail and k it receives. Start: java stubs/MetricsServer.java [port]
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import com.sun.net.httpserver.*;

/**
 * @brief Stand-in server of the metrics web service, on 127.0.0.1 only
 *
 */
public class MetricsServer {

	/**
	 * Starts the server on the port given, 8080 by default
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		server.createContext("/metrics-ws/rest/", MetricsServer::handle);
		server.start();
	}

	/**
	 * Answers one call to a service
	 */
	static void handle(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring("/metrics-ws/rest/".length());
		boolean mail = service.endsWith("Email");
		Map<String, String> parts = new HashMap<>();
		String boundary = "--" + String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		for (String part : new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1").split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher header = Pattern.compile(" name=\"([^\"]*)\"(; filename=\"([^\"]*))?").matcher(split < 0 ? "" : part.substring(0, split));
			if (header.find()) {
				parts.put(header.group(1), part.substring(split + 4, part.length() - 2));
				if (header.group(3) != null) {
					parts.put("filename", header.group(3));
				}
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int status = 200;
		if (!List.of("stabilityIndexCSV", "qualityIndicesCSV", "correlation").contains(service.replaceAll("Email$", ""))) {
			status = 404;
		} else if (!parts.containsKey("file") || mail && !parts.containsKey("email")) {
			status = 400;
		} else if (mail) {
			System.out.println(service + ": download link for " + parts.get("filename") + " mailed to " + parts.get("email"));
		} else {
			try (ZipOutputStream zip = new ZipOutputStream(body)) {
				zip.putNextEntry(new ZipEntry(service + ".csv"));
				zip.write(("file,lines,k\n" + parts.get("filename") + "," + parts.get("file").lines().count() + "," + parts.getOrDefault("k", "") + "\n").getBytes());
			}
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
		}
		exchange.sendResponseHeaders(status, body.size() == 0 ? -1 : body.size());
		body.writeTo(exchange.getResponseBody());
		exchange.close();
	}
}
