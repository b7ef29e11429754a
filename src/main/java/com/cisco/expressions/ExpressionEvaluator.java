/*
 * Evaluates cell text as JEXL expressions whose function calls go to the methods of the nested
 * ExpressionImplementer, which produce random dates, strings, integers and emails or pass a value
 * through. The constructor registers an ExpressionImplementer under the namespace
 * expressionImplementer and records the names of its declared methods. evaluateExpression adds
 * that namespace prefix to every known call name and evaluates the result. Text that contains
 * letters or listed symbols and does not begin with a known method name is returned unchanged.
 * evaluateHashMapData applies this to every value of a map, and values added through
 * addContextToJexlContext stay in the shared context between calls.
 */
package com.cisco.expressions;

import com.cisco.misc.ConsoleLogger;
import com.cisco.misc.utilities.DateFormatUtility;
import com.cisco.misc.utilities.RandomDate;
import com.cisco.misc.utilities.RandomStringUtility;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.MapContext;

/**
 * Expression String has to be passed to this class
 * Checks for Expressions in the string with predefined logic and implements the expression logic
 *
 */

public class ExpressionEvaluator {

	/**
	 * Maps JEXL namespace prefixes to the objects whose methods the engine calls; the constructor
	 * puts only expressionImplementer here.
	 */
	Map<String, Object> functions;

	JexlContext jc = new MapContext();

	JexlEngine jexl = new JexlEngine();

	Expression expression;
	
	static ConsoleLogger logger = new ConsoleLogger();

	/**
	 * Holds distinct method names, so overloads share one entry; for example, the four
	 * randomInteger methods give a single name.
	 */
	LinkedList<String> availableExpressionMethods;
	
	public ExpressionEvaluator(){
		
		functions = new HashMap<String, Object>();
		
	availableExpressionMethods = new LinkedList<String>();

		addDefaultFunctions();
		addDefaultContexts();

	}
	

	public void addDefaultFunctions() {

		functions.put("expressionImplementer", new ExpressionImplementer());

		jexl.setFunctions(functions);

		 Method[] methods = ExpressionImplementer.class.getDeclaredMethods();
		 
		 for (Method method : methods) {
			 
			 if(!availableExpressionMethods.contains(method.getName())){
				 
				 availableExpressionMethods.add(method.getName());
				 
			 }
			 
		}
		
	}
	
	/**
	 * Hook for predefined contexts; none are added by default
	 */
	public void addDefaultContexts(){		
		
	}
	
	/**
	 * Adds string value to Jexl Context
	 * @param contextKey
	 * @param contextValue
	 */
	
	public void addContextToJexlContext(String contextKey, String contextValue){
		
		jc.set(contextKey, contextValue);
		
	}

	
	/**
	 * Adds Object to Jexl Context
	 * @param contextKey
	 * @param contextObject
	 */
	
	public void addContextToJexlContext(String contextKey, Object contextObject){
		
		// Both overloads write into the same context, so setting a key again replaces the earlier
		// value for every later evaluation.
		jc.set(contextKey, contextObject);
		
	}
	
	/**
	 * Prefixes known method names with the expressionImplementer namespace and evaluates
	 * the result with JEXL; text that is not a known expression is returned unchanged
	 */
	public String evaluateExpression(String expressionString) {

		logger.info("expression String: "+expressionString);
		 
		String givenString = expressionString;

		 // The text before the first "(" is the candidate method name. For randomInteger("1") it
		 // is randomInteger; for 123d435, which has no "(", it is the whole string.
		 String selectedMethodName = expressionString.split("\\(")[0];

		// Becomes true only when that leading name equals a known method name, ignoring case.
		boolean overrideStatus = false;
		
		for (String methodName : availableExpressionMethods) {

			if(selectedMethodName.equalsIgnoreCase(methodName)){
				
				overrideStatus = true;
				
			}
			
			// Whole names of calls only: not inside a longer name, nor one already prefixed, nor a
			// word without "(" such as "now" inside a quoted argument.
			expressionString = expressionString.replaceAll("(?<![\\w:])" + methodName + "(?=\\s*\\()",
					"expressionImplementer:" + methodName);

			// Each new ExpressionImplementer resets the shared static format to MM/dd/yyyy. This
			// undoes a format left behind by an earlier two-argument lesserDate or greaterDate
			// call.
			jc.set("expressionImplementer", new ExpressionImplementer());
			
		}
		
		// For example, "123d435" contains the letter d and is not a method call, so it comes back
		// as is. "2+3" has no letters or listed symbols, so JEXL evaluates it to 5.
		if (expressionString.matches(".*[a-zA-Z$^?*()|%#@!*&\\.].*") && !overrideStatus) {
			
			return givenString;

		}

		expression = jexl.createExpression(expressionString);
		
		// String.valueOf turns a null result into the text "null", which evaluateHashMapData
		// checks for.
		return String.valueOf(expression.evaluate(jc));

	}

	
	/**
	 * No prefixing or pass-through check happens here, so the text goes to JEXL exactly as
	 * written.
	 */
	public String evalateExpression(String expressionString) {
	
		expression = jexl.createExpression(expressionString);

		Object object = expression.evaluate(jc);

		String objectString = String.valueOf(object);

		return objectString;

	}
	
