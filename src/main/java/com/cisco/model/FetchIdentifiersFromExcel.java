/*
 * Collects the distinct $( identifiers found in every workbook of a source folder and writes them
 * to a new workbook. readFiles lists the folder and passes each name to
 * getAllVariableNamesFromExcel, which opens that file, searches sheet index 0 and appends results
 * not yet seen to the shared allIdentifiers list. createExcelFile then writes that list, so it
 * must run after readFiles. The setters here only store paths and create no folders. A listing or
 * read failure ends readFiles with an IllegalStateException. getAllVaribleNames is a plain-text
 * scanner with a looser pattern, and readFiles does not call it.
 */
package com.cisco.model;

import com.cisco.excel.ExcelDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FetchIdentifiersFromExcel {
	/**
	 * Shared by both readers; holds each identifier once, in the order first seen across files.
	 */
	private Vector<String> allIdentifiers = new Vector<String>();
	private LinkedList<String> inputFileFomats = new LinkedList<String>();
	private String sourceDirectory;
	private String destinationDirectory;
	private String destinationFileName;

	public void addFileFormat(String fileFormat) {
		inputFileFomats.add(fileFormat);
	}

	public void readFiles() {
		try {

			File tmp_dir = new File(sourceDirectory);
			// listFiles gives no guaranteed order.
			File[] files = tmp_dir.listFiles();

			for (File file : files) {
				System.out.println(file.getName());
				// Every entry is opened as a workbook, subfolders included, and folder and name
				// are joined by concatenation, so sourceDirectory needs a trailing separator.
				getAllVariableNamesFromExcel(file.getName());
			}

		} catch (Exception e) {
			// A missing folder or a file that is no workbook stops the run before any workbook is
			// written.
			throw new IllegalStateException(e);
		}
	}
	
	public void getAllVariableNamesFromExcel(String fileName){
		ExcelDocument excelDocument = new ExcelDocument(sourceDirectory+fileName);
		// Only the sheet at index 0 is searched; any other sheets of the workbook are not read.
		excelDocument.selectSheet(0);
		// Identifiers of earlier files are kept, each once.
		for (String identifier : excelDocument.searchAllKeywordsWithGivenPattern("$(")) {
			if (!allIdentifiers.contains(identifier)) {
				allIdentifiers.add(identifier);
			}
		}
	}

	public void getAllVaribleNames(String fileName) {
		// Closing the stream closes its channel too.
		try (FileInputStream fileInputStream = new FileInputStream(sourceDirectory + fileName)) {
			FileChannel fileChannel = fileInputStream.getChannel();
			ByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, (int) fileChannel.size());
			// ISO-8859-1 gives one char per byte, so decoding cannot fail on any content.
			Charset cs = Charset.forName("8859_1");
			CharsetDecoder cd = cs.newDecoder();
			CharBuffer cb = cd.decode(byteBuffer);

			// collect every distinct $... token in the file
			Pattern pattern = Pattern.compile("[\\$]([.[^)]]*.)");
			// This pattern needs no '(' after '$': it takes '$', the longest run without ')', then
			// one char, so "cost $5 (x)" yields "$5 (x)", and the run may cross line breaks.
			Matcher matcher = pattern.matcher(cb);

			while (matcher.find()) {
				String variable = matcher.group();
				// Adds to the current list.
				if (!allIdentifiers.contains(variable)) {
					allIdentifiers.add(variable);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The workbook is written from the destination folder and file name exactly as stored; no
	 * folder is created on the way.
	 */
	public void createExcelFile() {

		ExcelDocument identifiersExcel = new ExcelDocument();
		identifiersExcel.setDirecotyPath(destinationDirectory);
		identifiersExcel.setWorkingFileName(destinationFileName);
		// create file
		identifiersExcel.createFile();

		// add input column
		identifiersExcel.addListDataVerticallyToExcelColumn(2, 1, allIdentifiers);

		// add others columns
		identifiersExcel.addListDataVerticallyToExcelColumn(2, 2, null);
		// Like the null call above, these pass no data; only the call with second argument 1
		// carries the identifiers.
		identifiersExcel.addListDataVerticallyToExcelColumn(2, 3, null);
		identifiersExcel.addListDataVerticallyToExcelColumn(2, 4, null);
		identifiersExcel.addListDataVerticallyToExcelColumn(2, 5, null);

		// save Excel file
		identifiersExcel.saveExcel();

	}

	public String getSourceDirectory() {
		return sourceDirectory;
	}

	public void setSourceDirectory(String sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}

	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	public void setDestinationDirectory(String destinationDirectory) {
		// Only stored; unlike the text-file variant, this setter creates no folder.
		this.destinationDirectory = destinationDirectory;
	}

	public String getDestinationFileName() {
		return destinationFileName;
	}

	public void setDestinationFileName(String destinationFileName) {
		this.destinationFileName = destinationFileName;
	}

	public static void main(String[] args) {
		FetchIdentifiersFromExcel fetchIdentifiers = new FetchIdentifiersFromExcel();
		// Folder and file names are joined by concatenation, hence the trailing slashes.
		fetchIdentifiers.setSourceDirectory("models/");
		fetchIdentifiers.setDestinationDirectory("testdata/");
		fetchIdentifiers.setDestinationFileName("mapping.xlsx");
		fetchIdentifiers.readFiles();
		fetchIdentifiers.createExcelFile();
	}

}
