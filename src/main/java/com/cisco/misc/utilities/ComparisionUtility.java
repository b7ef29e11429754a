/*
 * Tests case-insensitive equality and throws NullPointerException if firstValue is null.
 */
package com.cisco.misc.utilities;

public class ComparisionUtility
{
	public boolean compareValues(String firstValue, String secondValue)
	{
		return firstValue.equalsIgnoreCase(secondValue);
	}
}
