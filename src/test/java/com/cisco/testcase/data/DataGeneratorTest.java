/*
 * Prepares a configuration workbook, an H2 table and a mapping workbook, then constructs
 * DataGenerator and checks the testdata/data.xlsx it writes. Each mapping row uses one source: a
 * SQL query, a Cypher query through a local HTTP page, a fixed value, an override expression
 * alone, an expression next to a query, and a Table- source. Results are read by identifier from
 * column A, with the value in column B.
 */
package com.cisco.testcase.data;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import com.cisco.Workbooks;
import com.cisco.excel.ExcelDocument;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs DataGenerator through the geckodriver stand-in (stubs/, built first). The Cypher page here
 * answers each query with a one-row table whose n.query column holds the query it was sent.
 */
public class DataGeneratorTest {

	static HttpServer cypherPage() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the configuration URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A posted body looks like cypherQuery=<url-encoded query>; stripping the field name
			// and decoding gives the query text.
			String query = URLDecoder.decode(form.replaceFirst("^cypherQuery=", ""), StandardCharsets.UTF_8);
			// A request with no body gets no table. A posted query gets a text table with an
			// n.query column, one row holding the query in double quotes, and a row count.
			String table = form.isEmpty() ? "" : "+---------+\n| n.query |\n+---------+\n| \"" + query + "\" |\n+---------+\n1 row\n";
			byte[] page = ("<html><body><form method='post'><textarea id='cypherQuery' name='cypherQuery'></textarea>"
					+ "<input type='submit'/><pre>" + table + "</pre></form></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void dataWorkbookHoldsAValueForEveryMappingRow() throws Exception {
		HttpServer server = cypherPage();
		// Both APP_URL and CYPHER_URL point at this local page.
		Workbooks.writeConfiguration("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try (Statement statement = DriverManager.getConnection(Workbooks.DB_URL, "sa", "").createStatement()) {
			// The person table ends with exactly one row, so Query-1 yields Ann and 37.
			statement.execute("create table if not exists person(name varchar(20), age int)");
			statement.execute("delete from person");
			statement.execute("insert into person values('Ann', 37)");
		}
		Workbooks.write("testdata/mapping.xlsx", "mapping", new String[][] {
				{ "Identifier", "DB Instance", "Query", "Field or value", "Expression" },
				{ "$(NAME)", "h2", "Query-1: select name, age from person", "name", null },
				{ "$(GRAPH)", "cypher", "Query-2: MATCH (n) RETURN n.query", "n.query", null },
				{ "$(CITY)", null, null, "Pune", null },
				{ "$(COPY)", null, null, null, "override(E2)" },
				{ "$(AGE)", "h2", "Query-1: select name, age from person", "age", "override(\"12/10/2010\")" },
				{ "$(TABLE)", "h2", "Table-1: person", "name", null } });
		// The constructor alone does the whole generation; nothing else is called on it.
		new DataGenerator();
		// The page can stop before the checks because data.xlsx is already written by then.
		server.stop(0);
		ExcelDocument data = new ExcelDocument("testdata/data.xlsx");
		assertEquals("Ann", data.getVlaueFromSameRow(1, 2, "$(NAME)"));
		// The graph value is the query the page echoed back, without the quotes it had in the
		// table.
		assertEquals("MATCH (n) RETURN n.query", data.getVlaueFromSameRow(1, 2, "$(GRAPH)"));
		assertEquals("Pune", data.getVlaueFromSameRow(1, 2, "$(CITY)"));
		// $(COPY) has only override(E2) and ends up with the same value as $(NAME).
		assertEquals("Ann", data.getVlaueFromSameRow(1, 2, "$(COPY)"));
		// The override expression replaces the age the query returned.
		assertEquals("12/10/2010", data.getVlaueFromSameRow(1, 2, "$(AGE)"));
		assertEquals("", data.getVlaueFromSameRow(1, 2, "$(TABLE)"));
	}

}
