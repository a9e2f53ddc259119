package org.zenlevik.core.model;

import java.util.Set;

import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * A reference to a whole {@link Core}, i.e. to one model file (or, for a folder, to a model package
 * folder).
 */
public interface ICoreReference extends IReference {

	/** @return the name of the core */
	String getName();

	/** @return the references of the cores inside this container, of the given types (all when null or empty) */
	Set<ICoreReference> getChildren(boolean recursive, ZenlevikType[] types) throws PersistenceException;

	/** @return true when a core of the given type may be placed in this one */
	boolean canContain(ZenlevikType type);

	/** @return true for a model package folder */
	boolean isFolder();

	/** @return true when the core's file (for a folder: the folder) exists */
	boolean resourceExists();

	@Override
	ICoreReference getParent();

	@Override
	ICoreReference reIdentify(String newId);

	@Override
	ICoreReference reParent(IReference oldParent, IReference newParent);

	@Override
	Core dereference() throws PersistenceException;
}
