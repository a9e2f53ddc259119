package org.zenlevik.core.model;

import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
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
	Set<ICoreReference> getChildrenReferences(boolean recursive, ZenlevikType[] types) throws PersistenceException;

	/** @return the reference of the project holding this container */
	ICoreReference getProjectReference();
}
