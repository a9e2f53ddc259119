package org.zenlevik.core.model.type;

/**
 * The type of the values that are instances of a data type.
 */
public interface ComplexDataType extends BeanType, TypeProxy {
}
