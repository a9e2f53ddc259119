package org.zenlevik.core.model.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The visibility of a method (EEnum Visibility of the bean package; {@link #toString()} gives the literal).
 */
public enum Visibility implements ZenlevikEnumerator {
	PUBLIC, PROTECTED, PRIVATE; 

	public static final List<Visibility> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
