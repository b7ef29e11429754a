/*
 * Fixes how DBDataObject.getValueFromObject finds a value by name in an object graph. Field names
 * match whatever their case, map entries match by key, and nested objects and arrays are searched.
 * A name with no string value gives "".
 */
package com.cisco.database.conn;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class DBDataObjectTest {

	public static class Address {
		public String city = "Pune";
		public HashMap<String, String> extra = new HashMap<String, String>();
	}

	public static class Phone {
		public String number = "555-0100";
	}

	public static class Profile {
		public String name = "Ann";
		public Address address = new Address();
		public Phone[] phones = { new Phone() };
	}

	/**
	 * Each field before id is one the search must step past without failing: a number, an enum, a
	 * private field, null strings and objects, an array holding null, and a null map.
	 */
	public static class Account {
		public int age = 37;
		public java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.DAYS;
		private String secret = "x";
		public String nick;
		public Phone spare;
		public Phone[] old = { null };
		public HashMap<String, String> extra;
		public String id = "A-1";
	}

	@Test
	public void numbersNullsAndNonPublicFieldsArePassedOver() {
		assertEquals("A-1", new DBDataObject(null).getValueFromObject("id", new Account()));
		assertEquals("", new DBDataObject(null).getValueFromObject("nick", new Account()));
	}

	@Test
	public void valuesAreFoundByFieldNameMapKeyAndInNestedObjects() {
		Profile profile = new Profile();
		profile.address.extra.put("zip", "411001");
		DBDataObject dataObject = new DBDataObject(profile);
		assertEquals("Ann", dataObject.getValueFromObject("NAME", profile));
		assertEquals("Pune", dataObject.getValueFromObject("city", profile));
		assertEquals("411001", dataObject.getValueFromObject("zip", profile));
		assertEquals("555-0100", dataObject.getValueFromObject("number", profile));
		// phones does not match "phone": the name must be equal, not a prefix.
		assertEquals("", dataObject.getValueFromObject("phone", profile));
	}

}
