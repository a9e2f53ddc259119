package org.zenlevik.core.model.impl;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The Java enums of the model's EEnums: a value's number is its ordinal, its name the constant's name,
 * and its literal the name too unless the enum gives another (as {@link Object#toString()} does).
 */
public interface ZenlevikEnumerator extends Enumerator {

	default int getValue() {
		return ((Enum<?>) this).ordinal();
	}

	default String getName() {
		return ((Enum<?>) this).name();
	}

	default String getLiteral() {
		return getName();
	}
}
