package org.zenlevik.integration.java.generation.specs;

import java.util.List;

import org.zenlevik.core.model.extension.CoreExtension;

/**
 * The generation settings of a modeling project, stored as an extension of its project core: the
 * project each artifact category is generated into, the folder of each artifact type, and whether
 * the project is built with Maven. Where a project has none, the defaults of
 * {@link org.zenlevik.core.generation.configuration.GenerationExtension} apply.
 */
public interface GenerationSpecifications extends CoreExtension {

	List<ArtifactCategoryMapping> getCategoryMappings();

	/** @return the mapping of the category, or null */
	ArtifactCategoryMapping getCategoryMapping(String categoryId);

	List<ArtifactTypeMapping> getTypeMappings();

	boolean isMaven();
}
