package org.zenlevik.core.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The language of a step's code (EEnum Language of the model package).
 */
public enum Language implements Enumerator {
	JAVA("java"), GROOVY("groovy"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String literal;

	private Language(String literal) {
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
