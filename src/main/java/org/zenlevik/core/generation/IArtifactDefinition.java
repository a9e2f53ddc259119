package org.zenlevik.core.generation;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.specs.ArtifactType;
import org.zenlevik.core.model.IReference;

/**
 * Describes one file generated for each model object of a type: where it goes and what kind of
 * artifact it is.
 */
public interface IArtifactDefinition {

	/** Sets the context (modeling project and locations) the destinations are computed in. */
	void setContext(ConfigurableGenerationContext context);

	/** @return the ids of the categories the definition generates in for the referenced object */
	List<String> getCategories(IReference reference);

	/** @return the file generated for the referenced object in the category */
	IFile getDestination(IReference reference, String categoryId);

	/** @return the kind of artifact the definition generates */
	ArtifactType getType(IProject project);
}
