package org.zenlevik.core.model.variable;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.type.IType;

/**
 * A path from a root variable through relationships to a leaf property, e.g. "customer.orders.total".
 */
public interface VariablePath extends ZenlevikElement {

	IVariablePathRoot getRoot();

	void setRoot(IVariablePathRoot root);

	/** @return the properties between the root and the leaf, in order */
	EList<Property> getOrderedRelationships();

	Property getLeaf();

	void setLeaf(Property leaf);

	boolean isSetLeaf();

	/** @return the type of the element the path ends at */
	IType getEndType();

	/** @return true when the element the path ends at is a collection */
	boolean isCollection();
}
