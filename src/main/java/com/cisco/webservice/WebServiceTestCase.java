package com.cisco.webservice;

import com.cisco.webservices.assertions.AssertionException;

import java.util.Objects;

/**
 * Base of the web service test scripts.
 */
public class WebServiceTestCase {

	/**
	 * Returns when both are equal (or both null), else throws an AssertionException naming both.
	 */
	public void verifyEquals(String actual, String expected) throws AssertionException {
		if (!Objects.equals(actual, expected)) {
			throw new AssertionException(new AssertionError("expected [" + expected + "] but was [" + actual + "]"));
		}
	}

}
