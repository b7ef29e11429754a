package com.cisco.webservices.assertions;

/**
 * A failed check, carried as a checked exception; the message is the error's message.
 */
public class AssertionException extends Exception {

	public AssertionException(AssertionError error) {
		super(error.getMessage(), error);
	}

}
