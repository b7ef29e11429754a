/*
 * Checks ConfigurationHandler against the workbook from writeConfiguration. getValue looks in the
 * sheet set last and gives "" for a missing key, while getValueFromSheet names the sheet on each
 * call.
 */
package com.cisco.configuration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.cisco.Workbooks;

public class ConfigurationHandlerTest {

	@Test
	public void valuesAreReadFromBothSheets() throws Exception {
		Workbooks.writeConfiguration("http://localhost:7474/");
		ConfigurationHandler handler = new ConfigurationHandler();
		handler.setSheetName("configuration");
		assertEquals("testdata/data.xlsx", handler.getValue("testdatafile"));
		handler.setSheetName("DBInstances");
		// In DBInstances the key is in column B and the value in column C, not A and B, so the
		// lookup columns must change with the sheet.
		assertEquals(Workbooks.DB_URL, handler.getValue("schema"));
		assertEquals("", handler.getValue("port"));
	}

	@Test
	public void lookupColumnsFollowTheSheetAskedFor() throws Exception {
		Workbooks.writeConfiguration("http://localhost:7474/");
		ConfigurationHandler handler = new ConfigurationHandler();
		handler.setSheetName("configuration");
		assertEquals(Workbooks.DB_URL, handler.getValueFromSheet("DBInstances", "schema"));
		assertEquals("testdata/data.xlsx", handler.getValueFromSheet("configuration", "testdatafile"));
	}

}
