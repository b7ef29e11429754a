/*
 * Runs one end-to-end check of a REST profile lookup. It fires a GET request with URL and
 * credentials taken from system properties, logs the response, converts its JSON to XML and
 * compares chosen XPath values with the columns of the matching database rows. main runs the steps
 * in a fixed order because the helpers share static state: responseInXmlFormat must be set before
 * any XPath lookup, and connectToDataBase must create the statement before the query runs. The
 * result set is scrollable, so the print, count and check helpers each rewind it and read it again
 * from the first row.
 */
package com.cisco.test;

import com.cisco.misc.ConsoleLogger;
import com.cisco.webservice.WebServiceTestCase;
import com.cisco.webservices.assertions.XpathAssertion;
import com.cisco.webservices.http.methods.HttpGetMethod;
import com.cisco.webservices.xml.XmlBeautifier;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

public class GET_demo_test extends WebServiceTestCase {

	public static ConsoleLogger log = new ConsoleLogger();
	/**
	 * Opened once and reused; connectToDataBase does nothing while this is non-null.
	 */
	private static Connection conn = null;
	private static Statement custProfile_Stmnt = null;
	private static ResultSet custProfile_ResultSet = null;
	/**
	 * XML form of the response; every XPath lookup reads it, so it must be set before the column
	 * checks run.
	 */
	private static String responseInXmlFormat = null;

