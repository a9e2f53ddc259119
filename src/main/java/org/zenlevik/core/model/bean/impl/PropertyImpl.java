package org.zenlevik.core.model.bean.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.CollectionType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PropertyTypeInitializer;

/**
 * The base of the properties.
 */
public abstract class PropertyImpl extends ZenlevikElementImpl implements Property {

	protected PropertyImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name"); //$NON-NLS-1$
	}

	public void setName(String name) {
		set("name", name); //$NON-NLS-1$
	}

	public IType getType() {
		return getDataType();
	}

	/** @return the value of the feature "dataType" of the subclass, or null when it has none */
	public IType getDataType() {
		EStructuralFeature dataType = eClass().getEStructuralFeature("dataType"); //$NON-NLS-1$
		return dataType == null ? null : (IType) eGet(dataType);
	}

	public void setDataType(IType type) {
		set("dataType", type); //$NON-NLS-1$
	}

	public BeanType getBeanType() {
		IType type = getDataType();
		return type instanceof BeanType ? (BeanType) type : null;
	}

	public boolean isCollection() {
		return (Boolean) get("collection"); //$NON-NLS-1$
	}

	public CollectionType getCollectionType() {
		return (CollectionType) get("collectionType"); //$NON-NLS-1$
	}

	public PropertyTypeInitializer getInitialValue() {
		return (PropertyTypeInitializer) get("initialValue"); //$NON-NLS-1$
	}

	public EList<Modifier> getModifiers() {
		return list("modifiers"); //$NON-NLS-1$
	}
}
