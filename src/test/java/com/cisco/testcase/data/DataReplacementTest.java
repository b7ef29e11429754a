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

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void placeholdersAreReplacedFromTheDataWorkbook() throws Exception {
		String data = folder.getRoot().getPath() + "/data.xlsx";
		Workbooks.write(data, "data", new String[][] { { "Identifier", "Value" }, { "$(NAME)", "Ann" }, { "$(TAG)", "vip" },
				{ "$(CITY)", "Pune" } });
		Request request = new Request();
		new DataReplacement(data).replaceValuesWithNewValues(request);
		assertEquals("Ann", request.name);
		assertEquals("as is", request.note);
		assertArrayEquals(new String[] { "vip", "$(NONE)" }, request.tags);
		assertEquals("Pune", request.address.city);
		assertEquals("", request.address.zip);
		assertEquals("Pune", request.billing.getValue().city);
	}

}
