package org.zenlevik.core.model;

/**
 * An object that can be addressed by an {@link IReference}.
 */
public interface IReferenceable {

	/** @return the reference of this object */
	IReference getReference();
}
