package org.zenlevik.core.model.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The Java modifiers of a method or property (EEnum Modifier of the bean package; {@link #toString()} gives the literal).
 */
public enum Modifier implements Enumerator {
	PUBLIC("PUBLIC"), PROTECTED("PROTECTED"), PRIVATE("PRIVATE"), STATIC("STATIC"), FINAL("FINAL"), ABSTRACT("ABSTRACT"), TRANSIENT("TRANSIENT"); 

	public static final List<Modifier> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private Modifier(String literal) {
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
