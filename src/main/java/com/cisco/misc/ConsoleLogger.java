/*
 * Prints timestamped, level-tagged messages to standard output. Four static flags gate the info,
 * debug, warning and error methods, and they are shared by every instance; pass and fail print
 * regardless of any flag. Each printed line is Date.toString() followed by ":LEVEL: " and the
 * text. String messages are split so that every line of the message gets its own prefix.
 */
package com.cisco.misc;

import java.util.Date;

public class ConsoleLogger {

	/**
	 * Defaults are that info, warning and error print while debug stays silent until
	 * setLogDebug(true) is called. Because the flags are static, changing one affects all
	 * instances at once.
	 */
	private static boolean logInfo = true;
	private static boolean logDebug = false;
	private static boolean logWarning = true;
	private static boolean logError = true;
	
	public static void setLogInfo(boolean logInfo) {
		ConsoleLogger.logInfo = logInfo;
	}
	
	public static boolean getLogInfo()
	{
		return logInfo;
	}
	
	public static void setLogDebug(boolean logDebug) {
		ConsoleLogger.logDebug = logDebug;
	}
	
	public static boolean getLogDebug()
	{
		return logDebug;
	}
	
	public static void setLogWarning(boolean logWarning) {
		ConsoleLogger.logWarning = logWarning;
	}
	
	public static boolean getLogWarning()
	{
		return logWarning;
	}
	
	public static void setLogError(boolean logError) {
		ConsoleLogger.logError = logError;
	}
	public static boolean getLogError()
	{
		return logError;
	}
	
	public void info(String msg)
	{
		if (logInfo) {
			// One Date is taken per call, so every line of a multi-line message carries the same
			// timestamp.
			Date date = new Date();
			
			// The split handles LF or CRLF and drops trailing empty lines, so "a\r\nb\n" prints
			// two lines, while "" still yields one line with a bare prefix. A null message throws
			// NullPointerException here.
			String[] lines = msg.split("\\r?\\n");
			for (int i = 0; i < lines.length; i++)
				System.out.println(date.toString() + ":INFO: " + lines[i]);
		}
	}
	
	public void info(boolean msg)
	{
		if (logInfo) {
			Date date = new Date();
			System.out.println(date.toString() + ":INFO: " + msg);
		}
	}	
	
	public void info(int msg)
	{
		if (logInfo) {
			Date date = new Date();
			System.out.println(date.toString() + ":INFO: " + msg);
		}
	}	
	
	/**
	 * No flag gates this method, so pass results print even when info, warning and error are
	 * switched off.
	 */
	public void pass(String msg)
	{
		Date date = new Date();
		String[] lines = msg.split("\\r?\\n");
		for (int i = 0; i < lines.length; i++)
			System.out.println(date.toString() + ":PASS: " + lines[i]);
	}
	
	public void fail(String msg)
	{
		Date date = new Date();
		String[] lines = msg.split("\\r?\\n");
		for (int i = 0; i < lines.length; i++)
			System.out.println(date.toString() + ":FAIL: " + lines[i]);
		
	}
	
	
	public void warning(String msg)
	{
		if (logWarning) {
			Date date = new Date();
			
			String[] lines = msg.split("\\r?\\n");
			for (int i = 0; i < lines.length; i++)
				System.out.println(date.toString() + ":WARNING: " + lines[i]);
		}
	}
	
	public void warning(boolean msg)
	{
		if (logWarning) {
			Date date = new Date();
			System.out.println(date.toString() + ":WARNING: " + msg);
		}
	}
	
	
	public void warning(int msg)
	{
		if (logWarning) {
			Date date = new Date();
			System.out.println(date.toString() + ":WARNING: " + msg);
		}
	}
	
	
	/**
	 * Errors go to System.out like every other level.
	 */
	public void error(String msg)
	{
		if (logError) {
			Date date = new Date();
			String[] lines = msg.split("\\r?\\n");
			for (int i = 0; i < lines.length; i++)
				System.out.println(date.toString() + ":ERROR: " + lines[i]);			
		}
	}
	
	public void error(boolean msg)
	{
		if (logError) {
			Date date = new Date();
			System.out.println(date.toString() + ":ERROR: " + msg);
		}
	}
	
	
	public void error(int msg)
	{
		if (logError) {
			Date date = new Date();
			System.out.println(date.toString() + ":ERROR: " + msg);
		}
	}
	
	
	public void debug(String msg)
	{
		if (logDebug) {
			Date date = new Date();
			String[] lines = msg.split("\\r?\\n");
			for (int i = 0; i < lines.length; i++)
				System.out.println(date.toString() + ":DEBUG: " + lines[i]);
		}
	}
	
	public void debug(boolean msg)
	{
		if (logDebug) {
			Date date = new Date();
			System.out.println(date.toString() + ":DEBUG: " + msg);
		}
	}
	
	public void debug(int msg)
	{
		if (logDebug) {
			Date date = new Date();
			System.out.println(date.toString() + ":DEBUG: " + msg);
		}
	}

	/**
	 * Prints only the timestamp and tag, with no message text.
	 */
	public void info() {
		if (logInfo) {
			Date date = new Date();
			System.out.println(date.toString() + ":INFO: ");
		}
		
	}
	
	public void debug() {
		if (logDebug) {
			Date date = new Date();
			System.out.println(date.toString() + ":DEBUG: ");
		}
		
	}

	public void error() {
		if (logError) {
			Date date = new Date();
			System.out.println(date.toString() + ":ERROR: ");
		}
		
	}
	
	public void warning() {
		if (logWarning) {
			Date date = new Date();
			System.out.println(date.toString() + ":WARNING: ");
		}
		
	}

}
