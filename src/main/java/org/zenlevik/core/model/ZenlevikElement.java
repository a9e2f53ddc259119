package org.zenlevik.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An EMF model element; every object of the model is one.
 */
public interface ZenlevikElement extends EObject, IZenlevikElement {

	/** @return the extrinsic objects attached to this element (contained, saved with it) */
	EList<EObject> getExtrinsics();
}
