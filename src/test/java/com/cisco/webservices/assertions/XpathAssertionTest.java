/*
 * Tests XpathAssertion's XPath helpers on a namespaced SOAP envelope and on plain XML, covering
 * presence checks, content checks, content extraction, the four-argument forms that end in true,
 * and the message thrown on a mismatch.
 */
package com.cisco.webservices.assertions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class XpathAssertionTest {

	/**
	 * The soapenv and ns prefixes are declared inside the document itself, and the first test
	 * expects paths written with those same prefixes to resolve against it.
	 */
	static final String SOAP = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
			+ "<soapenv:Body><ns:user xmlns:ns='urn:users'><ns:id>42</ns:id></ns:user></soapenv:Body></soapenv:Envelope>";

	static final String BARE = "<user><id>42</id><name>Ann</name></user>";

	@Test
	public void prefixedPathsResolveOnASoapBody() throws Exception {
		assertTrue(XpathAssertion.isXpathPresent("//soapenv:Body/ns:user/ns:id", SOAP));
		// The only child of Body is ns:user, so no ns:name sits directly under Body and this path
		// matches nothing.
		assertFalse(XpathAssertion.isXpathPresent("//soapenv:Body/ns:name", SOAP));
		assertTrue(XpathAssertion.isXpathContentPresent("//soapenv:Body/ns:user/ns:id", "42", SOAP));
		assertEquals("42", XpathAssertion.getXpathContent("//ns:id", SOAP));
	}

	@Test
	public void pathsAsGivenOnABareBody() throws Exception {
		assertTrue(XpathAssertion.isXpathContentPresent("//name", "Ann", BARE, true));
		assertEquals("Ann", XpathAssertion.getXpathContent("//name", BARE, true));
		// A path with no match gives null here rather than throwing.
		assertEquals(null, XpathAssertion.getXpathContent("//missing", BARE, true));
	}

	@Test
	public void anyMatchingNodeIsEnough() throws Exception {
		String ids = "<users><id>42</id><id>7</id></users>";
		assertTrue(XpathAssertion.isXpathContentPresent("//id", "42", ids));
		assertTrue(XpathAssertion.isXpathContentPresent("//id", "42", ids, true));
	}

	@Test
	public void mismatchThrowsAssertionException() {
		try {
			XpathAssertion.isXpathContentPresent("//id", "43", BARE);
			fail();
		} catch (AssertionException e) {
			// The message carries the path, the expected text and the text found at the only id
			// element, which is 42.
			assertEquals("XPath Contains comparison failed for path [//id] : expecting [43], actual was [42]", e.getMessage());
		}
	}

}
