package org.zenlevik.integration.java.generation.specs.impl;

import java.util.List;

import org.zenlevik.core.model.extension.impl.CoreExtensionImpl;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;
import org.zenlevik.integration.java.generation.specs.SpecsPackage;

/**
 * The generation settings of a project, stored beside its project core.
 */
public class GenerationSpecificationsImpl extends CoreExtensionImpl implements GenerationSpecifications {

	private static final SpecsPackage P = SpecsPackage.eINSTANCE;

	public GenerationSpecificationsImpl() {
		super(P.getGenerationSpecifications());
	}

	@SuppressWarnings("unchecked")
	public List<ArtifactCategoryMapping> getCategoryMappings() {
		return (List<ArtifactCategoryMapping>) eGet(P.getGenerationSpecifications_CategoryMappings());
	}

	public ArtifactCategoryMapping getCategoryMapping(String categoryId) {
		for (ArtifactCategoryMapping mapping : getCategoryMappings()) {
			if (categoryId.equals(mapping.getId())) {
				return mapping;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<ArtifactTypeMapping> getTypeMappings() {
		return (List<ArtifactTypeMapping>) eGet(P.getGenerationSpecifications_TypeMappings());
	}

	public boolean isMaven() {
		return (Boolean) eGet(P.getGenerationSpecifications_Maven());
	}
}
