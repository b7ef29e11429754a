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

		HashMap<Integer, String> rowNosAndColumnValues = dbDocument.getValuesFromSelectedColumn(dbColumnNo);
		
		Set<Integer> rowNos = rowNosAndColumnValues.keySet();
		
		HashMap<Integer, String> tempRowNosAndColumnValues = new HashMap<Integer, String>();
		
		Iterator<Integer> rowNumsIterator = rowNos.iterator();
		
		while(rowNumsIterator.hasNext()){
			
			int rowNum = rowNumsIterator.next();
			
			String dbName = rowNosAndColumnValues.get(rowNum);
			
			// Blank cells are dropped, so no connection is attempted for empty rows.
			if(dbName.length()!=0){
				
				tempRowNosAndColumnValues.put(rowNum, dbName);
				
			}
			
		}
		
		rowNosAndColumnValues = tempRowNosAndColumnValues;
        
        rowNos = rowNosAndColumnValues.keySet();
		
		Iterator<Integer> iterator = rowNos.iterator();
		
		while(iterator.hasNext()){
			
			int selectDBRowNum = iterator.next();
			
			String dbInstance = rowNosAndColumnValues.get(selectDBRowNum);
			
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
	public void addDBConnectionToList(String dbConnectionName, DBConnection newDBConnection){
		
		dbMap.put(dbConnectionName, newDBConnection);
		
	}

	/**
	 * Returns null for a name that was never loaded or added.
	 */
	public DBConnection getDBConnectionInstanceFromList(String dbConnectionName){
		return dbMap.get(dbConnectionName);
	}
	
	
	public static void main(String[] args) {
		
		new DBHandler();
		
	}

}
