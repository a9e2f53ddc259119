package org.zenlevik.core.model.type.impl;

import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.TypePackage;

/**
 * The type of the values that are beans of one bean.
 */
public class BeanTypeImpl extends ZenlevikElementImpl implements BeanType {

	public BeanTypeImpl() {
		this(TypePackage.eINSTANCE.getBeanType());
	}

	protected BeanTypeImpl(EClass eClass) {
		super(eClass);
	}

	public Bean getType() {
		return (Bean) get("type"); //$NON-NLS-1$
	}

	public void setType(Bean type) {
		set("type", type); //$NON-NLS-1$
	}

	public Object getRawType() {
		return getType();
	}

	public boolean isPrimitive() {
		return false;
	}

	/** @return the name of the bean */
	@Override
	public String getDisplayString() {
		return getType() == null ? null : getType().getDisplayString();
	}
}
