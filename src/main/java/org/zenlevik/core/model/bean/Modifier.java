package org.zenlevik.core.model.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * The Java modifiers of a method or property (EEnum Modifier of the bean package; {@link #toString()} gives the literal).
 */
public enum Modifier implements ZenlevikEnumerator {
	PUBLIC, PROTECTED, PRIVATE, STATIC, FINAL, ABSTRACT, TRANSIENT; 

	public static final List<Modifier> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