	public HashMap<String, String> evaluateHashMapData(HashMap<String, String> inputMap){
		
		// Results go into a new map with the same keys; the input map is left unchanged.
		HashMap<String, String> evaluationData = new HashMap<String, String>();
		
		Set<String> cellSet = inputMap.keySet();
		
		Iterator<String> iterator = cellSet.iterator();
		
		while(iterator.hasNext()){
			
			String cellIdentifier = iterator.next();
				
			String expressionString = inputMap.get(cellIdentifier);
					
			logger.info(cellIdentifier + "::::"+expressionString);
			
			String objectString = evaluateExpression(expressionString);
			
			// A "null" result in any case falls back to the original cell text, so a method that
			// returns null leaves the expression as the value.
			if(objectString.equalsIgnoreCase("null")){
				objectString = expressionString;
			}
			
			logger.info(cellIdentifier +": "+objectString);
			
			evaluationData.put(cellIdentifier, objectString);				
			
		}
		
		return evaluationData;
		
	}

	/**
	 * Its fields are static, so all instances share one RandomDate, date format and string
	 * utility, and each construction replaces the format and utility.
	 */
	public static class ExpressionImplementer {
		
		static RandomDate date;
		static DateFormatUtility dfu;
		static RandomStringUtility randomStringUtility ;
		
		
		public ExpressionImplementer(){
			randomStringUtility = new RandomStringUtility();
			// One-argument date methods and now() parse and format month/day/year with slashes.
			dfu = new DateFormatUtility("MM/dd/yyyy");
		}
		
		public String dateBetween(String startDate, String endDate){
			
			date = new RandomDate(dfu.stringToDate(startDate), dfu.stringToDate(endDate));
			
			String generatedDate = dfu.dateToString(date.nextDate());
			
			return generatedDate;
			
		}
		
		public String randomTime(String format){
			
			return randomStringUtility.createRandomDate(format);
			
		}
		
		public String override(String overrideString){
			
			return overrideString;
			
		}
		
		public String override(int number){
			
			return String.valueOf(number);
			
		}

		public String lesserDate(String givenDate){
			
			// Date(0,0,0) resolves to the end of 1899, because years count from 1900, months from
			// zero, and day zero rolls back.
			date = new RandomDate(new Date(0,0,0), dfu.stringToDate(givenDate));
			String generatedString = dfu.dateToString(date.nextDate());
			
			return generatedString;
			
		}
		
		public String lesserDate(String format, String givenDate){
			
			date = new RandomDate(new Date(0,0,0), dfu.stringToDate(givenDate));
			
			// The bound is parsed with the current shared format before dfu is replaced. The input
			// therefore keeps the old pattern while the output uses the new one, and the new
			// format stays in force for later calls until an instance is constructed.
			dfu = new DateFormatUtility(format);
			
			String generatedString = dfu.dateToString(date.nextDate());

			
			return generatedString;
			
		}
		
		public String now(){
			
			return dfu.dateToString(new Date());
			
		}
		
		/**
		 * Uses a local formatter, so unlike the two-argument date methods it leaves the shared
		 * format unchanged.
		 */
		public String now(String format){
			
			DateFormatUtility dateFormat = new DateFormatUtility(format);
			
			return dateFormat.dateToString(new Date());
			
		}
		
		public String string(){
			
			return randomStringUtility.createRandomOnlyString();
			
		}
		
		public String string(int length){
			
			return randomStringUtility.createRandomOnlyString(length);
			
		}
		
		public String greaterDate(String givenDate){
			
			// Date(200,0,0) resolves to the end of 2099, which serves as the upper bound.
			date = new RandomDate(dfu.stringToDate(givenDate), new Date(200,0,0));
			String generatedString = dfu.dateToString(date.nextDate());
			
			return generatedString;
			
		}
		
