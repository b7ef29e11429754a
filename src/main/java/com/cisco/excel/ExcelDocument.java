package com.cisco.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * One .xlsx workbook, read and written a sheet at a time. Rows and columns are 1-based, and a
 * cell's value is its text as the sheet shows it.
 */
public class ExcelDocument {

	String directoryPath = "";
	String workingFileName;
	Workbook workbook;
	Sheet sheet;
	DataFormatter formatter = new DataFormatter();

	public ExcelDocument() {
	}

	public ExcelDocument(String filePath) {
		this.workingFileName = filePath;
		initiateFileInstance();
	}

	public void setDirecotyPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	public void setWorkingFileName(String workingFileName) {
		this.workingFileName = workingFileName;
	}

	File getFile() {
		return new File(directoryPath + workingFileName);
	}

	/**
	 * Opens the file and selects sheet 0.
	 */
	public void initiateFileInstance() {
		try (FileInputStream input = new FileInputStream(getFile())) {
			workbook = new XSSFWorkbook(input);
			selectSheet(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a new workbook with one sheet, making the folder if it is missing, and keeps it open
	 * for writing.
	 */
	public void createFile() {
		File parent = getFile().getAbsoluteFile().getParentFile();
		parent.mkdirs();
		workbook = new XSSFWorkbook();
		workbook.createSheet();
		selectSheet(0);
		saveExcel();
	}

	public void selectSheet(int sheetIndex) {
		sheet = workbook.getSheetAt(sheetIndex);
	}

	public void selectSheet(String sheetName) {
		sheet = workbook.getSheet(sheetName);
	}

	/**
	 * The text of the cell, "" when it is blank.
	 */
	public String getValueFromExcel(int rowNumber, int columnNumber) {
		Row row = sheet.getRow(rowNumber - 1);
		if (row == null) {
			return "";
		}
		return formatter.formatCellValue(row.getCell(columnNumber - 1));
	}

	/**
	 * The text in valueColumn of the first row whose searchColumn text equals value, or "".
	 */
	public String getVlaueFromSameRow(int searchColumn, int valueColumn, String value) {
		for (int rowNumber = 1; rowNumber <= sheet.getLastRowNum() + 1; rowNumber++) {
			if (getValueFromExcel(rowNumber, searchColumn).equals(value)) {
				return getValueFromExcel(rowNumber, valueColumn);
			}
		}
		return "";
	}

	/**
	 * Row number to text of the column, for every row of the sheet.
	 */
	public HashMap<Integer, String> getValuesFromSelectedColumn(int columnNumber) {
		HashMap<Integer, String> values = new HashMap<Integer, String>();
		for (int rowNumber = 1; rowNumber <= sheet.getLastRowNum() + 1; rowNumber++) {
			values.put(rowNumber, getValueFromExcel(rowNumber, columnNumber));
		}
		return values;
	}

	/**
	 * Key text to the texts of the value columns, for each row from startRow that has a key, in
	 * sheet order.
	 */
	public LinkedHashMap<String, LinkedList<String>> getSelectedExcelDataIntoMap(int startRow, int keyColumn,
			LinkedList<Integer> valueColumns) {
		LinkedHashMap<String, LinkedList<String>> data = new LinkedHashMap<String, LinkedList<String>>();
		for (int rowNumber = startRow; rowNumber <= sheet.getLastRowNum() + 1; rowNumber++) {
			String key = getValueFromExcel(rowNumber, keyColumn);
			if (key.length() != 0) {
				LinkedList<String> values = new LinkedList<String>();
				for (int columnNumber : valueColumns) {
					values.add(getValueFromExcel(rowNumber, columnNumber));
				}
				data.put(key, values);
			}
		}
		return data;
	}

	/**
	 * Writes the items down the column from startRow; null writes nothing.
	 */
	public void addListDataVerticallyToExcelColumn(int startRow, int columnNumber, List<String> listData) {
		if (listData == null) {
			return;
		}
		for (int index = 0; index < listData.size(); index++) {
			setValueInExcel(startRow + index, columnNumber, listData.get(index));
		}
	}

	/**
	 * Writes one entry a row from startRow, the key in keyColumn and the value in valueColumn.
	 */
	public void addDictionaryDataTOExcelDocument(int startRow, int keyColumn, int valueColumn,
			HashMap<String, String> dictionaryData) {
		int rowNumber = startRow;
		for (String key : dictionaryData.keySet()) {
			setValueInExcel(rowNumber, keyColumn, key);
			setValueInExcel(rowNumber, valueColumn, dictionaryData.get(key));
			rowNumber++;
		}
	}

	/**
	 * The distinct texts of the selected sheet's cells that contain pattern, in sheet order.
	 */
	public Vector<String> searchAllKeywordsWithGivenPattern(String pattern) {
		Vector<String> keywords = new Vector<String>();
		for (Row row : sheet) {
			for (Cell cell : row) {
				String text = formatter.formatCellValue(cell);
				if (text.contains(pattern) && !keywords.contains(text)) {
					keywords.add(text);
				}
			}
		}
		return keywords;
	}

	public void saveExcel() {
		try (FileOutputStream output = new FileOutputStream(getFile())) {
			workbook.write(output);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void setValueInExcel(int rowNumber, int columnNumber, String value) {
		Row row = sheet.getRow(rowNumber - 1);
		if (row == null) {
			row = sheet.createRow(rowNumber - 1);
		}
		row.createCell(columnNumber - 1).setCellValue(value);
	}

}
