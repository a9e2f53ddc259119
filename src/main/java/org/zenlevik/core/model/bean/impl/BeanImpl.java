package org.zenlevik.core.model.bean.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.impl.CoreImpl;

/**
 * The base of the beans.
 */
public abstract class BeanImpl extends CoreImpl implements Bean {

	protected BeanImpl(EClass eClass) {
		super(eClass);
	}

	public EList<Property> getProperties() {
		return contents(BeanPackage.eINSTANCE.getProperty());
	}

	public EList<Method> getMethods() {
		return contents(BeanPackage.eINSTANCE.getMethod());
	}

	/** @return the elements of the given class held by the containment features, in feature order */
	@SuppressWarnings("unchecked")
	private <T> EList<T> contents(EClass type) {
		EList<T> result = new BasicEList<T>();
		for (EReference containment : eClass().getEAllContainments()) {
			if (containment.isMany() && type.isSuperTypeOf(containment.getEReferenceType())) {
				result.addAll((EList<T>) eGet(containment));
			}
		}
		return result;
	}
}
