package com.cisco.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionEvaluatorTest {

	ExpressionEvaluator evaluator = new ExpressionEvaluator();

	@Test
	public void knownCallIsEvaluated() {
		assertTrue(evaluator.evaluateExpression("randomInteger(\"5\")").matches("\\d{5}"));
	}

	@Test
	public void textThatIsNoCallComesBackAsGiven() {
		assertEquals("123d435", evaluator.evaluateExpression("123d435"));
	}

	@Test
	public void arithmeticIsEvaluated() {
		assertEquals("3", evaluator.evaluateExpression("1+2"));
	}

}
