package com.cisco.database.conn;

import com.cisco.excel.ExcelDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Reads the database instances from the configuration workbook and opens a DBConnection
 * for each of them.
 * 
 * Once all DBInstances are loaded they are stored in a HashMap with both the instance names and
 * respective DBConnection instances
 * 
 * To obtain the DBConnection instance, the name should be passed as a String argument.
 * It would return the DBConnection instance, in this way the DBConnection instance can be obtained at 
 * any part of the code where the DBInstances have to be executed.
 * 
 */

public class DBHandler {
	
	HashMap<String, DBConnection> dbMap;
	
	DBConnection workingDBConnection;

	Logger logger = Logger.getLogger(DBHandler.class);
	
	/**
	 * All configured connections are opened during construction.
	 */
	public DBHandler(){
		
		dbMap = new HashMap<String, DBConnection>();
		
		loadAllDBInstances();
		
	}
	
	/**
	 * Opens one DBConnection per non-blank name in column 1 of configuration.xlsx and stores it
	 * under that name.
	 */
	public void loadAllDBInstances(){
		
		ExcelDocument dbDocument = new ExcelDocument();
		
		dbDocument.setDirecotyPath("");
		
		dbDocument.setWorkingFileName("configuration.xlsx");
		
		dbDocument.initiateFileInstance();
		
		int dbColumnNo = 1;

		// The keys are passed as row numbers to getValueFromExcel below, whatever the variable
		// name says.
		HashMap<Integer, String> columnNosAndColumnValues = dbDocument.getValuesFromSelectedColumn(dbColumnNo);
		
		Set<Integer> columnNos = columnNosAndColumnValues.keySet();
		
		HashMap<Integer, String> tempColumnNosAndColumnValues = new HashMap<Integer, String>();
		
		Iterator<Integer> columnNumsIterator = columnNos.iterator();
		
		while(columnNumsIterator.hasNext()){
			
			int columnNum = columnNumsIterator.next();
			
			String dbName = columnNosAndColumnValues.get(columnNum);
			
			// Blank cells are dropped, so no connection is attempted for empty rows.
			if(dbName.length()!=0){
				
				tempColumnNosAndColumnValues.put(columnNum, dbName);
				
			}
			
		}
		
		columnNosAndColumnValues = tempColumnNosAndColumnValues;
        
        columnNos = columnNosAndColumnValues.keySet();
		
		Iterator<Integer> iterator = columnNos.iterator();
		
		while(iterator.hasNext()){
			
			int selectDBRowNum = iterator.next();
			
			String dbInstance = columnNosAndColumnValues.get(selectDBRowNum);
			
			// schema, user name and password are on consecutive rows, two columns to the right
			String dbSchema = dbDocument.getValueFromExcel(selectDBRowNum, dbColumnNo+2);
			
			String dbUserName = dbDocument.getValueFromExcel(selectDBRowNum+1, dbColumnNo+2);
			
			String dbPassword = dbDocument.getValueFromExcel(selectDBRowNum+2, dbColumnNo+2);

			DBConnection newDBConnection = new DBConnection();
			newDBConnection.connectToDatabase(dbSchema, dbUserName, dbPassword);
			// A name repeated in column 1 keeps only the connection that is put last.
			dbMap.put(dbInstance, newDBConnection);
			
		}
	}
	
	/**
	 * Replaces any connection already stored under the same name.
	 */
	public void addDBConnectionToList(String dbConnectionName, DBConnection newDBConncetion){
		
		dbMap.put(dbConnectionName, newDBConncetion);
		
	}

	/**
	 * Returns null for a name that was never loaded or added.
	 */
	public DBConnection getDBConnectionInstanceFromList(String dbConncetionName){
		return dbMap.get(dbConncetionName);
	}
	
	
	public static void main(String[] args) {
		
		new DBHandler();
		
	}

}
