package org.zenlevik.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * A handle on a model element (a core, or an element inside a core) that can be held without loading the
 * model: it is backed by the element's URI (platform resource URI of the core file plus, for an element
 * inside a core, a fragment). Equal handles have equal URIs; {@link #toString()} gives the URI.
 * Adapts to {@link org.eclipse.emf.common.util.URI}.
 */
public interface IReference extends IAdaptable {

	/** @return the element's id: the core's name, or for an inner element its fragment */
	String getId();

	/** @return the type of the referenced element */
	ZenlevikType getType();

	/** @return the path of the element shown to users, e.g. "project:com.acme.Customer" */
	String getDisplayPath();

	/** @return the reference of the core or folder holding this element, null for a project */
	ICoreReference getParent();

	/** @return the nearest ancestor reference of one of the given types, or null */
	ICoreReference getParentOfType(ZenlevikType[] types);

	/** @return the reference of the core whose file holds this element (itself for a core) */
	ICoreReference getContainingCore();

	/** @return the nearest ancestor that is a core other than a folder (the indexed parent) */
	ICoreReference getIndexedParent();

	/** @return true when the given reference is this one or lies below it */
	boolean isAncestor(IReference reference);

	/** @return true when the element is a container core (it has a folder of its own) */
	boolean isContainer();

	/** @return the reference of the same element under another name */
	IReference reIdentify(String newId);

	/** @return the reference of this element once the ancestor oldParent is replaced with newParent */
	IReference reParent(IReference oldParent, IReference newParent);

	/** Loads (if needed) and returns the referenced element. */
	IZenlevikElement dereference() throws PersistenceException;

	/** @return the workspace resource holding the element (the core file) */
	IResource getResource();

	/** @return the Eclipse project holding the element */
	IProject getIProject();

	/** @return the reference of the model project core of the element's Eclipse project */
	ICoreReference getProject();
}
