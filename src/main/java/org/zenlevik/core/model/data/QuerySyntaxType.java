package org.zenlevik.core.model.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The query language of a named query (EEnum QuerySyntaxType of the data package; {@link #toString()} gives the literal).
 */
public enum QuerySyntaxType implements Enumerator {
	JPQL("JPQL"), JPANATIVE("JPANATIVE"); 

	public static final List<QuerySyntaxType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private QuerySyntaxType(String literal) {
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
