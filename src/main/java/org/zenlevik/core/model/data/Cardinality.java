package org.zenlevik.core.model.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The cardinality of a relationship (EEnum Cardinality of the data package; {@link #toString()} gives the literal).
 */
public enum Cardinality implements Enumerator {
	ONE("ONE"), MANY("MANY"); 

	public static final List<Cardinality> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private Cardinality(String literal) {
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
