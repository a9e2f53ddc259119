package org.zenlevik.core.model;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The language of a step's code (EEnum Language of the model package).
 */
public enum Language implements ZenlevikEnumerator {
	JAVA("java"), GROOVY("groovy"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String literal;

	private Language(String literal) {
		this.literal = literal;
	}

	@Override
	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
