/*
 * Builds the Excel data file testdata/data.xlsx from the mapping workbook testdata/mapping.xlsx.
 * For each identifier in the mapping, it takes a value from a database query, from a Cypher query
 * run through a browser page, from a literal given value, or from an expression, and files it
 * under a cell id E2, E3 and so on in the instance maps. Those maps are then run through the
 * expression evaluator, and the results are written out keyed by identifier. The constructor
 * drives the whole run, and the WebDriver field it opens is shared with the Cypher lookup.
 */
package com.cisco.testcase.data;

import com.cisco.configuration.ConfigurationHandler;
import com.cisco.configuration.LoginUtility;
import com.cisco.database.conn.DBConnection;
import com.cisco.database.conn.DBDataObject;
import com.cisco.database.conn.DBHandler;
import com.cisco.excel.ExcelDocument;
import com.cisco.expressions.ExpressionEvaluator;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.apache.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;

/**
 *this class is used to generate input data files from master spreadsheet
 */
public class DataGenerator {

	WebDriver driver;
	ConfigurationHandler configurationHandler = new ConfigurationHandler();
	ExcelDocument inputDocument, outputDocument;
	DBConnection workingDBConnection;
	DBHandler dbHandler;
	/**
	 * Each identifier maps to the four selected mapping columns, read by index: 0 is the database
	 * instance, 1 the query spec, 2 the field name or given value, 3 the expression.
	 */
	HashMap<String, LinkedList<String>> excelData;
	/**
	 * identifiersData maps a cell id to its identifier, cellsData maps a cell id to the raw value
	 * or expression to evaluate, and evaluationData holds the evaluated results by cell id.
	 */
	HashMap<String, String> identifiersData, cellsData, evaluationData;
	static Logger logger = Logger.getLogger(DataGenerator.class);

	/**
	 * The whole generation runs inside the constructor. A failing query ends it with an exception,
	 * and the browser is closed whatever happens.
	 */
	public DataGenerator() {

		// The sheet name must be set before the getValue lookups made during generation.
		configurationHandler.setSheetName("configuration");
		dbHandler = new DBHandler();
		identifiersData = new HashMap<String, String>();
		cellsData = new HashMap<String, String>();
		try {
			initiateDocumentGenerator();
		} catch (SQLException e) {
			// Wrapping the SQLException as unchecked lets the constructor avoid declaring it,
			// while the finally block still closes the browser.
			throw new RuntimeException(e);
		} finally {
			destroyDataGenerator();
		}
	}

