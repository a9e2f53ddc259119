package org.zenlevik.core.model.type;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * The initial value of a property, as text.
 */
public interface PropertyTypeInitializer extends ZenlevikElement {

	String getValue();

	void setValue(String value);
}
