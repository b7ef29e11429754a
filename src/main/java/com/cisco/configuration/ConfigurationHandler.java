package com.cisco.configuration;

import com.cisco.excel.ExcelDocument;

/**
 * Reads values from the configuration workbook,
 * looking up a string value by the name passed to the method in the selected sheet
 */
public class ConfigurationHandler {

	
	ExcelDocument configurationDocument = new ExcelDocument("configuration.xlsx");
	String sheetName;

	public ConfigurationHandler(){
		configurationDocument.selectSheet(0);
	}
	
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
		selectSheet(this.sheetName);
	}
	
	public String getSheetName() {
		return this.sheetName;
	}
	
	public void selectSheet(String sheetName) {
		configurationDocument.selectSheet(sheetName);
	}

	/**
	 * The lookup columns depend on the sheet name: DBInstances matches in column 2 and reads
	 * column 3, every other sheet matches in column 1 and reads column 2. setSheetName must be
	 * called first, since sheetName starts as null.
	 */
	public String getValue(String inputValue) {
		String outputValue;
		if (sheetName.equalsIgnoreCase("DBInstances")) {
			outputValue = configurationDocument.getVlaueFromSameRow(2, 3, inputValue);
		}else if (sheetName.equalsIgnoreCase("configuration")){
			outputValue = configurationDocument.getVlaueFromSameRow(1, 2, inputValue);
		}
		else {
			outputValue = configurationDocument.getVlaueFromSameRow(1, 2, inputValue);
		}
		return outputValue;
	}
	
	/**
	 * Selects the sheet by name, and the lookup columns follow it.
	 */
	public String getValueFromSheet(String sheetName, String identifierValue) {
		setSheetName(sheetName);
		return this.getValue(identifierValue);
	}

	
	public static void main(String[] args) {
		ConfigurationHandler configHandler = new ConfigurationHandler();
		configHandler.setSheetName("configuration");
		System.out.println(configHandler.getValue("testdatafile"));
	}
	
}
