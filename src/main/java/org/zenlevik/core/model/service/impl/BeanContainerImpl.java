package org.zenlevik.core.model.service.impl;

import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.bean.impl.BeanImpl;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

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

	public Set<ICoreReference> getChildrenReferences(boolean recursive, ZenlevikType[] types) throws PersistenceException {
		return getReference().getChildren(recursive, types);
	}

	public ICoreReference getProjectReference() {
		return getReference().getProject();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return getAdapter(this, adapter);
	}

	/** @return the container's folder when it is of the given type, else what the adapter manager gives */
	static <T> T getAdapter(Container container, Class<T> adapter) {
		IContainer folder = container.getReference().getResource().getParent();
		return adapter.isInstance(folder) ? adapter.cast(folder) : Platform.getAdapterManager().getAdapter(container, adapter);
	}
}
