/*
 * Holds a single SimpleDateFormat built from the constructor's pattern and uses it both ways, so
 * parsing and printing always agree on the pattern.
 */
package com.cisco.misc.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses and prints dates in one SimpleDateFormat pattern.
 */
public class DateFormatUtility
{
	private final SimpleDateFormat dateFormat;

	public DateFormatUtility(String pattern)
	{
		this.dateFormat = new SimpleDateFormat(pattern);
	}

	public Date stringToDate(String dateString)
	{
		try {
			return dateFormat.parse(dateString);
		} catch (ParseException e) {
			// Callers need not catch ParseException: the failure comes back unchecked, with the
			// parser's message and cause kept.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public String dateToString(Date date)
	{
		return dateFormat.format(date);
	}
}
