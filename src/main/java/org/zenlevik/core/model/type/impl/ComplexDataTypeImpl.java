package org.zenlevik.core.model.type.impl;

import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.TypePackage;

/**
 * The type of the values that are instances of a data type.
 */
public class ComplexDataTypeImpl extends BeanTypeImpl implements ComplexDataType {

	public ComplexDataTypeImpl() {
		super(TypePackage.eINSTANCE.getComplexDataType());
	}
}
