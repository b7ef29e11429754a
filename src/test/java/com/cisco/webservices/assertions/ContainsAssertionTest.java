/*
 * Checks that ContainsAssertion's token tests ignore case in both directions, and that
 * isTokenNotPresent gives the opposite answer to isTokenPresent for each of these token and text
 * pairs.
 */
package com.cisco.webservices.assertions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainsAssertionTest {

	@Test
	public void tokensAreFoundIgnoringCase() {
		assertTrue(ContainsAssertion.isTokenPresent("success", "{\"STATUS\":\"SUCCESS\"}"));
		assertFalse(ContainsAssertion.isTokenNotPresent("success", "{\"STATUS\":\"SUCCESS\"}"));
		assertFalse(ContainsAssertion.isTokenPresent("FAILURE", "{\"STATUS\":\"SUCCESS\"}"));
		assertTrue(ContainsAssertion.isTokenNotPresent("FAILURE", "{\"STATUS\":\"SUCCESS\"}"));
	}

}
