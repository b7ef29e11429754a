package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.neo4j.configuration.GraphDatabaseSettings.DEFAULT_DATABASE_NAME;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;

import org.neo4j.dbms.api.DatabaseManagementService;
import org.neo4j.dbms.api.DatabaseManagementServiceBuilder;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Result;
import org.neo4j.graphdb.Transaction;

import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the Cypher web console that DataGenerator drives: a page at
 * http://localhost:PORT/ with a form holding a textarea id="cypherQuery" and a submit input. On
 * submit the query runs on an embedded Neo4j database, and the same page comes back with the
 * result table (Result.resultAsString()) in html/body/form/pre.
 *
 * Arguments: [port, default 7474] [database folder, default target/neo4j].
 */
public class CypherConsole {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7474;
		Path store = Path.of(args.length > 1 ? args[1] : "target/neo4j").toAbsolutePath();
		DatabaseManagementService service = new DatabaseManagementServiceBuilder(store).build();
		Runtime.getRuntime().addShutdownHook(new Thread(service::shutdown));
		GraphDatabaseService database = service.database(DEFAULT_DATABASE_NAME);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String result = "";
			if (exchange.getRequestMethod().equals("POST")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
				for (String field : form.split("&")) {
					if (field.startsWith("cypherQuery=")) {
						result = run(database, URLDecoder.decode(field.substring("cypherQuery=".length()), UTF_8));
					}
				}
			}
			byte[] page = ("<html><body><form method='post' action='/'>"
					+ "<textarea id='cypherQuery' name='cypherQuery' rows='4' cols='80'></textarea>"
					+ "<input type='submit' value='Run'/><pre>" + escape(result) + "</pre></form></body></html>").getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		System.out.println("Cypher console on http://localhost:" + port + "/");
	}

	static String run(GraphDatabaseService database, String query) {
		try (Transaction transaction = database.beginTx()) {
			String table = transaction.execute(query).resultAsString();
			transaction.commit();
			return table;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
