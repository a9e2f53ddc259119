package org.zenlevik.integration.java.generation.specs.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.SpecsPackage;

/**
 * The folder the artifacts of one type are generated into.
 */
public class ArtifactTypeMappingImpl extends DynamicEObjectImpl implements ArtifactTypeMapping {

	private static final SpecsPackage P = SpecsPackage.eINSTANCE;

	public ArtifactTypeMappingImpl() {
		super(P.getArtifactTypeMapping());
	}

	public String getArtifactTypeId() {
		return (String) eGet(P.getArtifactTypeMapping_ArtifactTypeId());
	}

	public String getFolder() {
		return (String) eGet(P.getArtifactTypeMapping_Folder());
	}

	public void setFolder(String folder) {
		eSet(P.getArtifactTypeMapping_Folder(), folder);
	}
}
