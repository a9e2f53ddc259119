package org.zenlevik.core.generation;

import java.util.Collection;

/**
 * The artifact definitions known to the generation of a project.
 */
public interface IArtifactSet {

	/** @return every definition, of every model type */
	Collection<IArtifactDefinition> getAllArtifactDefinitions();

	/** @return every definition for the type of the item's core, whether it generates or not */
	Collection<IArtifactDefinition> getAllArtifactDefinitions(CoreArtifactBuildItem item);

	/** @return the definitions for the type of the item's core that generate for that core */
	Collection<IArtifactDefinition> getArtifactDefinitions(CoreArtifactBuildItem item);
}
