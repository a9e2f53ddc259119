package org.zenlevik.core.model;

import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * An element of the model: a core (the root object of one model file) or an object inside one.
 */
public interface IZenlevikElement extends IReferenceable {

	/** @return the reference addressing this element */
	IReference getReference();

	/** @return the type of this element */
	ZenlevikType getZenlevikType();

	/** @return the core holding this element (the element itself for a core) */
	Core getRootCore();

	/** @return the name shown to users */
	String getDisplayString();

	/** @return the path shown to users, e.g. "project:com.acme.Customer" */
	String getDisplayPath();

	/**
	 * @return the first extrinsic object (an object attached to the element by another part of the
	 *         tool, such as generation settings) of the given type, or null
	 */
	<T extends EObject> T getExtrinsic(Class<T> type);
}
