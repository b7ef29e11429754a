/*
 * Generates random lowercase strings. The length is fixed at construction, and each nextString
 * call refills the same buffer before copying it into a new String.
 */
package com.cisco.misc.utilities;

import java.util.Random;

import org.apache.log4j.Logger;

class RandomOnlyString
{
	static Logger logger = Logger.getLogger(RandomOnlyString.class);
	/**
	 * Holds lowercase 'a' to 'z' only.
	 */
	private static final char[] alphaLetters = new char[26];
	static
	{
		for (int i = 0; i < 26; i++)
			alphaLetters[i] = (char) ('a' + i);
	}
	private final Random random = new Random();

	private final char[] buf;

	public RandomOnlyString()
	{
		// 5 plus 0 to 14 gives 5 to 19 characters.
		int length = 5 + this.random.nextInt(15);
		
		this.buf = new char[length];
	}

	public RandomOnlyString(int stringLength)
	{
		this.buf = new char[stringLength];
	}

	public RandomOnlyString(int minimumStringLength, int maximumStringLength)
	{
		// The maximum is added on top of the minimum, so (3, 5) gives 3 to 7 characters, not 3 to
		// 5.
		int length = minimumStringLength + this.random.nextInt(maximumStringLength);
		
		this.buf = new char[length];
	}

	public String nextString()
	{
		for (int i = 0; i < this.buf.length; i++)
			this.buf[i] = alphaLetters[this.random.nextInt(alphaLetters.length)];
		
		return new String(this.buf);
	}
}
