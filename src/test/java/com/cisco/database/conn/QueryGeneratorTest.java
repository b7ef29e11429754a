package com.cisco.database.conn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryGeneratorTest {

	public static class CUSTOMER {
		public String NAME = "it's";
		public String CITY = "";
		public String COUNTRY = "IN";
	}

	@Test
	public void queryMatchesNonEmptyStringFieldsWithQuotesDoubled() {
		assertEquals("SELECT * FROM (SELECT * FROM CUSTOMER WHERE NAME='it''s' AND COUNTRY='IN' ORDER BY dbms_random.value)"
				+ " WHERE rownum<=1", new QueryGenerator(new CUSTOMER()).getQuery());
	}

}
