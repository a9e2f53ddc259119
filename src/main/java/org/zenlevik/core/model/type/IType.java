package org.zenlevik.core.model.type;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * The type of a property: a primitive type or a bean.
 */
public interface IType extends ZenlevikElement {

	/** @return the primitive type or the bean this type stands for */
	Object getRawType();

	boolean isPrimitive();
}
