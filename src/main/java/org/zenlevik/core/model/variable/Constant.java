package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.bean.Property;

/**
 * A named constant.
 */
public interface Constant extends Property, ITypeHolder {
}
