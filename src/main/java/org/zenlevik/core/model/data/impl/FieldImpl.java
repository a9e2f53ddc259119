package org.zenlevik.core.model.data.impl;

import org.zenlevik.core.model.bean.impl.PropertyImpl;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.type.PrimitiveDataType;

/**
 * A field of a data type.
 */
public class FieldImpl extends PropertyImpl implements Field {

	public FieldImpl() {
		super(DataPackage.eINSTANCE.getField());
	}

	@Override
	public PrimitiveDataType getDataType() {
		return (PrimitiveDataType) super.getDataType();
	}

	public boolean isPrimaryKey() {
		return (Boolean) get("primaryKey"); //$NON-NLS-1$
	}

	public void setPrimaryKey(boolean primaryKey) {
		set("primaryKey", primaryKey); //$NON-NLS-1$
	}
}
