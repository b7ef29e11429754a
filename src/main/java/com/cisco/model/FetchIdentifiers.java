/*
 * Scans every file in a source folder for $(...) placeholders and writes the distinct ones to a
 * spreadsheet. readFiles lists the folder and passes each file name to getAllVaribleNames, which
 * adds new matches to the shared allIdentifiers list in first-seen order. createExcelFile then
 * writes that list out, so it must run after readFiles or the identifier column stays empty. The
 * setters must run first, because the source folder is joined to each file name by plain
 * concatenation and so needs a trailing separator, as in "models/" + "a.txt".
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

public class FetchIdentifiers {
	/**
	 * Keeps the order in which identifiers were first seen across all files; the readers skip
	 * duplicates, and each contains() check scans the whole list.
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
			File[] files = tmp_dir.listFiles();

			// listFiles returns null when the folder cannot be listed; the loop then throws
			// NullPointerException, the catch below prints it, and no file is read.
			for (File file : files) {
				System.out.println(file.getName());
				// Subfolders are passed here too; opening one throws an IOException that
				// getAllVaribleNames prints, and the loop goes on with the next entry.
				getAllVaribleNames(file.getName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getAllVaribleNames(String fileName) {
		// Closing the stream closes its channel too.
		try (FileInputStream fileInputStream = new FileInputStream(sourceDirectory + fileName)) {
			FileChannel fileChannel = fileInputStream.getChannel();
			ByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, (int) fileChannel.size());
			// ISO-8859-1 maps every byte to exactly one char, so decoding cannot fail on any file
			// content.
			Charset cs = Charset.forName("8859_1");
			CharsetDecoder cd = cs.newDecoder();
			CharBuffer cb = cd.decode(byteBuffer);

			// collect every distinct $(...) placeholder in the file
			Pattern pattern = Pattern.compile("[\\$][(]([.[^)]]*.)");
			// The class [.[^)]] is any char but ')', so the pattern takes "$(", the longest run
			// without ')', then one more char; in "a $(host) b" that gives "$(host)", stored whole
			// with its delimiters.
			Matcher matcher = pattern.matcher(cb);

			while (matcher.find()) {
				String variable = matcher.group();
				if (!allIdentifiers.contains(variable)) {
					allIdentifiers.add(variable);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new workbook from the destination folder and file name; createFile must come before
	 * the column writes and saveExcel after them.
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
		// With the null call above, the calls for second argument 2 to 5 carry no data; only the
		// call with 1 writes the identifiers.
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
		// mkdir creates only the last folder level and signals failure by returning false, which
		// is ignored here; if a parent is missing, the folder stays absent and readFiles later
		// fails on the listing.
		File file = new File(sourceDirectory);
		if(!file.isDirectory()){
			file.mkdir();
		}
	}

	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
		File file = new File(destinationDirectory);
		if(!file.isDirectory()){
			new File(destinationDirectory).mkdir();
		}
	}

	public String getDestinationFileName() {
		return destinationFileName;
	}

	public void setDestinationFileName(String destinationFileName) {
		this.destinationFileName = destinationFileName;
	}

	public static void main(String[] args) {
		FetchIdentifiers fetchIdentifiers = new FetchIdentifiers();
		// The trailing slash matters because folder and file names are joined by concatenation.
		fetchIdentifiers.setSourceDirectory("models/");
		fetchIdentifiers.setDestinationDirectory("testdata/");
		fetchIdentifiers.setDestinationFileName("mapping.xlsx");
		fetchIdentifiers.readFiles();
		fetchIdentifiers.createExcelFile();
	}

}
