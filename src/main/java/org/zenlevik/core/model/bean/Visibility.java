package org.zenlevik.core.model.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The visibility of a method (EEnum Visibility of the bean package; {@link #toString()} gives the literal).
 */
public enum Visibility implements Enumerator {
	PUBLIC("PUBLIC"), PROTECTED("PROTECTED"), PRIVATE("PRIVATE"); 

	public static final List<Visibility> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private Visibility(String literal) {
		this.literal = literal;
	}

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
