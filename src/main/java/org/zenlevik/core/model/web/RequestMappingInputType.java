package org.zenlevik.core.model.web;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

/**
 * How an input of a mapped operation gets its value: from a request parameter or from a model
 * attribute.
 */
public enum RequestMappingInputType implements ZenlevikEnumerator {

	REQUESTPARAM("RequestParam"), //$NON-NLS-1$
	MODELATTRIBUTE("ModelAttribute"); //$NON-NLS-1$

	public static final List<RequestMappingInputType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final String literal;

	private RequestMappingInputType(String literal) {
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
