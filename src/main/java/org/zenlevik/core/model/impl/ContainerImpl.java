package org.zenlevik.core.model.impl;

import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * The base of the containers: cores owning a folder (the folder holding their file) with the cores
 * inside it.
 */
public abstract class ContainerImpl extends CoreImpl implements Container {

	protected ContainerImpl(EClass eClass) {
		super(eClass);
	}

	public Container getParent() throws PersistenceException {
		ICoreReference parent = getReference().getParent();
		return parent == null ? null : (Container) load(parent);
	}
}
