/*
 * Builds random test values as strings: integers chosen by range or by digit count, alphanumeric
 * or letters-only strings from RandomString and RandomOnlyString, and dates drawn by RandomDate
 * and formatted by DateFormatUtility.
 */
package com.cisco.misc.utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.log4j.Logger;

public class RandomStringUtility
{
	static Logger logger;

	public String createRandomInteger()
	{
		Random r = new Random();
		int randomValue;
		// Negative draws are redrawn, so the result is 0 to Integer.MAX_VALUE.
		do {
			randomValue = r.nextInt();
		}
		while (randomValue < 0);

		return String.valueOf(randomValue);
	}

	public String createRandomInteger(int length)
	{
		// The result has exactly length digits. For example, length 4 gives min 1000 and a result
		// of 1000 to 9999. Length must be 1 to 10 to fit an int, and length 10 stops at
		// Integer.MAX_VALUE.
		int minimumNumber = (int) (Math.pow(10, (length - 1)));
		// For length 10, min is 1000000000 and range is 1147483648, so the sum tops out at
		// 2147483647. Length 0 gives min 0 and range 0, which makes nextInt throw
		// IllegalArgumentException.
		int range = (int) Math.min(9L * minimumNumber, (long) Integer.MAX_VALUE - minimumNumber + 1);
		
		Random r = new Random();
		int randomValue;
		do {
			randomValue = r.nextInt(range);
		}
		while (randomValue < 0);

		return String.valueOf(randomValue + minimumNumber);
	}
	
	public String createRandomInteger(int minimumNumber,int maximumNumber)
	{
		Random r = new Random();
		// nextInt excludes its bound, so the result runs from minimumNumber to maximumNumber minus
		// one; for example, 5 and 10 give 5 to 9. A maximum that is not above the minimum throws
		// IllegalArgumentException.
		int differenceValue=maximumNumber-minimumNumber;
		int randomValue;
		do {
			randomValue = r.nextInt(differenceValue);
		}
		while (randomValue < 0);

		return String.valueOf(randomValue + minimumNumber);
	}

	public String createRandomString()
	{
		RandomString randomString = new RandomString();
		
		return randomString.nextString();
	}
	
	public String createRandomOnlyString()
	{
		RandomOnlyString randomOnlyString = new RandomOnlyString();
		
		return randomOnlyString.nextString();
	}
	
	public String createRandomOnlyString(int length)
	{
		RandomOnlyString randomOnlyString = new RandomOnlyString(length);
		
		return randomOnlyString.nextString();
	}
	
	public String createRandomString(int length)
	{
		RandomString randomString = new RandomString(length);
		
		return randomString.nextString();
	}

	public String createRandomStringWithGivenPrefix(String prefixString)
	{
		return prefixString + createRandomString();
	}

	public String createRandomStringWithGivenSuffix(String suffixString)
	{
		return createRandomString() + suffixString;
	}
	
	public String createRandomDate(String dateType, String dateString)
	{
		// The '-05:00' is quoted literal text and is appended as it stands, whatever the time zone
		// of the date.
		DateFormatUtility dateFormat= new DateFormatUtility("yyyy-MM-dd'T'HH:mm:ss'-05:00'");
		
		RandomDate randomDate=new RandomDate();
		
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based and lenient, and unset milliseconds carry over from now.
		// This line sets 1 Feb 1990, and month 12 on the next set rolls over to 31 Jan 2100 at
		// 11:59:59.
		cal.set(1990, 1 , 1, 0 ,0 ,0);
		Date defaultStartDate= new Date(cal.getTimeInMillis());
		cal.set(2099, 12 ,  31, 11, 59, 59);
		Date defaultEndDate=new Date(cal.getTimeInMillis());
		
		
		Date givenStartDate=dateFormat.stringToDate(dateString);
		
		// "Start" draws between the default start and the given date. "End" draws from the later
		// of the given date and now up to the default end. Any other type keeps the no-argument
		// RandomDate range.
		if(dateType.equalsIgnoreCase("Start"))
			randomDate=new RandomDate(defaultStartDate, givenStartDate);
		else if (dateType.equalsIgnoreCase("End"))
		{
			if(givenStartDate.compareTo(new Date())>0)
				randomDate=new RandomDate(givenStartDate,defaultEndDate);
			else
				randomDate=new RandomDate(new Date(),defaultEndDate);
		}
		
		Date newDate=randomDate.nextDate();
		
		return dateFormat.dateToString(newDate);
		
	}
	
	public String createRandomDate()
	{
		DateFormatUtility dateFormat= new DateFormatUtility("yyyy-MM-dd'T'HH:mm:ss'-05:00'");
		
		RandomDate randomDate=new RandomDate();
		
		Date newDate=randomDate.nextDate();
		
		return dateFormat.dateToString(newDate);
		
	}
	
	public String createRandomDate(String format)
	{
		DateFormatUtility dateFormat= new DateFormatUtility(format);
		
		RandomDate randomDate=new RandomDate();
		
		Date newDate=randomDate.nextDate();
		
		return dateFormat.dateToString(newDate);
		
	}
}
