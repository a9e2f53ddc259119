package org.zenlevik.core.model;

import java.util.List;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * A named model object stored in a file of its own (the root of one resource). Its first two features
 * are name (feature id 0) and description (1).
 */
public interface Core extends ZenlevikElement {

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/** @return the id of the core (its name) */
	String getId();

	/** @return the internal id kept beside the name, or null */
	String getInternalId();

	ICoreReference getReference();

	/** Gives the core the reference it has below the new parent (its resource URI follows). */
	void reParent(ICoreReference newParent);

	/** @return true when the core has been saved to a file */
	boolean isPersisted();

	/** @return true when the core is derived from other models and must not be edited */
	boolean isDerived();

	/** Saves the core to its file. */
	void save() throws PersistenceException;

	/** Creates the file of this new core under the parent, and returns the core. */
	Core create(Container parent) throws PersistenceException;

	/** Creates the file of this new core under the parent, in the given resource set. */
	Core create(Container parent, ResourceSet resourceSet) throws PersistenceException;

	/** @return the model project holding this core */
	Project getProject() throws PersistenceException;

	/** @return the extensions of this core (loaded, so that their proxies resolve) */
	List<CoreExtension> getExtensions();

	/**
	 * @param includeInherited also the extensions of the cores this one is an extension of
	 * @return the extensions of this core
	 */
	List<CoreExtension> getExtensions(boolean includeInherited);

	/** @return the core this one extends, or the core itself when it is no extension */
	Core getExtendedCore();
}
