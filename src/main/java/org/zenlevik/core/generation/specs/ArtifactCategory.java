package org.zenlevik.core.generation.specs;

/**
 * A category of artifact definitions ("model", "web", ...) chosen for generation when a project is
 * initialized; each category is generated into the project its category mapping names.
 */
public class ArtifactCategory {

	private final String id;

	public ArtifactCategory(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
