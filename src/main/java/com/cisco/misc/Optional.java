/*
 * Holds either a single value or nothing, with null standing for the omitted state. Null is
 * rejected on set, and getValue throws IllegalStateException when the value is omitted, so callers
 * check ispresent first.
 */
package com.cisco.misc;

public class Optional<Value> {
	private Value value;

	public Optional() {
		value = null;
	}

	public Optional(Value value) {
		if (null == value) {
			throw new NullPointerException("Setting null Optional value");
		}

		this.value = value;
	}

	public void setValue(Value value) {
		if (null == value) {
			throw new NullPointerException("Setting null Optional value");
		}

		this.value = value;
	}

	public Value getValue() {
		if (null == value) {
			throw new IllegalStateException("Referencing omitted optional value");
		}

		return value;
	}

	public boolean ispresent() {
		return null != value;
	}

	public void omit() {
		value = null;
	}

}
