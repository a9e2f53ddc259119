package org.zenlevik.core.model;

import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * A core that holds other cores: it owns a folder (a project owns its models folder). It adapts to
 * the folder ({@code IResource}, {@code IContainer}) that holds its children.
 */
public interface Container extends Core, IAdaptable {

	/** @return the container holding this one, or null for a project */
	Container getParent() throws PersistenceException;

	/**
	 * @param recursive also the children of the children
	 * @param types the types to keep, or null for all
	 * @return the references of the cores inside this container
	 */
	default Set<ICoreReference> getChildrenReferences(boolean recursive, ZenlevikType[] types) throws PersistenceException {
		return getReference().getChildren(recursive, types);
	}

	/** @return the reference of the project holding this container */
	default ICoreReference getProjectReference() {
		return getReference().getProject();
	}

	/** Adapts to the folder holding the children (for a project, its models folder). */
	default <T> T getAdapter(Class<T> adapter) {
		IContainer folder = getReference().getResource().getParent();
		return adapter.isInstance(folder) ? adapter.cast(folder) : Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
