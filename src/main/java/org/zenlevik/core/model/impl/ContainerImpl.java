package org.zenlevik.core.model.impl;

import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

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

	public Set<ICoreReference> getChildrenReferences(boolean recursive, ZenlevikType[] types) throws PersistenceException {
		return getReference().getChildren(recursive, types);
	}

	public ICoreReference getProjectReference() {
		return getReference().getProject();
	}

	/** Adapts to the folder holding the children (for a project, its models folder). */
	public <T> T getAdapter(Class<T> adapter) {
		IContainer folder = getReference().getResource().getParent();
		return adapter.isInstance(folder) ? adapter.cast(folder) : Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
