package org.zenlevik.integration.java.generation.specs.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.core.generation.configuration.GenerationExtension;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.SpecsPackage;

/**
 * The project the artifacts of one category are generated into.
 */
public class ArtifactCategoryMappingImpl extends DynamicEObjectImpl implements ArtifactCategoryMapping {

	private static final SpecsPackage P = SpecsPackage.eINSTANCE;

	public ArtifactCategoryMappingImpl() {
		super(P.getArtifactCategoryMapping());
	}

	public String getId() {
		return (String) eGet(P.getArtifactCategoryMapping_Id());
	}

	public String getProject() {
		return (String) eGet(P.getArtifactCategoryMapping_Project());
	}

	public void setProject(String project) {
		eSet(P.getArtifactCategoryMapping_Project(), project);
	}

	public String getResolvedProjectName(String modelingProjectName) {
		return getProject().replace(GenerationExtension.DEFAULT_WEB_PROJECT, modelingProjectName);
	}
}
