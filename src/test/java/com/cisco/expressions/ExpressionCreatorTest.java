/*
 * Checks that dateBetween returns a dd-MM-yyyy date within its inclusive bounds, and that
 * generateStringWithPrefix adds 5 to 19 lowercase letters or digits after the prefix.
 */
package com.cisco.expressions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ExpressionCreatorTest {

	ExpressionCreator creator = new ExpressionCreator();

	@Test
	public void dateBetweenStaysInsideItsBounds() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		// Both bounds count as inside, so the test only rules out dates before the start or after
		// the end.
		Date date = format.parse(creator.dateBetween("01-01-2020", "31-01-2020"));
		assertFalse(date.before(format.parse("01-01-2020")));
		assertFalse(date.after(format.parse("31-01-2020")));
	}

	@Test
	public void prefixedStringStartsWithThePrefix() {
		assertTrue(creator.generateStringWithPrefix("pre_").matches("pre_[a-z0-9]{5,19}"));
	}

}
