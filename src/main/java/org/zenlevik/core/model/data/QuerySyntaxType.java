package org.zenlevik.core.model.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The query language of a named query (EEnum QuerySyntaxType of the data package; {@link #toString()} gives the literal).
 */
public enum QuerySyntaxType implements ZenlevikEnumerator {
	JPQL, JPANATIVE; 

	public static final List<QuerySyntaxType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
