/*
 * Deletes entries from a temporary directory through Commons IO deleteQuietly, which removes
 * directories recursively, and logs progress through a shared ConsoleLogger. Any exception ends
 * the cleanup silently, which skips the remaining entries and the closing log line.
 */
package com.cisco.misc;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public class DeleteFiles {

	private static ConsoleLogger log = new ConsoleLogger();

	public static void cleanTemporaryDirectory() {
		try {
			log.info("Started cleanup of System folders in temporary directory ...");

			log.info("Windows temporary folder location is: "
					+ System.getProperty("java.io.tmpdir"));

			File tmp_dir = new File(System.getProperty("java.io.tmpdir"));

			// The "*" wildcard matches every name, so all files and subdirectories directly under
			// the folder are deleted.
			FileFilter dirFilter = new WildcardFileFilter("*");

			File[] directories = tmp_dir.listFiles(dirFilter);

			for (int i = 0; i < directories.length; i++) {
				log.debug("Trying to delete directory: " + directories[i]);
				FileUtils.deleteQuietly(directories[i]);
			}

			log.info("Cleaned System Temporary folders....");

		} catch (Exception ignore) {

		}
	}

	public static void cleanTemporaryDirectory(String directory,
			String patternFilter) {
		try {
			log
					.info("Started cleanup of System folders in temporary directory ...");
			log.info("Trying to delete file(s) from path : " + directory + "/"
					+ patternFilter);
			// The directory argument is used as a system property key such as "java.io.tmpdir",
			// not as a path. An unset key makes the File constructor throw, and the catch below
			// swallows that exception.
			File tmp_dir = new File(System.getProperty(directory));
			FileFilter dirFilter = new WildcardFileFilter(patternFilter);
			File[] directories = tmp_dir.listFiles(dirFilter);
			for (int i = 0; i < directories.length; i++) {
				FileUtils.deleteQuietly(directories[i]);
			}
			log.info("Cleaned files successfully....");
		} catch (Exception ignore) {

		}
	}
}
