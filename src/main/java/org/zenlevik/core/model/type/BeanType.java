package org.zenlevik.core.model.type;

import org.zenlevik.core.model.bean.Bean;

/**
 * The type of the values that are beans of one bean (a reference to the bean's core).
 */
public interface BeanType extends IType {

	Bean getType();

	void setType(Bean type);
}
