/*
 * Checks that cleanTemporaryDirectory reads the directory from the named system property and
 * deletes only files matching the glob. Here *.log removes run1.log and leaves run1.txt.
 */
package com.cisco.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlyFilesMatchingThePatternAreDeleted() throws Exception {
		File log = folder.newFile("run1.log");
		File kept = folder.newFile("run1.txt");
		System.setProperty("deletefiles.test.dir", folder.getRoot().getPath());
		DeleteFiles.cleanTemporaryDirectory("deletefiles.test.dir", "*.log");
		assertFalse(log.exists());
		assertTrue(kept.exists());
	}

}