	/**
	 * public void initiateDocumentGenerator() 
	 * 	this method generate input data file with detail information
	 * 
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public void initiateDocumentGenerator() throws SQLException {
		
		// The browser opens first because executeCypherQuery navigates with this same driver.
		driver = new FirefoxDriver ();
		driver.manage().window().maximize();
		new LoginUtility(
				configurationHandler.getValue("APP_USER_NAME"),
				configurationHandler.getValue("APP_PASSWORD"));
		driver.get(configurationHandler.getValue("APP_URL"));
		
		// create and get input file instance
	
		inputDocument = new ExcelDocument();
		inputDocument.setDirecotyPath("testdata/");
		inputDocument.setWorkingFileName("mapping.xlsx");
		inputDocument.initiateFileInstance();
		// create and get output file instance
		outputDocument = new ExcelDocument();
		outputDocument.setDirecotyPath("testdata/");
		outputDocument.setWorkingFileName("data.xlsx");
		outputDocument.createFile();
		outputDocument.initiateFileInstance();
		// Mapping columns 2 to 5 are selected, which gives each identifier the four-entry list
		// read by index below.
		LinkedList<Integer> selectedColumnNums = new LinkedList<Integer>();
		selectedColumnNums.add(2);
		selectedColumnNums.add(3);
		selectedColumnNums.add(4);
		selectedColumnNums.add(5);

		// getting excel data
		excelData = inputDocument.getSelectedExcelDataIntoMap(2, 1,
				selectedColumnNums);
		// Query results are cached by spec prefix, then by instance number minus one as a string,
		// so a later row with the same prefix reuses the row already fetched instead of running
		// the query again.
		HashMap<String, HashMap<String, Object>> queryObjects = new HashMap<String, HashMap<String, Object>>();
		Set<String> identifierSet = excelData.keySet();
		Iterator<String> identifierIterator = identifierSet.iterator();
		DBDataObject databaseObject = new DBDataObject(null);
		ExpressionEvaluator expressionEvaluator = new ExpressionEvaluator();
		// Results of the expressions on query rows, by cell id; they are written as evaluated here.
		HashMap<String, String> expressionResults = new HashMap<String, String>();
		// Output cells start at E2 and advance once per identifier, in the mapping's row order.
		int identifierCount = 2;
		while (identifierIterator.hasNext()) {
			String identifierString = identifierIterator.next();
			logger.info("Identifier: " + identifierString);
			LinkedList<String> dependedStrings = excelData.get(identifierString);
			String dbInstance = dependedStrings.get(0);
			workingDBConnection = dbHandler.getDBConnectionInstanceFromList(dbInstance);//get specific database connection instance
			String dbQuery = dependedStrings.get(1);
			if (isValueExists(dbQuery)) {
				// A spec such as "Query-1: select a from t" splits into "Query-1" and the query
				// text, so instanceNumber is 1 and the result is stored under "0".
				String[] tableInfo = dbQuery.split(": ");
				Object contentObject = null;
				// The prefix must contain a '-' followed by an integer, otherwise this line throws
				// and the run ends.
				int instanceNumber = Integer.parseInt(tableInfo[0].split("-")[1]);
				if (queryObjects.containsKey(tableInfo[0])) {
					HashMap<String, Object> objectInstances = queryObjects.get(tableInfo[0]);
					contentObject = objectInstances.get(String.valueOf(instanceNumber - 1));
				} else {
					HashMap<String, Object> objectInstances = new HashMap<String, Object>();
					// Only prefixes containing "Query" run anything. For any other prefix
					// contentObject stays null and nothing is cached.
					if (tableInfo[0].contains("Query")) {
						logger.info(tableInfo[1]);
						HashMap<String, String> resultMap = new HashMap<String, String>();
						// When the database instance name contains "cypher", the query goes
						// through the browser page instead of a JDBC connection.
						if (dbInstance.contains("cypher")) {
							//execute cypher queries
							resultMap = (HashMap<String, String>) executeCypherQuery(tableInfo[1]);
						} else {
							//execute database query
							ResultSet resultSet = workingDBConnection.selectQuery(tableInfo[1]);
							ResultSetMetaData metaData = resultSet.getMetaData();
							// Only the first row is read. If the query returns no rows, every
							// column is still recorded, with the value "".
							boolean resultStatus = resultSet.next();
							int size = metaData.getColumnCount();
							for (int i = 0; i < size; i++) {
								String columnName = metaData.getColumnName(i + 1);
								Object resultValue = null;
								if (resultStatus) {
									resultValue = resultSet.getObject(i + 1);
								}
								// Repeated column names get a suffix, so a third column called ID
								// is stored as ID_2 after ID and ID_1.
								int nameCount = 1;
								String originalName = columnName;
								while (resultMap.containsKey(columnName)) {
									columnName = originalName + "_" + nameCount;
									nameCount++;
								}
								if (resultValue != null) {
									resultMap.put(columnName, resultValue.toString());
								} else {
									resultMap.put(columnName, "");
								}
							}
							// The statement is closed once the single row has been copied into
							// resultMap.
							resultSet.getStatement().close();
						}
						contentObject = resultMap;
						objectInstances.put(String.valueOf(instanceNumber - 1), contentObject);
						queryObjects.put(tableInfo[0], objectInstances);
					}
				}
				String dbField = dependedStrings.get(2);
				String databaseValue = "";
				// The field is matched case-insensitively against the result's column names. With
				// no match, or no query run for the key, the value stays "".
				if (contentObject != null && contentObject.getClass().getSimpleName().contains("HashMap")) {
					//getting value from HashMap
					HashMap<String, String> hashMap = (HashMap<String, String>) contentObject;
					Set<String> keySet = hashMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (key.equalsIgnoreCase(dbField)) {
							databaseValue = hashMap.get(key);
							break;
						}
					}
				} else {
					//getting value from DB
					databaseValue = databaseObject.getValueFromObject(dbField, contentObject);
				}
				String cellIdentifier = "E" + identifierCount;
				identifiersData.put(cellIdentifier, identifierString);
				String expression = dependedStrings.get(3);
				// A non-empty expression replaces the database value. Its result is also kept in
				// expressionResults, so it overrides the second evaluation done after the loop.
				if (expression != null && expression.length() != 0) {
					String databaseString = expressionEvaluator.evaluateExpression(expression);
					logger.info("data base string : " + databaseString);
					databaseValue = databaseString;
					expressionResults.put(cellIdentifier, databaseString);
				}
				cellsData.put(cellIdentifier, databaseValue);
				// The value is registered in the evaluator's context under its cell id, for later
				// expressions to refer to.
				expressionEvaluator.addContextToJexlContext(cellIdentifier, databaseValue);
			} else {
				// With an empty query spec, column index 2 holds a literal value rather than a
				// field name.
				String givenValue =dependedStrings.get(2);
				if (isValueExists(givenValue)) {
					String cellIdentifier = "E" + identifierCount;
					identifiersData.put(cellIdentifier, identifierString);
					cellsData.put(cellIdentifier, givenValue);
					expressionEvaluator.addContextToJexlContext(cellIdentifier, givenValue);
				} else {
					// With neither a query nor a given value, the expression text itself becomes
					// the cell content, to be evaluated with the others below.
					String expression = dependedStrings.get(3);
					String cellIdentifier = "E" + identifierCount;
					identifiersData.put(cellIdentifier, identifierString);
					cellsData.put(cellIdentifier, expression);
					expressionEvaluator.addContextToJexlContext(cellIdentifier, expression);
				}
			}
			// Every branch fills a cell, so each identifier gets exactly one E cell.
			identifierCount++;
		}
		if (cellsData != null) {
			// Every cell is evaluated together, so expressions stored as raw cell text can use
			// values already in the context.
			evaluationData = expressionEvaluator.evaluateHashMapData(cellsData);
			// Evaluated once only: a date such as 12/10/2010 would be divided out to 0 the second time.
			evaluationData.putAll(expressionResults);
			HashMap<String, String> identifiers = new HashMap<String, String>();
			Set<String> cellsSet = evaluationData.keySet();
			Iterator<String> iterator = cellsSet.iterator();
			while (iterator.hasNext()) {
				String cellIdentifier = iterator.next();
				logger.info(cellIdentifier + ":" + identifiersData.get(cellIdentifier) + ":" + evaluationData.get(cellIdentifier));
				// The output map is keyed by identifier text, not by cell id.
				identifiers.put(identifiersData.get(cellIdentifier), evaluationData.get(cellIdentifier));
			}
			outputDocument.addDictionaryDataTOExcelDocument(2, 1, 2, identifiers);
			outputDocument.saveExcel();
		}
	}

	/**
	 * Closes only the browser window. The Excel documents and database connections are not touched
	 * here.
	 */
	public void destroyDataGenerator() {
		
		// driver is null when the browser failed to start
		if (driver != null)
			driver.close();
	}

