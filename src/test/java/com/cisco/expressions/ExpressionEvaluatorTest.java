/*
 * Pins down evaluateExpression. A known function called with quoted arguments is run, arithmetic
 * is computed, and text that is no known call comes back unchanged.
 */
package com.cisco.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

public class ExpressionEvaluatorTest {

	ExpressionEvaluator evaluator = new ExpressionEvaluator();

	@Test
	public void knownCallIsEvaluated() {
		assertTrue(evaluator.evaluateExpression("randomInteger(\"5\")").matches("\\d{5}"));
	}

	@Test
	public void namesThatStartWithAnotherNameAreCalled() {
		// Each name begins with another function's name, so the whole name has to pick the
		// function, not the first name that fits.
		assertTrue(evaluator.evaluateExpression("randomAlphaNumericStringWithPrefix(\"ab\")").matches("ab[a-z0-9]{5,19}"));
		assertTrue(evaluator.evaluateExpression("randomAlphaNumericStringWithSuffix(\"_x\")").matches("[a-z0-9]{5,19}_x"));
		assertTrue(evaluator.evaluateExpression("randomAlphaStringWithPrefixAndSuffix(\"a\",\"z\")").matches("a[a-z0-9]{5,19}z"));
	}

	@Test
	public void randomIntegersCoverEveryNumberOfTheirLength() {
		HashSet<String> oneDigit = new HashSet<String>();
		HashSet<Character> leadingDigits = new HashSet<Character>();
		// With 200 draws, a one-digit call is very unlikely to return one value every time, or
		// three-digit results to share one leading digit, unless the spread is broken.
		for (int i = 0; i < 200; i++) {
			oneDigit.add(evaluator.evaluateExpression("randomInteger(\"1\")"));
			String threeDigits = evaluator.evaluateExpression("randomInteger(\"3\")");
			// A three-digit result never starts with 0.
			assertTrue(threeDigits.matches("[1-9]\\d\\d"));
			leadingDigits.add(threeDigits.charAt(0));
		}
		assertTrue(oneDigit.size() > 1 && leadingDigits.size() > 1);
		// Ten-digit numbers run past Integer.MAX_VALUE, yet the result must still be a full ten
		// digits with no leading zero.
		assertTrue(evaluator.evaluateExpression("randomInteger(\"10\")").matches("[1-9]\\d{9}"));
	}

	@Test
	public void textThatIsNoCallComesBackAsGiven() {
		assertEquals("123d435", evaluator.evaluateExpression("123d435"));
		assertEquals("call now() later", evaluator.evaluateExpression("call now() later"));
		// override returns its argument as given, so "now" stays plain text.
		assertEquals("now", evaluator.evaluateExpression("override(\"now\")"));
	}

	@Test
	public void arithmeticIsEvaluated() {
		assertEquals("3", evaluator.evaluateExpression("1+2"));
	}

}
