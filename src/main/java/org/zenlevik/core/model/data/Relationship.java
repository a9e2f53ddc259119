package org.zenlevik.core.model.data;

import org.zenlevik.core.model.bean.Property;

/**
 * A relationship of a data type to another one (its type is the target data type).
 */
public interface Relationship extends Property {

	Cardinality getCardinality();

	DataType getTargetDataType();

	void setTargetDataType(DataType target);

	/** @return the relationship of the target that goes the other way, or null */
	Relationship getReverseRelationship();

	void setReverseRelationship(Relationship reverse);
}
