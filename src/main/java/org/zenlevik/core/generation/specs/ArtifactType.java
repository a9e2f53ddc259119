package org.zenlevik.core.generation.specs;

/**
 * The kind of a generated artifact, which decides the folder it is written to: "java", "java.test",
 * "resource", "resource.test", "config" or "web.application" (see
 * {@link org.zenlevik.core.generation.jet.ConfigurableGenerationContext#getPathForType(ArtifactType)}).
 */
public class ArtifactType {

	private final String id;

	public ArtifactType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
