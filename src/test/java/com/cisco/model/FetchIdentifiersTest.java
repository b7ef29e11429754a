/*
 * Runs both identifier collectors on a temporary models folder and reads back the mapping workbook
 * each writes. FetchIdentifiers scans text templates and FetchIdentifiersFromExcel scans
 * workbooks. Each test sets the source folder, destination folder and file name, then calls
 * readFiles and createExcelFile in that order. It expects every $(...) placeholder to land in
 * column A, with other text left out.
 */
package com.cisco.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.Workbooks;
import com.cisco.excel.ExcelDocument;

public class FetchIdentifiersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reading column A into a set makes order and repeats irrelevant, and dropping "" removes what
	 * blank rows give.
	 */
	static HashSet<String> mappingColumn(String path) {
		ExcelDocument mapping = new ExcelDocument(path);
		HashSet<String> identifiers = new HashSet<String>(mapping.getValuesFromSelectedColumn(1).values());
		identifiers.remove("");
		return identifiers;
	}

	@Test
	public void distinctIdentifiersOfTemplatesGoToTheMapping() throws Exception {
		File models = folder.newFolder("models");
		FileUtils.writeStringToFile(new File(models, "a.json"), "{\"id\":\"$(ID)\",\"name\":\"$(NAME)\"}", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(models, "b.xml"), "<x>$(ID)</x>\n<y>$(CITY)</y>", StandardCharsets.UTF_8);
		FetchIdentifiers fetch = new FetchIdentifiers();
		fetch.setSourceDirectory(models.getPath() + "/");
		// testdata/ does not exist yet, so writing the mapping has to create the folder.
		fetch.setDestinationDirectory(folder.getRoot().getPath() + "/testdata/");
		fetch.setDestinationFileName("mapping.xlsx");
		fetch.readFiles();
		fetch.createExcelFile();
		String mapping = folder.getRoot().getPath() + "/testdata/mapping.xlsx";
		// A1 stays blank; the identifiers come in the other rows of column A.
		assertEquals("", new ExcelDocument(mapping).getValueFromExcel(1, 1));
		assertEquals(new HashSet<String>(Arrays.asList("$(ID)", "$(NAME)", "$(CITY)")), mappingColumn(mapping));
	}

	@Test
	public void identifiersOfEveryWorkbookGoToTheMapping() throws Exception {
		File models = folder.newFolder("models");
		Workbooks.write(models.getPath() + "/a.xlsx", "request",
				new String[][] { { "user", "$(USER)" }, { "mail", "$(MAIL)", "plain", "$(USER)" } });
		Workbooks.write(models.getPath() + "/b.xlsx", "request", new String[][] { { "$(USER)", "$(PHONE)" } });
		FetchIdentifiersFromExcel fetch = new FetchIdentifiersFromExcel();
		fetch.setSourceDirectory(models.getPath() + "/");
		fetch.setDestinationDirectory(folder.getRoot().getPath() + "/");
		fetch.setDestinationFileName("mapping.xlsx");
		fetch.readFiles();
		fetch.createExcelFile();
		assertEquals(new HashSet<String>(Arrays.asList("$(USER)", "$(MAIL)", "$(PHONE)")), mappingColumn(folder.getRoot().getPath() + "/mapping.xlsx"));
	}

}
