package org.zenlevik.core.model.data.impl;

import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.impl.PropertyImpl;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.IType;

/**
 * A relationship between data types.
 */
public class RelationshipImpl extends PropertyImpl implements Relationship {

	public RelationshipImpl() {
		super(DataPackage.eINSTANCE.getRelationship());
	}

	public Cardinality getCardinality() {
		return (Cardinality) get("cardinality"); //$NON-NLS-1$
	}

	public DataType getTargetDataType() {
		return (DataType) get("targetDataType"); //$NON-NLS-1$
	}

	public void setTargetDataType(DataType target) {
		set("targetDataType", target); //$NON-NLS-1$
	}

	public Relationship getReverseRelationship() {
		return (Relationship) get("reverseRelationship"); //$NON-NLS-1$
	}

	public void setReverseRelationship(Relationship reverse) {
		set("reverseRelationship", reverse); //$NON-NLS-1$
	}

	/** @return a (new, uncontained) complex type of the target data type, or null without target */
	@Override
	public IType getDataType() {
		if (getTargetDataType() == null) {
			return null;
		}
		ComplexDataType type = ZenlevikModelFactory.createInstance(ComplexDataType.class);
		type.setType(getTargetDataType());
		return type;
	}

	/** @return true for a relationship to many */
	@Override
	public boolean isCollection() {
		return getCardinality() == Cardinality.MANY;
	}
}
