package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PropertyTypeInitializer;

/**
 * An element with a declared type and an initial value.
 */
public interface ITypeHolder extends ZenlevikElement {

	IType getDataType();

	void setDataType(IType type);

	PropertyTypeInitializer getInitialValue();
}
