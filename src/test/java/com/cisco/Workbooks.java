/*
 * Writes .xlsx fixtures with Apache POI. writeConfiguration builds the configuration workbook that
 * the database and data code read, and write lays out named sheets from string grids.
 */
package com.cisco;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the workbooks the tests read: write(path, sheetName, rows, sheetName, rows, ...); a null
 * cell stays blank.
 */
public class Workbooks {

	/**
	 * An H2 in-memory database. DB_CLOSE_DELAY=-1 keeps it alive after its last connection closes,
	 * so rows written on one connection are seen by later ones.
	 */
	public static final String DB_URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1";

	/**
	 * configuration.xlsx in the working directory: instance "h2" on DB_URL, and the settings.
	 */
	public static void writeConfiguration(String appUrl) throws Exception {
		// The instance name appears only on the schema row; the username and password rows leave
		// column A blank.
		write("configuration.xlsx",
				"DBInstances", new String[][] { { "h2", "schema", DB_URL }, { null, "username", "sa" }, { null, "password", "" } },
				"configuration", new String[][] { { "Key", "Value" }, { "testdatafile", "testdata/data.xlsx" }, { "APP_URL", appUrl },
						{ "APP_USER_NAME", "tester" }, { "APP_PASSWORD", "tester" }, { "CYPHER_URL", appUrl } });
	}

	public static void write(String path, Object... sheets) throws Exception {
		File file = new File(path);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream output = new FileOutputStream(file)) {
			// Arguments come in name-and-grid pairs, so the loop steps by two. An odd count fails
			// on sheets[s + 1].
			for (int s = 0; s < sheets.length; s += 2) {
				Sheet sheet = workbook.createSheet((String) sheets[s]);
				String[][] rows = (String[][]) sheets[s + 1];
				for (int r = 0; r < rows.length; r++) {
					Row row = sheet.createRow(r);
					for (int c = 0; c < rows[r].length; c++) {
						if (rows[r][c] != null) {
							row.createCell(c).setCellValue(rows[r][c]);
						}
					}
				}
			}
			workbook.write(output);
		}
	}

}
