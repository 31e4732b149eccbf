/*
 * Runs the client against an in-process HTTP server that records each request's path and body and
 * answers "zip of" plus that path. start points the JVM's http proxy properties at that server, so
 * the client's requests reach it whatever host they name, and each test clears the shared seen
 * list before acting. Download and e-mail modes run App.main in this JVM and check the three
 * requests in order, while bad command lines run in a child JVM with the same proxy flags, since
 * the client exits the process there.
 */
package metrics.metrics_client;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

import metrics.metrics_client.utils.Utils;

import org.junit.jupiter.api.*;

import com.sun.net.httpserver.HttpServer;

/**
 * @brief Tests of the client's jobs, through a test server set as the JVM's proxy
 *
 */
class AppTest {

	/**
	 * Path and body of each request the server saw
	 */
	static List<String> seen = new Vector<>();

	/**
	 * Input file and server port
	 */
	static String csv, port;

	/**
	 * Starts the server, which answers "zip of <path>"
	 */
	@BeforeAll
	static void start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			seen.add(path + "\n" + new String(exchange.getRequestBody().readAllBytes()));
			// A length of 0 makes the server send the answer chunked, so its size need not be
			// known before writing.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(("zip of " + path).getBytes());
			exchange.close();
		});
		server.start();
		port = "" + server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		csv = Files.writeString(Files.createTempFile("data", ".csv"), "a,b\n1,2\n").toString();
	}

	/**
	 * Checks that request i went to the service with the text in its body
	 */
	static void assertRequest(int i, String service, String text) {
		// The trailing newline keeps a service from matching a longer path that starts with it,
		// such as stabilityIndexCSV against stabilityIndexCSVEmail.
		assertTrue(seen.get(i).startsWith("/metrics-ws/rest/" + service + "\n") && seen.get(i).contains(text), seen.get(i));
	}

	@Test
	void downloadModeSavesEachAnswer() throws Exception {
		String[] services = {"stabilityIndexCSV", "qualityIndicesCSV", "correlation"}, zips = {"stability-index.zip", "quality-indices.zip", "correlation.zip"};
		seen.clear();
		for (String zip : zips) {
			Files.deleteIfExists(Path.of(zip));
		}
		App.main(new String[] {"-i", csv, "-k", "3"});
		assertEquals(3, seen.size());
		for (int i = 0; i < 3; i++) {
			// A multipart part's content sits between a blank line and the next CRLF, so these
			// check the file's text and then the k part holding 3.
			assertRequest(i, services[i], "\r\n\r\na,b\n1,2\n\r\n");
			assertRequest(i, services[i], "\r\n\r\n3\r\n");
			assertEquals("zip of /metrics-ws/rest/" + services[i], Files.readString(Path.of(zips[i])));
		}
	}

	@Test
	void emailModeCallsTheEmailServices() throws Exception {
		seen.clear();
		App.main(new String[] {"-i", csv, "-e", "you@example.org"});
		assertEquals(3, seen.size());
		assertRequest(0, "stabilityIndexCSVEmail", "you@example.org");
		assertRequest(1, "qualityIndicesCSVEmail", "you@example.org");
		assertRequest(2, "correlationEmail", "you@example.org");
	}

	@Test
	void badCommandLineExitsBeforeAnyRequest() throws Exception {
		seen.clear();
		// Each case fails a different check: an e-mail with nothing after the at sign, no -i, and
		// a k that is not a number.
		for (String[] args : new String[][] {{"-i", csv, "-e", "you@"}, {"-k", "3"}, {"-i", csv, "-k", "x"}}) {
			List<String> command = new Vector<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + port,
					"-cp", System.getProperty("java.class.path"), "metrics.metrics_client.App"));
			command.addAll(List.of(args));
			Process app = new ProcessBuilder(command).redirectErrorStream(true).start();
			// Reading all output before waitFor keeps the child from blocking on a full pipe.
			String out = new String(app.getInputStream().readAllBytes());
			assertEquals(1, app.waitFor(), out);
			assertTrue(out.contains("usage: metrics-client"), out);
		}
		// An empty list shows that no child sent a request before exiting.
		assertTrue(seen.isEmpty());
	}

	@Test
	void isEmailMatchesWholeAddressesOnly() {
		assertTrue(Utils.isEmail("you@example.org"));
		assertFalse(Utils.isEmail("mail you@example.org"));
		assertFalse(Utils.isEmail("you.example.org"));
	}
}
