/*
 * Produces random test values as strings: dates within, before or after a given date, alphanumeric
 * strings with an optional prefix or suffix, and integers. The work is passed to RandomDate,
 * DateFormatUtility and RandomStringUtility. Each date call builds a new RandomDate over its range
 * and formats that object's next date with the same pattern used to parse the input.
 */
package com.cisco.expressions;

import com.cisco.misc.utilities.DateFormatUtility;
import com.cisco.misc.utilities.RandomDate;
import com.cisco.misc.utilities.RandomStringUtility;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Generates random dates, strings and integers
 */

public class ExpressionCreator {
	
	RandomDate date;
	DateFormatUtility dfu;
	RandomStringUtility randomStringUtility = new RandomStringUtility();
	
	static Logger logger = Logger.getLogger(ExpressionCreator.class);

	public ExpressionCreator(){
		
		// All date arguments are parsed, and all results formatted, with the day-month-year
		// pattern dd-MM-yyyy.
		dfu = new DateFormatUtility("dd-MM-yyyy");
		
	}
	
	
	public String dateBetween(String startDate, String endDate){
		date = new RandomDate(dfu.stringToDate(startDate), dfu.stringToDate(endDate));
		String generatedDate = dfu.dateToString(date.nextDate());
		
		return generatedDate;
	
	}
	
	public String lesserDate(String givenDate){
		
		// The deprecated Date constructor adds 1900 to the year and counts months from zero, and a
		// day of zero rolls back one day. Date(0,0,0) therefore lands at the end of 1899, the
		// lower bound.
		date = new RandomDate(new Date(0,0,0), dfu.stringToDate(givenDate));
		String generatedString = dfu.dateToString(date.nextDate());
		
		return generatedString;
		
	}
	
	public String greaterDate(String givenDate){
		
		// Date(200,0,0) works out the same way to the end of 2099, used as the upper bound.
		date = new RandomDate(dfu.stringToDate(givenDate), new Date(200,0,0));
		String generatedString = dfu.dateToString(date.nextDate());
		
		return generatedString;
		
	}


	public String generateAlphaNumericString(){
		
		String generatedString = randomStringUtility.createRandomString();
		
		return generatedString;
		
	}
	
	public String generateStringWithPrefix(String prefix) {

		return prefix + generateAlphaNumericString();
		
	}
	
	public String generateStringWithSuffix(String suffix){
		
		return generateAlphaNumericString() +suffix;
		
	}
	
	public String generateStringWithPrefixAndSuffix(String prefix, String suffix){
		
		return prefix+generateAlphaNumericString()+suffix;	
		
	}
	
	public String generateRandomInteger(){
		
		return randomStringUtility.createRandomInteger();
		
	}
	
	public String generateRandomInteger(String length){
		
		// The length arrives as text, and parseInt throws NumberFormatException for input such as
		// "five".
		int len = Integer.parseInt(length);
		
		return randomStringUtility.createRandomInteger(len);
		
	}
	
	
	public static void main(String[] args) {
		
		ExpressionCreator expressionCreator = new ExpressionCreator();
		
		logger.info(expressionCreator.generateRandomInteger(String.valueOf(5)));
		
	}
	
}
