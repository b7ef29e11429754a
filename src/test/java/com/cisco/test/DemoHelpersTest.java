/*
 * Runs the checkXpathContentWithRsetCloumnIndex helpers of GET_demo_test and POST_demo_test
 * without a live service. The XML they read is planted in their static responseInXmlFormat field,
 * and the row comes from an in-memory H2 table. Their console output is captured. It must show a
 * PASS for a value that differs only in case, and a FAIL naming both values for a real mismatch.
 * getDateFromDateTime must keep only the date before the T.
 */
package com.cisco.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The column checks of both demos, on a scrollable result set and the XML they compare it with.
 */
public class DemoHelpersTest {

	interface ColumnCheck {
		void run(String xPath, int resultSetColumnIndex, ResultSet rs);
	}

	static final String XML = "<userProfile><CCO_ID>TESTUSER</CCO_ID><USER_COUNTRY>IN</USER_COUNTRY></userProfile>";

	static ResultSet profileRow(String country) throws Exception {
		Statement statement = DriverManager.getConnection("jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1", "sa", "")
				.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		statement.execute("create table if not exists profile(cco_id varchar(20), user_country varchar(20))");
		// Emptying the table first leaves exactly one row, so each call compares only the country
		// just inserted.
		statement.execute("delete from profile");
		statement.execute("insert into profile values('TESTUSER', '" + country + "')");
		return statement.executeQuery("select * from profile");
	}

	static String[] check(Class<?> demo, ColumnCheck columnCheck) throws Exception {
		// The field is static, so set takes null as its target; setAccessible allows the write
		// whatever the field's modifier.
		Field xml = demo.getDeclaredField("responseInXmlFormat");
		xml.setAccessible(true);
		xml.set(null, XML);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// "in" differs from the XML's IN only by case and must pass, while "US" must fail, so
			// the two output lines come in that order.
			columnCheck.run("//USER_COUNTRY", 2, profileRow("in"));
			columnCheck.run("//USER_COUNTRY", 2, profileRow("US"));
		} finally {
			System.setOut(console);
		}
		return out.toString().split("\\r?\\n");
	}

	static void assertPassThenFail(String[] lines) {
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].endsWith(":PASS: xpath: [//USER_COUNTRY] is found in File with value [in] and matches with DB content"));
		assertTrue(lines[1], lines[1].endsWith(":FAIL: expected [US] but was [IN] : AssertionException"));
	}

	@Test
	public void getDemoComparesTheResponseWithTheRow() throws Exception {
		assertPassThenFail(check(GET_demo_test.class, GET_demo_test::checkXpathContentWithRsetCloumnIndex));
		// Surrounding spaces are gone from the result as well.
		assertEquals("2015-11-05", GET_demo_test.getDateFromDateTime(" 2015-11-05T00:00:00 "));
	}

	@Test
	public void postDemoComparesTheRequestWithTheRow() throws Exception {
		assertPassThenFail(check(POST_demo_test.class, POST_demo_test::checkXpathContentWithRsetCloumnIndex));
		assertEquals("2015-11-05", POST_demo_test.getDateFromDateTime("2015-11-05T00:00:00"));
	}

}
