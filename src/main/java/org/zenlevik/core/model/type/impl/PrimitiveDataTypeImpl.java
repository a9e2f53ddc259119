package org.zenlevik.core.model.type.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.type.TypePackage;

/**
 * A primitive type.
 */
public class PrimitiveDataTypeImpl extends ZenlevikElementImpl implements PrimitiveDataType {

	public PrimitiveDataTypeImpl() {
		super(TypePackage.eINSTANCE.getPrimitiveDataType());
	}

	public PrimitiveType getType() {
		return (PrimitiveType) get("type"); //$NON-NLS-1$
	}

	public void setType(PrimitiveType type) {
		set("type", type); //$NON-NLS-1$
	}

	public Object getRawType() {
		return getType();
	}

	public boolean isPrimitive() {
		return true;
	}

	@Override
	public String getDisplayString() {
		return getType().getLiteral();
	}
}
