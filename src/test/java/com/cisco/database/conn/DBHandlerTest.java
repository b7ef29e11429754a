/*
 * Checks that DBHandler connects the h2 instance listed in the configuration workbook, by running
 * a query on it and reading 42 back.
 */
package com.cisco.database.conn;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.Test;

import com.cisco.Workbooks;

public class DBHandlerTest {

	@Test
	public void everyConfiguredInstanceIsConnected() throws Exception {
		Workbooks.writeConfiguration("http://localhost:7474/");
		DBConnection connection = new DBHandler().getDBConnectionInstanceFromList("h2");
		ResultSet resultSet = connection.selectQuery("select 40 + 2 as answer");
		resultSet.next();
		assertEquals(42, resultSet.getInt("answer"));
	}

}
