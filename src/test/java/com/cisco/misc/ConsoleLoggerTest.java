/*
 * Checks that ConsoleLogger's info and debug switches are static, so a change also reaches a
 * logger made earlier. A multi-line message prints one tagged line per line, and fail prints
 * whatever the switches say.
 */
package com.cisco.misc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class ConsoleLoggerTest {

	PrintStream console = System.out;

	/**
	 * The switches outlive each test, so System.out and the default levels (info on, debug off)
	 * are put back.
	 */
	@After
	public void restore() {
		System.setOut(console);
		ConsoleLogger.setLogInfo(true);
		ConsoleLogger.setLogDebug(false);
	}

	@Test
	public void levelsAreSwitchedForEveryLogger() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		ConsoleLogger logger = new ConsoleLogger();
		logger.debug("hidden");
		ConsoleLogger.setLogDebug(true);
		ConsoleLogger.setLogInfo(false);
		new ConsoleLogger().debug("first\nsecond");
		logger.info("hidden");
		logger.fail("always");
		String[] lines = out.toString().split("\\r?\\n");
		assertEquals(3, lines.length);
		assertEquals(true, lines[0].endsWith(":DEBUG: first") && lines[1].endsWith(":DEBUG: second"));
		assertEquals(true, lines[2].endsWith(":FAIL: always"));
	}

}
