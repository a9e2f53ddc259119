package org.zenlevik.core.model.data;

import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;

/**
 * A field of a data type.
 */
public interface Field extends Property {

	boolean isPrimaryKey();

	void setPrimaryKey(boolean primaryKey);

	/** @return the primitive type of the field */
	PrimitiveDataType getDataType();

	void setDataType(IType type);
}