		public String greaterDate(String format, String givenDate){
			
			date = new RandomDate(dfu.stringToDate(givenDate), new Date(200,0,0));
			
			dfu = new DateFormatUtility(format);
			
			String generatedString = dfu.dateToString(date.nextDate());
	
			
			return generatedString;
			
		}
		
		
		
		public String randomPassword(String args[]){			
			
			return null;
			
		}
		
		public String randomAlphaNumericString(String length){
			
			return randomStringUtility.createRandomString(Integer.parseInt(length));
			
		}
		
		/**
		 * Joins three parts in order: a letters part upper-cased, a letters part lower-cased and a
		 * numeric part. With (3, 3, 7), each argument is passed as the length for its part.
		 */
		public String randomAlphaUpperLowerNumericString(int upperLength, int lowerLength, int numericLength){
			return randomStringUtility.createRandomOnlyString(upperLength).toUpperCase()
					+randomStringUtility.createRandomOnlyString(lowerLength).toLowerCase()
					+randomStringUtility.createRandomInteger(numericLength);
			
		}
		
		public String randomAlphaNumericString(int charLength, int numberLength){
			
			return randomStringUtility.createRandomOnlyString(charLength)+randomStringUtility.createRandomInteger(numberLength);
			
		}
		
		public String randomEmail(String domainName, String domainExtension){
			
			return randomStringUtility.createRandomString()+"@"+domainName+"."+domainExtension;
		
		}
		
		public String randomEmail(){
			
			return randomStringUtility.createRandomString()+"@"+randomStringUtility.createRandomString()+".com";
			
		}
		
		public String randomAlphaString(){
			
			return randomStringUtility.createRandomOnlyString();
			
		}
		
		public String randomAlphaString(int length){
			
			return randomStringUtility.createRandomOnlyString(length);
			
		}		
		
		public String randomAlphaNumericString(int length){
			
			return randomStringUtility.createRandomString(length);
			
		}
		
		public String randomAlphaNumericStringWithPrefix(String prefix){
			
			return (prefix+randomAlphaNumericString());
			
		}
		
		public String randomANSWPrefix(String prefix){
			
			return (prefix+randomAlphaNumericString());
			
		}
		
		
		public String randomAlphaNumericStringWithSuffix(String suffix){
			
			return (randomAlphaNumericString())+suffix;
			
		}
		
		public String randomAlphaStringWithPrefixAndSuffix(String prefix, String suffix){
			
			return (prefix+randomAlphaNumericString()+suffix);
			
		}

		public String randomInteger(){
			
			return randomStringUtility.createRandomInteger();
			
		}
		
		public String randomInteger(String length){
			
			int len = Integer.parseInt(length);
			
			return randomStringUtility.createRandomInteger(len);
			
		}
	
		public String randomInteger(int minimumNumber, int maximumNumber){
			
			return randomStringUtility.createRandomInteger(minimumNumber, maximumNumber);	
			
		}
		
		public String randomAlphaNumericString(){

			return randomStringUtility.createRandomString();
			
		}
		
		public String randomInteger(int length){
			
			return randomStringUtility.createRandomInteger(length);
			
		}
		
		
		public String selectValueFromList(String [] stringList){
			
			int startValue = 0;
			
			int endValue = stringList.length;
			
			// The index comes from randomInteger with bounds 0 and the array length, so for three
			// names the bounds are 0 and 3, and the result is parsed back to an int.
			int randomNumber = Integer.parseInt(randomInteger(startValue, endValue));
			
			return stringList[randomNumber];
			
		}
		
	}
	
	
	public static void main(String[] args) {
		
		ExpressionEvaluator expressionEvalutor = new ExpressionEvaluator();
		
		logger.info("info");
		logger.info(expressionEvalutor.evaluateExpression("randomInteger(\"1\")"));
		
		// This sample shows plain text coming back unchanged, because it contains a letter and is
		// not a known method name.
		logger.info(expressionEvalutor.evaluateExpression("123d435"));
		
		logger.info(expressionEvalutor.evaluateExpression("randomAlphaNumericString()"));
		
		logger.info(expressionEvalutor.evaluateExpression("override(\"13:30 AM\")"));
		
		logger.info(expressionEvalutor.evaluateExpression("randomAlphaUpperLowerNumericString(3, 3, 7)"));
		
		logger.info(expressionEvalutor.evaluateExpression("randomANSWPrefix(\"123\")"));
		
		logger.info(expressionEvalutor.evaluateExpression("selectValueFromList(\"Anna\", \"Ben\", \"Carl\")"));
		
		logger.info(expressionEvalutor.evaluateExpression("lesserDate(\"yyyy-MM-dd\",\"12/10/2010\")"));

		
	}

}