	/**
	 * Any non-empty string counts as a value, including whitespace. A null argument throws
	 * NullPointerException.
	 */
	public boolean isValueExists(String givenValue) {
		
		if (givenValue.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * An interruption is printed and swallowed, so the caller carries on as if the full time had
	 * passed.
	 */
	public void sleep(long sleepTime) {
		
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * public Object executeCypherQuery(String cypherQuery)
	 * 	this method used to execute cypher query
	 * 
	 * @param cypherQuery
	 * @return cypherHashMap
	 */
	public Object executeCypherQuery(String cypherQuery) {

		// The query is typed into the cypherQuery field and submitted. Then a fixed five-second
		// wait stands in for waiting on the result, whose text is read from the form's pre
		// element.
		driver.get(configurationHandler.getValue("CYPHER_URL"));
		driver.findElement(By.xpath(".//*[@id='cypherQuery']")).clear();
		driver.findElement(By.xpath(".//*[@id='cypherQuery']")).sendKeys(cypherQuery);
		driver.findElement(By.xpath(".//textarea[@id='cypherQuery']//following::input[@type='submit']")).click();
		sleep(5000);
		
		String cypherString = driver.findElement(By.xpath("html/body/form/pre")).getText();
		logger.info("Cypher Result");
		logger.info("---------------");
		logger.info(cypherString);
		String[] cypherResultLines = cypherString.split("\n");
		logger.info(cypherResultLines.length);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		HashMap<String, String> dataMap = new HashMap<String, String>();
		for (int i = 0; i < cypherResultLines.length; i++) {
			if (i == 0 || i == cypherResultLines.length - 1 || i == cypherResultLines.length - 2) {
				continue;
			} else {
				if (i == 1) {
					logger.info(cypherResultLines[i]);
					// Cells are split on '|', empty pieces are dropped and spaces are removed. "|
					// n.name | n.age |" gives headers "n.name" and "n.age" under the keys "1" and
					// "2".
					String[] headerStrings = cypherResultLines[i].split("\\|");
					int k = 0;
					for (String headerString : headerStrings) {
						if (headerString.length() != 0) {
							headerString = headerString.trim();
							headerString = headerString.replace(" ", "");
							headerMap.put(String.valueOf(k + 1), headerString);
							logger.info(headerString);
							k++;
						}
					}
				} else if (i == 3) {
					logger.info(cypherResultLines[i]);
					String[] dataStrings = cypherResultLines[i].split("\\|");
					int k = 0;
					logger.info("Size:: " + headerMap.size());
					for (String dataString : dataStrings) {
						if (dataString.length() != 0) {
							dataString = dataString.trim();
							String headerValue = headerMap.get(String.valueOf(k + 1));
							logger.info(headerValue);
							// Quotes are stripped, so the data row "| \"Bob\" | 42 |" maps n.name
							// to Bob and n.age to 42. A data cell with no matching header is
							// stored under a null key.
							dataString = dataString.replace("\"", "");
							dataMap.put(headerValue, dataString);
							logger.info(dataString);
							k++;
						}
					}
				}
			}
		}
		// The result is returned as Object, and the caller casts it to HashMap<String, String>.
		return dataMap;
	}

	/**
	 * main method
	 * @param args - no arguments
	 */
	public static void main(String[] args) {

		// The constructor runs the whole generation, so creating the instance is all main needs to
		// do.
		new DataGenerator();
	}

}
