package org.zenlevik.core.model.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The cardinality of a relationship (EEnum Cardinality of the data package; {@link #toString()} gives the literal).
 */
public enum Cardinality implements ZenlevikEnumerator {
	ONE, MANY; 

	public static final List<Cardinality> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
