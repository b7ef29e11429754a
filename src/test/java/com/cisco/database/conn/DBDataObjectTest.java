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

	@Test
	public void valuesAreFoundByFieldNameMapKeyAndInNestedObjects() {
		Profile profile = new Profile();
		profile.address.extra.put("zip", "411001");
		DBDataObject dataObject = new DBDataObject(profile);
		assertEquals("Ann", dataObject.getValueFromObject("NAME", profile));
		assertEquals("Pune", dataObject.getValueFromObject("city", profile));
		assertEquals("411001", dataObject.getValueFromObject("zip", profile));
		assertEquals("555-0100", dataObject.getValueFromObject("number", profile));
		assertEquals("", dataObject.getValueFromObject("phone", profile));
	}

}
