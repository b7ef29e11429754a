/*
 * Fixes the SQL that QueryGenerator builds from an object. The class name is the table, each
 * public non-empty String field adds an equality condition with single quotes doubled, and one row
 * is picked in random order under a rownum limit.
 */
package com.cisco.database.conn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryGeneratorTest {

	public static class CUSTOMER {
		public String NAME = "it's";
		/**
		 * CITY is empty, so it adds no condition.
		 */
		public String CITY = "";
		public String COUNTRY = "IN";
	}

	public static class ORDERS {
		public int QUANTITY = 2;
		public java.util.concurrent.TimeUnit UNIT = java.util.concurrent.TimeUnit.DAYS;
		private String NOTE = "x";
		public String STATUS;
		public CUSTOMER BUYER;
		public String CITY = "Pune";
	}

	@Test
	public void numbersNullsAndNonPublicFieldsAddNoCondition() {
		assertEquals("SELECT * FROM (SELECT * FROM ORDERS WHERE CITY='Pune' ORDER BY dbms_random.value) WHERE rownum<=1",
				new QueryGenerator(new ORDERS()).getQuery());
	}

	@Test
	public void queryMatchesNonEmptyStringFieldsWithQuotesDoubled() {
		assertEquals("SELECT * FROM (SELECT * FROM CUSTOMER WHERE NAME='it''s' AND COUNTRY='IN' ORDER BY dbms_random.value)"
				+ " WHERE rownum<=1", new QueryGenerator(new CUSTOMER()).getQuery());
	}

}
