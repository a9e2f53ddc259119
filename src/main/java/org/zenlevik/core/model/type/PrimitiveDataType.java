package org.zenlevik.core.model.type;

/**
 * A primitive type.
 */
public interface PrimitiveDataType extends IType {

	PrimitiveType getType();

	void setType(PrimitiveType type);
}
