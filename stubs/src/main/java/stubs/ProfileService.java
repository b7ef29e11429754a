package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the user profile REST service of the demos, on the PostgreSQL table
 * xxcts_srm_sasi_cust_profile (made at start from profile-schema.sql):
 * GET .../user/profile/CcoId/{id}/LoggedId/{id}/Version/2 answers the row as
 * {"userProfile": {"CCO_ID": ..., ...}}; POST .../user/profile/Version/2 takes a body of that shape,
 * inserts or updates the row and answers {"STATUS":"SUCCESS"}. Basic auth with the user and
 * password given at start; anything else gets 401.
 *
 * Arguments: port jdbcUrl dbUser dbPassword serviceUser servicePassword.
 */
public class ProfileService {

	static final String TABLE = "xxcts_srm_sasi_cust_profile";
	static final Pattern PROFILE = Pattern.compile(".*/user/profile/CcoId/([^/]+)/LoggedId/[^/]+/Version/2");

	final Connection connection;
	final String authorization;
	final List<String> columns = new ArrayList<String>();

	ProfileService(Connection connection, String user, String password) throws SQLException, IOException {
		this.connection = connection;
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(UTF_8));
		String schema = new String(ProfileService.class.getResourceAsStream("/profile-schema.sql").readAllBytes(), UTF_8);
		connection.createStatement().execute(schema);
		ResultSetMetaData metaData = connection.createStatement().executeQuery("select * from " + TABLE + " where false").getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnName(i).toUpperCase());
		}
	}

	public static void main(String[] args) throws Exception {
		ProfileService service = new ProfileService(DriverManager.getConnection(args[1], args[2], args[3]), args[4], args[5]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", service::handle);
		server.start();
		System.out.println("Profile service on http://localhost:" + args[0] + "/sasi/ws/rest/user/profile/");
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher get = PROFILE.matcher(path);
		int status = 200;
		JSONObject answer;
		try {
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				answer = new JSONObject().put("STATUS", "UNAUTHORIZED");
			} else if (exchange.getRequestMethod().equals("GET") && get.matches()) {
				answer = read(get.group(1));
				if (answer == null) {
					status = 404;
					answer = new JSONObject().put("STATUS", "NOT FOUND");
				}
			} else if (exchange.getRequestMethod().equals("POST") && path.endsWith("/user/profile/Version/2")) {
				JSONObject profile = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getJSONObject("userProfile");
				write(profile);
				answer = new JSONObject().put("STATUS", "SUCCESS");
			} else {
				status = 404;
				answer = new JSONObject().put("STATUS", "NOT FOUND");
			}
		} catch (Exception e) {
			status = 400;
			answer = new JSONObject().put("STATUS", "FAILURE").put("MESSAGE", String.valueOf(e.getMessage()));
		}
		byte[] body = answer.toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	JSONObject read(String ccoId) throws SQLException {
		try (PreparedStatement select = connection.prepareStatement("select * from " + TABLE + " where cco_id = ?")) {
			select.setString(1, ccoId);
			ResultSet row = select.executeQuery();
			if (!row.next()) {
				return null;
			}
			JSONObject profile = new JSONObject();
			for (int i = 1; i <= columns.size(); i++) {
				String value = row.getString(i);
				profile.put(columns.get(i - 1), value == null ? JSONObject.NULL : value);
			}
			return new JSONObject().put("userProfile", profile);
		}
	}

	/**
	 * Inserts the profile, or updates the columns it names; keys that are no column are left out.
	 */
	void write(JSONObject profile) throws SQLException {
		List<String> names = new ArrayList<String>();
		for (String column : columns) {
			if (profile.has(column)) {
				names.add(column.toLowerCase());
			}
		}
		StringBuilder updates = new StringBuilder("last_update_date = now()");
		for (String name : names) {
			updates.append(", ").append(name).append(" = excluded.").append(name);
		}
		String sql = "insert into " + TABLE + " (" + String.join(", ", names) + ") values ("
				+ String.join(", ", Collections.nCopies(names.size(), "?")) + ") on conflict (cco_id) do update set " + updates;
		try (PreparedStatement upsert = connection.prepareStatement(sql)) {
			for (int i = 0; i < names.size(); i++) {
				Object value = profile.get(names.get(i).toUpperCase());
				upsert.setString(i + 1, value == JSONObject.NULL ? null : value.toString());
			}
			upsert.executeUpdate();
		}
	}

}
