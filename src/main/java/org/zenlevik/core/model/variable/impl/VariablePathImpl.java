package org.zenlevik.core.model.variable.impl;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.variable.ITypeHolder;
import org.zenlevik.core.model.variable.IVariablePathRoot;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * A variable path.
 */
public class VariablePathImpl extends ZenlevikElementImpl implements VariablePath {

	public VariablePathImpl() {
		super(VariablePackage.eINSTANCE.getVariablePath());
	}

	public IVariablePathRoot getRoot() {
		return (IVariablePathRoot) get("root"); //$NON-NLS-1$
	}

	public void setRoot(IVariablePathRoot root) {
		set("root", root); //$NON-NLS-1$
	}

	public EList<Property> getOrderedRelationships() {
		return list("orderedRelationships"); //$NON-NLS-1$
	}

	public Property getLeaf() {
		return (Property) get("leaf"); //$NON-NLS-1$
	}

	public void setLeaf(Property leaf) {
		set("leaf", leaf); //$NON-NLS-1$
	}

	public boolean isSetLeaf() {
		return eIsSet(eClass().getEStructuralFeature("leaf")); //$NON-NLS-1$
	}

	/** @return the property the path ends at: the leaf, else the last relationship, else null */
	private Property getEnd() {
		EList<Property> relationships = getOrderedRelationships();
		return isSetLeaf() ? getLeaf() : relationships.isEmpty() ? null : relationships.get(relationships.size() - 1);
	}

	public IType getEndType() {
		Property end = getEnd();
		if (end != null) {
			return end.getType();
		}
		return getRoot() instanceof ITypeHolder ? ((ITypeHolder) getRoot()).getDataType() : null;
	}

	public boolean isCollection() {
		Property end = getEnd();
		if (end == null) {
			end = getRoot() instanceof Property ? (Property) getRoot() : null;
		}
		return end != null && end.isCollection();
	}

	/** @return the names of the root, the relationships and the leaf, joined with dots */
	@Override
	public String getDisplayString() {
		StringBuilder path = new StringBuilder(getRoot() == null ? "" : getRoot().getDisplayString()); //$NON-NLS-1$
		for (Property relationship : getOrderedRelationships()) {
			path.append('.').append(relationship.getName());
		}
		if (isSetLeaf()) {
			path.append('.').append(getLeaf().getName());
		}
		return path.toString();
	}
}
