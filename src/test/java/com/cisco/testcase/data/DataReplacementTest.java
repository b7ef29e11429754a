/*
 * Checks that DataReplacement swaps placeholder strings in an object graph for values from a data
 * workbook keyed by identifier. Strings in fields, arrays, nested objects and Optional values are
 * replaced, private fields included. Nulls, numbers, enums, empty lists and null objects are
 * stepped over without failing.
 */
package com.cisco.testcase.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.Workbooks;
import com.cisco.misc.Optional;

public class DataReplacementTest {

	public static class Address {
		public String city = "$(CITY)";
		public String zip = "$(ZIP)";
	}

	public static class Request {
		public String name = "$(NAME)";
		public String note = "as is";
		public String[] tags = { "$(TAG)", "$(NONE)" };
		public Address address = new Address();
		public Optional<Address> billing = new Optional<Address>(new Address());
	}

	public static class Form {
		public java.util.List<String> lines = new java.util.ArrayList<String>();
		public long id = 7;
		public java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.DAYS;
		public Address missing;
		public Optional<Address> none;
		public Address[] addresses = { null, new Address() };
		public String[] tags = { null, "$(TAG)" };
		private String secret = "$(NAME)";
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Row 1 is a header. $(ZIP) and $(NONE) have no row, which is what the field and array cases
	 * below turn on.
	 */
	String data() throws Exception {
		String data = folder.getRoot().getPath() + "/data.xlsx";
		Workbooks.write(data, "data", new String[][] { { "Identifier", "Value" }, { "$(NAME)", "Ann" }, { "$(TAG)", "vip" },
				{ "$(CITY)", "Pune" } });
		return data;
	}

	@Test
	public void placeholdersAreReplacedFromTheDataWorkbook() throws Exception {
		Request request = new Request();
		new DataReplacement(data()).replaceValuesWithNewValues(request);
		assertEquals("Ann", request.name);
		assertEquals("as is", request.note);
		// An unknown placeholder inside an array stays as written.
		assertArrayEquals(new String[] { "vip", "$(NONE)" }, request.tags);
		assertEquals("Pune", request.address.city);
		// An unknown placeholder in a String field becomes "", unlike the array case.
		assertEquals("", request.address.zip);
		// The Address held by the Optional is reached through getValue and replaced like a plain
		// object.
		assertEquals("Pune", request.billing.getValue().city);
	}

	@Test
	public void listsNumbersNullsAndPrivateStringsAreWalked() throws Exception {
		Form form = new Form();
		new DataReplacement(data()).replaceValuesWithNewValues(form);
		assertEquals("Pune", form.addresses[1].city);
		assertArrayEquals(new String[] { null, "vip" }, form.tags);
		// A private String field is replaced too.
		assertEquals("Ann", form.secret);
	}

}
