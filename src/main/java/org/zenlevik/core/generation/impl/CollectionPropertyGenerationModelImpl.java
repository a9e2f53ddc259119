package org.zenlevik.core.generation.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.GenerationPackage;

/**
 * The Java collection types chosen for a collection property or for a project.
 */
public class CollectionPropertyGenerationModelImpl extends DynamicEObjectImpl implements CollectionPropertyGenerationModel {

	private static final GenerationPackage P = GenerationPackage.eINSTANCE;

	public CollectionPropertyGenerationModelImpl() {
		super(P.getCollectionPropertyGenerationModel());
	}

	public String getInterfaceRawType() {
		return (String) eGet(P.getCollectionPropertyGenerationModel_InterfaceRawType());
	}

	public void setInterfaceRawType(String value) {
		eSet(P.getCollectionPropertyGenerationModel_InterfaceRawType(), value);
	}

	public String getImplementationRawType() {
		return (String) eGet(P.getCollectionPropertyGenerationModel_ImplementationRawType());
	}

	public void setImplementationRawType(String value) {
		eSet(P.getCollectionPropertyGenerationModel_ImplementationRawType(), value);
	}
}
