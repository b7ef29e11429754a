/*
 * Produces random dates by converting the start and end dates to milliseconds and adding a uniform
 * random offset to the start. One static Calendar is shared by all instances for these
 * conversions.
 */
package com.cisco.misc.utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.log4j.Logger;

public class RandomDate
{
	static Logger logger;
	private static Calendar calender=Calendar.getInstance();
	private final Random random;
	public Date startDate;
	public Date endDate;

	public RandomDate()
	{
		this.random = new Random();
		// The deprecated Date(year-1900, month, day) constructor rolls day 0 back, so these
		// defaults are 31 Dec 1899 and 31 Dec 2099.
		this.startDate=new Date(0, 0, 0);
		this.endDate=new Date(200, 0, 0);
		this.logger = Logger.getLogger(RandomDate.class);
	}

	public RandomDate(Date startDate, Date endDate)
	{
		this.random = new Random();
		this.startDate=startDate;
		this.endDate=endDate;
	}

	public Date nextDate()
	{
		this.calender.setTime(this.startDate);
		long start = this.calender.getTimeInMillis();
		this.calender.setTime(this.endDate);
		long end = this.calender.getTimeInMillis();
		long randomLong = nextLong(this.random, end - start);
		while (randomLong <0)
			randomLong=nextLong(this.random, end - start);
		// For example, start 1000 ms and end 5000 ms give an offset of 0 to 3999, so the result is
		// 1000 to 4999 ms and the end itself is excluded.
		long randomNumber = start + randomLong;
		this.calender.setTimeInMillis(randomNumber);
		Date randomDate = new Date(this.calender.getTimeInMillis());
		return randomDate;
	}

	// Uniformly distributed random long in [0, n); returns 0 when n is 0
	public static long nextLong(Random random, long n)
	{
	      long val = 0;
	      if (n == 0) return val;
	      long bits;
	      do {
	    	  // The left shift followed by an unsigned right shift clears the sign bit, which
	    	  // leaves a value from 0 up to but not including 2^63.
	    	  bits = (random.nextLong() << 1) >>> 1;
	    	  val = bits % n;
	      } while (bits-val+(n-1) < 0);
	      return val;
	}  
}
