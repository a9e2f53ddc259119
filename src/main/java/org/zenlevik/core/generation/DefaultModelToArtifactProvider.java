package org.zenlevik.core.generation;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.generation.facet.ZenlevikGenerationFacet;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

/**
 * A provider of the artifacts generated for a core by the project's {@link ArtifactBuilder};
 * subclasses make the locations (which know how to open them).
 */
public abstract class DefaultModelToArtifactProvider implements IModelToArtifactProvider {

	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference) throws CoreException {
		return deriveGeneratedArtifactLocations(reference, null);
	}

	public abstract List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference, String alias)
			throws CoreException;

	/** @return the existing files generated for the core by the definitions with the alias (all when null) */
	protected List<IFile> getArtifactLocations(ICoreReference reference, String alias) throws CoreException {
		if (reference == null) {
			return Collections.emptyList();
		}
		ArtifactBuilder builder = new ZenlevikGenerationFacet(reference.getIProject()).getBuilder();
		return builder.predictGeneratedArtifactLocations(CoreArtifactBuildItem.create(reference.getResource()), alias);
	}
}
