package org.zenlevik.core.model.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The kinds of collection of a collection property (EEnum CollectionType of the type package; {@link #toString()} gives the literal).
 */
public enum CollectionType implements ZenlevikEnumerator {
	DEFAULT, LIST, SET, SORTEDSET, ORDEREDSET, ARRAY; 

	public static final List<CollectionType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
