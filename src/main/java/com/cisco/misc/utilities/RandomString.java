/*
 * Generates random strings of digits and lowercase letters, with each of the 36 characters equally
 * likely at every position. The length is chosen once at construction, and each nextString call
 * overwrites the buffer before copying it into a new String.
 */
package com.cisco.misc.utilities;

import java.util.Random;

import org.apache.log4j.Logger;

class RandomString
{
	static Logger logger = Logger.getLogger(RandomString.class);
	/**
	 * The first ten slots hold '0' to '9', and the rest hold 'a' to 'z'.
	 */
	private static final char[] alphaNumericLetters = new char[36];
	static
	{
		for (int i = 0; i < 10; i++)
			alphaNumericLetters[i] = (char) ('0' + i);
		for (int i = 10; i < 36; i++)
			alphaNumericLetters[i] = (char) ('a' + i - 10);
	}

	private final Random random = new Random();

	private final char[] buf;

	public RandomString()
	{
		// This gives a length of 5 to 19.
		int length = 5 + random.nextInt(15);
		
		this.buf = new char[length];
	}

	public RandomString(int stringLength)
	{
		this.buf = new char[stringLength];
	}

	public RandomString(int minimumStringLength, int maximumStringLength)
	{
		// For example, (3, 5) gives 3 to 7 characters, and a maximum that is not positive makes
		// nextInt throw IllegalArgumentException.
		int length = minimumStringLength + random.nextInt(maximumStringLength);
		
		this.buf = new char[length];
	}

	public String nextString()
	{
		for (int i = 0; i < buf.length; i++)
			buf[i] = alphaNumericLetters[random.nextInt(alphaNumericLetters.length)];
		
		return new String(buf);
	}
}
