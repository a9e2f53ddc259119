package org.zenlevik.core.generation;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.model.IReference;

/**
 * Finds the generated artifacts of a model element. Providers are contributed through the extension
 * point org.zenlevik.designer.ui.generatedartifacts.ModelToArtifactProvider.
 */
public interface IModelToArtifactProvider {

	/** @return the locations of every artifact generated for the element */
	List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference) throws CoreException;

	/** @return the locations of the artifacts with the alias (all when null) generated for the element */
	List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference, String alias)
			throws CoreException;

}
