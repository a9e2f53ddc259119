package org.zenlevik.integration.java.generation.specs;

import org.eclipse.emf.ecore.EObject;

/**
 * The project the artifacts of a category are generated into.
 */
public interface ArtifactCategoryMapping extends EObject {

	/** @return the id of the category */
	String getId();

	/**
	 * @return the project name, where
	 *         {@link org.zenlevik.core.generation.configuration.GenerationExtension#DEFAULT_WEB_PROJECT}
	 *         stands for the modeling project
	 */
	String getProject();

	void setProject(String project);

	/** @return the name of the project, the placeholder replaced by the modeling project's name */
	String getResolvedProjectName(String modelingProjectName);
}