	public static final void main(String[] args) throws Exception {

		/*
		 * This script is a demo to test API's using GET method. 
		 * Also generic implementation of response validation. 
		 */

		// step 1: create a object for HTTP Method Class
		HttpGetMethod getRequest = new HttpGetMethod();

		// step 2: Add all the components required by the request

		// 2.1 set Request URL
		getRequest.setUrl(System.getProperty("demo.url", "https://api.example/sasi/ws/rest/user/profile/CcoId/TESTUSER/LoggedId/TESTUSER/Version/2"));

		// 2.2 set basic authorization
		getRequest.setUserName(System.getProperty("demo.user", "<api-user>"));
		getRequest.setPassWord(System.getProperty("demo.password", "<api-password>"));

		// 2.3 store the response into a file
		getRequest.setResponseContentStorage("sample_json_response.txt");

		// step 3: fire the request
		getRequest.fireGetRequest();

		// step 4: to consume the properties of response
		String responseBody = getRequest.getResponseBody();
		log.info("-------------------");
		log.info("Response Statistics");
		log.info("-------------------");
		log.info("Response Status line: " + getRequest.getResponseStatusCode());
		log.info("Time taken to fetch response: " + getRequest.getResponseTime() + " milli seconds");
		log.info("Response Body: " + responseBody);
		log.info();

		// The pretty-printed JSON is only logged; a body that is not JSON makes parse throw and
		// ends main.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		JsonParser jp = new JsonParser();
		JsonElement je = jp.parse(responseBody);
		String beautifulJson = gson.toJson(je);
		log.info("------------------------");
		log.info("beautified JSON object :");
		log.info("------------------------");
		log.info(beautifulJson);

		log.info("--------------------------------------------------");
		log.info("JSON object converted to XML to make Xpath checks.");
		log.info("--------------------------------------------------");
		JSONTokener tokener = new JSONTokener(responseBody);
		// JSONObject needs a body that is a JSON object; a top-level array throws here.
		JSONObject finalObj = new JSONObject(tokener);
		// XML.toString writes one element per key with no wrapping root, and the // paths below
		// find those elements at any depth.
		log.info(XmlBeautifier.beautify(XML.toString(finalObj), 4));
		responseInXmlFormat = XmlBeautifier.beautify(XML.toString(finalObj), 4);

		log.info("---------");
		log.info("DB Checks");
		log.info("---------");
		connectToDataBase();

		// Relies on connectToDataBase having created the statement; a failed connection has already
		// ended main.
		custProfile_ResultSet = custProfile_Stmnt.executeQuery("select * from xxcts_srm_sasi_cust_profile where cco_id ='TESTUSER'");
		log.info("Executing DB Query: select * from xxcts_srm_sasi_cust_profile where cco_id ='TESTUSER'");
		printResultSetContents(custProfile_ResultSet);

		log.info("-------------------------------------------------------");
		log.info("Cross checking if what we GET in response as same in DB");
		log.info("-------------------------------------------------------");
		// The second argument is a 1-based JDBC column index in the column order of select *, so
		// reordering the table's columns breaks these pairs; indexes 10 to 13 are not checked.
		checkXpathContentWithRsetCloumnIndex("//CCO_ID", 1, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//PREFERRED_CONTACT", 2, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//EMAIL_CONFIRMATION", 3, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ADDITIONAL_EMAILS", 4, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//BUSINESS_START_HRS", 5, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//BUSINESS_END_HRS", 6, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//TOPOLOGY_FILE_NAME", 7, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//PREFERRED_LANGUAGE", 8, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//PROFILE_TIMEZONE", 9, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTACHMENT_TYPE", 14, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//USER_COUNTRY", 15, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//DEFAULT_VIEW_ID", 16, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//VIEW_LIST", 17, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_1", 18, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_2", 19, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_3", 20, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_4", 21, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_5", 22, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_6", 23, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_7", 24, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_8", 25, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_9", 26, custProfile_ResultSet);
		checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_10", 27, custProfile_ResultSet);
	}

	public static void connectToDataBase() {

		if (conn == null) {
			log.info("Connecting to CR database ...");
			try {

				// Loads the Oracle driver class so DriverManager can find it; each connection
				// setting falls back to its default when its system property is unset.
				Class.forName("oracle.jdbc.driver.OracleDriver");
				conn = DriverManager.getConnection(System.getProperty("db.url", "jdbc:oracle:oci:@DEMO_DB"), System.getProperty("db.user", "<db-user>"), System.getProperty("db.password", "<db-password>"));

				log.info("Successfully Connected to DEMO_DB DB...");

				if (conn != null) {
					// A scroll-insensitive statement is needed because the helpers call
					// beforeFirst to rewind; a forward-only result set would throw there.
					custProfile_Stmnt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				} else {
					log.info("DB Connection setup already done! skipping setup again!");
				}
			} catch (Exception e) {
				log.info("Failed to connect Data Base");
				throw new IllegalStateException(e);
			}

		}
	}

	/**
	 * Logs every row as "name = value Type typeName" lines, then the row count, and rewinds the
	 * cursor so the column checks start at the first row; on an error the trace is printed and the
	 * cursor stays where it stopped.
	 */
	public static void printResultSetContents(ResultSet rs) {
		try {
			int rset_size = 0;
			while (rs.next()) {

				rset_size++;
				log.info();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columns = rsmd.getColumnCount();
				for (int i = 1; i <= columns; i++) {
					String colName = rsmd.getColumnName(i);
					String colValue = rs.getString(i);
					String type = rsmd.getColumnTypeName(i);
					log.info(colName + " = " + colValue + " Type " + type);

				}
			}
			log.info();
			log.info("Result Set Size from DB Query Execution is : " + rset_size);
			rs.beforeFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the single response value at xPath with the given column of every row; with three
	 * rows, that one value must match all three, and with no rows nothing is logged.
	 */
	public static void checkXpathContentWithRsetCloumnIndex(String xPath, int resultSetColumnIndex, ResultSet rs) {
		try {

			// If counting fails, getResultSetSize returns null, parseInt throws, and the catch
			// logs a failure.
			int iterations = Integer.parseInt(getResultSetSize(rs));
			rs.beforeFirst();
			WebServiceTestCase test = new WebServiceTestCase();
			String dbColumnContent = "";
			for (int i = 0; i < iterations; i++) {

				rs.next();

				ResultSetMetaData rsmd = rs.getMetaData();
				String type = rsmd.getColumnTypeName(resultSetColumnIndex);
				dbColumnContent = rs.getString(resultSetColumnIndex);

				// DATE columns are compared by calendar day: the database text, expected as
				// MM/dd/yyyy HH:mm:ss, is reformatted to yyyy-MM-dd and the response value is cut
				// at its T; text in another format throws ParseException and is logged as a
				// failure.
				if (type.equals("DATE")) {

					// compare only the date part of the response value
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					Date date = dateFormat.parse(dbColumnContent);
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					dbColumnContent = dateFormat.format(date);
					test.verifyEquals(getDateFromDateTime(getXpathContentAsString(xPath)), dbColumnContent);
					log.pass("xpath: [" + xPath + "] is found in File with value [" + dbColumnContent + "] and matches with DB content");

				} else {
					// A SQL NULL becomes the text "null", which equals what
					// getXpathContentAsString returns for a missing value, so the two match.
					if (dbColumnContent == null) {
						dbColumnContent = "null";

					}
					// Case and surrounding spaces are ignored, so " abc" matches "ABC".
					test.verifyEquals(getXpathContentAsString(xPath).toUpperCase().trim(), dbColumnContent.toUpperCase().trim());
					log.pass("xpath: [" + xPath + "] is found in File with value [" + dbColumnContent + "] and matches with DB content");
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			log.fail(e.getMessage() + " : " + e.getClass().getSimpleName());

		}

	}

	/**
	 * Counts rows by scanning from before the first row to the end, then rewinds so callers read
	 * from the start; the count comes back as text, or null if a call throws.
	 */
	public static String getResultSetSize(ResultSet rSet) {
		int rset_size = 0;
		try {
			rSet.beforeFirst();
			while (rSet.next()) {
				rset_size++;
			}
			rSet.beforeFirst();
			return rset_size + "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Looks the path up in responseInXmlFormat, so main must store the converted response before
	 * any check calls this.
	 */
	public static String getXpathContentAsString(String xPath) {
		try {
			// If the lookup throws, null is returned, and the check that uses it fails.
			xPath = XpathAssertion.getXpathContent(xPath, responseInXmlFormat, true);

			// A missing value becomes the text "null" so it can match a SQL NULL, which the column
			// check turns into the same text.
			if (xPath == null) {
				xPath = "null";
			}

		} catch (Exception e) {

			e.printStackTrace();
			xPath = null;
		}

		return xPath;
	}

	public static String getDateFromDateTime(String dateTime) {

		// Trims, then keeps the part before the first T, so an ISO date-time keeps only its date;
		// a value with no T comes back whole.
		dateTime = dateTime.trim().split("T")[0];

		return dateTime;
	}

}
