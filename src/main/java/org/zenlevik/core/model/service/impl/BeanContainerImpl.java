package org.zenlevik.core.model.service.impl;

import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.bean.impl.BeanImpl;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * The base of the beans that are containers (services, web controllers): they own a folder holding
 * their operations.
 */
public abstract class BeanContainerImpl extends BeanImpl implements Container {

	protected BeanContainerImpl(EClass eClass) {
		super(eClass);
	}

	public Container getParent() throws PersistenceException {
		ICoreReference parent = getReference().getParent();
		return parent == null ? null : (Container) load(parent);
	}
}
