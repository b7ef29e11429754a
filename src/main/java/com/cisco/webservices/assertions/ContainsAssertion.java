package com.cisco.webservices.assertions;

import com.cisco.misc.ConsoleLogger;

public class ContainsAssertion
{
	public static ConsoleLogger log = new ConsoleLogger();

	/** Case-insensitive check that token occurs in content; an empty token always counts as present. */
	public static boolean isTokenPresent(String token, String content)
	{
		if (token.length() > 0)
		{
			// Both sides are upper-cased so the match ignores case.
			int ix = content.toUpperCase().indexOf(token.toUpperCase());

			if (ix == -1)
			{
				return false;
			}
			else
				return true;
		}
		else
			return true;
	}

	/** Case-insensitive check that token does not occur in content; an empty token yields false. */
	public static boolean isTokenNotPresent(String token, String content)
	{
		// For every token this returns the opposite of isTokenPresent.
		if (token.length() > 0)
		{
			int ix = content.toUpperCase().indexOf(token.toUpperCase());

			if (ix == -1)
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
