package org.zenlevik.core.model.data;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.bean.Bean;

/**
 * A data type: a bean with fields and relationships to other data types.
 */
public interface DataType extends Bean {

	EList<Field> getFields();

	/** @return the field of the given name, or null */
	Field getField(String name);

	EList<Relationship> getRelationships();

	/** @return the relationship of the given name, or null */
	Relationship getRelationship(String name);
}
