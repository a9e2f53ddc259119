package org.zenlevik.core.model.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The kinds of collection of a collection property (EEnum CollectionType of the type package; {@link #toString()} gives the literal).
 */
public enum CollectionType implements Enumerator {
	DEFAULT("DEFAULT"), LIST("LIST"), SET("SET"), SORTEDSET("SORTEDSET"), ORDEREDSET("ORDEREDSET"), ARRAY("ARRAY"); 

	public static final List<CollectionType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private CollectionType(String literal) {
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
