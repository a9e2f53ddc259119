package org.zenlevik.core.generation.extension;

import org.eclipse.core.resources.IProject;
import org.zenlevik.core.generation.IArtifactSet;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;

/**
 * The generation set up for a modeling project: its context and its artifact definitions.
 */
public class ZenlevikGeneration {

	private final ConfigurableGenerationContext context;

	private ZenlevikGeneration(ConfigurableGenerationContext context) {
		this.context = context;
	}

	public static ZenlevikGeneration getGeneration(IProject project) {
		return new ZenlevikGeneration(new ConfigurableGenerationContext(project));
	}

	public ConfigurableGenerationContext getGenerationContext() {
		return context;
	}

	public IArtifactSet getArtifactSet() {
		return context.getArtifactSet();
	}
}
