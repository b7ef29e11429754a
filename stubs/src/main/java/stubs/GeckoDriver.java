/*
 * The session id in each path is never checked, so any id reaches the one browser, whereas
 * geckodriver answers invalid session id.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for Firefox's geckodriver: a W3C WebDriver server on 127.0.0.1 at --port=N that does
 * the browser's work with HtmlUnit. It serves the commands DataGenerator sends (status, new
 * session, window maximize, navigate, find element by xpath, clear, send keys, click, element
 * text, close window, delete session) and ends when its session is deleted or its only window is
 * closed, which ends the session too.
 */
public class GeckoDriver {

	static final String ELEMENT_KEY = "element-6066-11e4-a52e-4f735466cecf";

	final WebClient browser = new WebClient(BrowserVersion.FIREFOX);
	final Map<String, HtmlElement> elements = new HashMap<String, HtmlElement>();

	public static void main(String[] args) throws IOException {
		int port = 4444;
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("--port=")) {
				port = Integer.parseInt(args[i].substring("--port=".length()));
			} else if (args[i].equals("--port")) {
				port = Integer.parseInt(args[++i]);
			}
		}
		GeckoDriver driver = new GeckoDriver();
		driver.browser.getOptions().setCssEnabled(false);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", driver::handle);
		server.start();
	}

	void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		// e.g. "", "session", "<id>", "element", "<element id>", "text"
		String[] path = exchange.getRequestURI().getPath().split("/");
		String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
		JSONObject request = body.isBlank() ? new JSONObject() : new JSONObject(body);
		int status = 200;
		Object value;
		try {
			value = answer(method, path, request);
		} catch (NoSuchElementException e) {
			status = 404;
			value = new JSONObject().put("error", "no such element").put("message", e.getMessage()).put("stacktrace", "");
		} catch (Exception e) {
			status = 500;
			value = new JSONObject().put("error", "unknown error").put("message", String.valueOf(e)).put("stacktrace", "");
		}
		byte[] response = new JSONObject().put("value", value == null ? JSONObject.NULL : value).toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length);
		exchange.getResponseBody().write(response);
		exchange.close();
		if (method.equals("DELETE") && (path.length == 3 || path.length == 4 && path[3].equals("window"))) {
			browser.close();
			System.exit(0);
		}
	}

	Object answer(String method, String[] path, JSONObject request) throws IOException {
		if (path.length == 2 && path[1].equals("status")) {
			return new JSONObject().put("ready", true).put("message", "ready");
		}
		if (path.length == 2 && method.equals("POST")) {
			JSONObject capabilities = new JSONObject().put("browserName", "firefox").put("browserVersion", "htmlunit")
					.put("platformName", "linux");
			return new JSONObject().put("sessionId", UUID.randomUUID().toString()).put("capabilities", capabilities);
		}
		if (path.length == 3) {
			return null;
		}
		String command = String.join("/", Arrays.copyOfRange(path, 3, path.length));
		if (command.equals("window/maximize")) {
			// A fixed 1366 by 768 rectangle at the origin is returned and nothing changes, whereas
			// geckodriver returns the real window rectangle.
			return new JSONObject().put("x", 0).put("y", 0).put("width", 1366).put("height", 768);
		}
		if (command.equals("window")) {
			// Any method on the window command gets an empty array, so GET window yields no handle
			// string, unlike geckodriver.
			return new JSONArray();
		}
		if (command.equals("url")) {
			browser.getPage(request.getString("url"));
			return null;
		}
		if (command.equals("element")) {
			HtmlPage page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			Object found = page.getFirstByXPath(request.getString("value"));
			if (!(found instanceof HtmlElement)) {
				throw new NoSuchElementException("no element at " + request.getString("value"));
			}
			String id = UUID.randomUUID().toString();
			elements.put(id, (HtmlElement) found);
			return new JSONObject().put(ELEMENT_KEY, id);
		}
		HtmlElement element = elements.get(path[4]);
		switch (path[5]) {
		case "clear":
			if (element instanceof HtmlTextArea) {
				((HtmlTextArea) element).setText("");
			} else if (element instanceof HtmlInput) {
				((HtmlInput) element).setValue("");
			}
			return null;
		case "value":
			element.type(request.getString("text"));
			return null;
		case "click":
			element.click();
			return null;
		case "text":
			return element.asNormalizedText();
		default:
			// An unknown command ends as a 500 unknown error in handle, whereas WebDriver
			// specifies 404 unknown command.
			throw new UnsupportedOperationException(method + " " + command);
		}
	}

}
