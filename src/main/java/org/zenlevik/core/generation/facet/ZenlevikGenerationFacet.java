package org.zenlevik.core.generation.facet;

import org.eclipse.core.resources.IProject;
import org.zenlevik.core.generation.ArtifactBuilder;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;

/**
 * The code generation capability of a modeling project, giving the builder of its artifacts.
 */
public class ZenlevikGenerationFacet {

	private final IProject project;

	public ZenlevikGenerationFacet(IProject project) {
		this.project = project;
	}

	/** @return a new builder working in a new context of the project */
	public ArtifactBuilder getBuilder() {
		return new ArtifactBuilder(new ConfigurableGenerationContext(project));
	}
}
