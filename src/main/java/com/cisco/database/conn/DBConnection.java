package com.cisco.database.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * One JDBC connection to a database instance of the configuration workbook; the schema cell holds
 * the JDBC URL.
 */
public class DBConnection {

	Connection connection;

	static Logger logger = Logger.getLogger(DBConnection.class);

	public void connectToDatabase(String dbSchema, String userName, String password) {

		try {

			connection = DriverManager.getConnection(dbSchema, userName, password);

			logger.info("Connected to " + dbSchema);

		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

	public ResultSet selectQuery(String query) throws SQLException {

		return connection.createStatement().executeQuery(query);

	}

}
