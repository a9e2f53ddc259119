package org.zenlevik.core.generation;

import org.eclipse.emf.ecore.EObject;

/**
 * The Java collection types chosen for a collection property (or, attached to the project, for
 * all of them), attached to the element as an extrinsic object: the interface of the property's
 * type and the implementation it is created with, as qualified names.
 */
public interface CollectionPropertyGenerationModel extends EObject {

	String getInterfaceRawType();

	void setInterfaceRawType(String value);

	String getImplementationRawType();

	void setImplementationRawType(String value);
}
