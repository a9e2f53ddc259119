package org.zenlevik.core.model.data.impl;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.bean.impl.BeanImpl;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;

/**
 * A data type.
 */
public class DataTypeImpl extends BeanImpl implements DataType {

	public DataTypeImpl() {
		super(DataPackage.eINSTANCE.getDataType());
	}

	public EList<Field> getFields() {
		return list("fields"); //$NON-NLS-1$
	}

	public Field getField(String name) {
		return named(getFields(), name);
	}

	public EList<Relationship> getRelationships() {
		return list("relationships"); //$NON-NLS-1$
	}

	public Relationship getRelationship(String name) {
		return named(getRelationships(), name);
	}

	private static <T extends Property> T named(EList<T> properties, String name) {
		for (T property : properties) {
			if (name.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}
}
