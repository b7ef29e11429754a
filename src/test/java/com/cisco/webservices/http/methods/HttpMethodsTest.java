/*
 * Drives the GET, DELETE, POST and PUT method classes against a local JDK HttpServer that echoes
 * each request, then checks the reported status, the returned body and the copy saved to the
 * response file. startServer runs before each test and stopServer after it, so every test gets a
 * fresh server on a free port, a request file holding {"a":1} and a response file path that does
 * not exist yet. The GET and DELETE classes return the body from their send call, while POST and
 * PUT expose it through getResponseBody after firing.
 */
package com.cisco.webservices.http.methods;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * Each request is answered with its method, Authorization header and body; one with a query, with
 * 204 and no body.
 */
public class HttpMethodsTest {

	/**
	 * This is the Authorization value every test expects the server to echo back after
	 * setCredentials("user", "secret").
	 */
	static final String AUTH = "Basic dXNlcjpzZWNyZXQ=";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	HttpServer server;
	String url;
	String requestFile;
	String responseFile;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and the real port is read back from
		// getAddress once the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getQuery() != null) {
				// A length of -1 tells HttpServer that there is no body, so the client gets a 204
				// with nothing to read.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			String body = exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("Authorization") + "|"
					+ IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count rather than the character count, so
			// Content-Length matches the bytes that are written.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/profile";
		requestFile = folder.newFile("request.json").getPath();
		FileUtils.writeStringToFile(new File(requestFile), "{\"a\":1}", StandardCharsets.UTF_8);
		// Only the path is prepared here, so the file exists only once the method under test
		// writes the response to it.
		responseFile = new File(folder.getRoot(), "response.txt").getPath();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, so the next test starts a new one on its own
		// port.
		server.stop(0);
	}

	String savedResponse() throws Exception {
		return FileUtils.readFileToString(new File(responseFile), StandardCharsets.UTF_8);
	}

	@Test
	public void getKeepsStatusBodyAndFile() throws Exception {
		HttpGetMethod get = new HttpGetMethod();
		get.setUrl(url);
		get.setCredentials("user", "secret");
		get.setResponseContentStorage(responseFile);
		// GET sends no body, so the echo ends with the separator that follows the header.
		assertEquals("GET|" + AUTH + "|", get.fireGetRequest());
		assertEquals("200", get.getResponseStatusCode());
		assertEquals("GET|" + AUTH + "|", savedResponse());
	}

	@Test
	public void deleteKeepsStatusBodyAndFile() throws Exception {
		HttpDeleteMethod delete = new HttpDeleteMethod();
		delete.setUrl(url);
		delete.setCredentials("user", "secret");
		delete.setResponseContentStorage(responseFile);
		assertEquals("DELETE|" + AUTH + "|", delete.sendGetRequest());
		assertEquals("200", delete.getResponseStatusCode());
		assertEquals("DELETE|" + AUTH + "|", savedResponse());
		// The query makes the server answer 204 with no body, so the method returns null and
		// writes the text null response Body to the file.
		delete.setUrl(url + "?gone");
		assertEquals(null, delete.sendGetRequest());
		assertEquals("null response Body", savedResponse());
	}

	@Test
	public void postSendsTheRequestFile() throws Exception {
		HttpPostMethod post = new HttpPostMethod();
		post.setUrl(url);
		post.setCredentials("user", "secret");
		post.setRequestContentStorage(requestFile);
		post.setResponseContentStorage(responseFile);
		post.firePostRequest();
		// Unlike the GET and DELETE classes, the POST class reports the whole status line rather
		// than the bare code.
		assertEquals("HTTP/1.1 200 OK", post.getResponseStatusCode());
		assertEquals("POST|" + AUTH + "|{\"a\":1}", post.getResponseBody());
		assertEquals(post.getResponseBody(), savedResponse());
	}

	@Test
	public void putSendsTheRequestFile() throws Exception {
		HttpPutMethod put = new HttpPutMethod();
		put.setUrl(url);
		put.setCredentials("user", "secret");
		put.setRequestContentStorage(requestFile);
		put.setResponseContentStorage(responseFile);
		put.firePutRequest();
		assertEquals("HTTP/1.1 200 OK", put.getResponseStatusCode());
		assertEquals("PUT|" + AUTH + "|{\"a\":1}", put.getResponseBody());
		assertEquals(put.getResponseBody(), savedResponse());
	}

}
