package org.zenlevik.core.ui.util;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.eclipse.util.WorkspaceUtils;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;

/**
 * This provides a set of util methods that are UI related and depends on Eclipse environment. These methods are useful for code generation
 * for user interfaces.
 * 
 */
public class UIModelUtils {

	/**
	 * Retrieves the eclipse generic project that has the web implementation
	 * 
	 * @param modelingProject
	 *            The project to have the web generated code
	 * @return {@link IProject} The eclipse project that is the web artifacts of Zenlevik project, or <code>null</code> if there is no web
	 *         category mapping
	 */
	public static IProject getWebProject(Project modelingProject) {
		// This assumes the project has a GenerationSpecifications extension, or the next line
		// throws.
		GenerationSpecifications genSpec = (GenerationSpecifications) ModelExtensionFactory.getModelExtensionManager()
			.getCoreExtensionByType(modelingProject, GenerationSpecifications.class);

		List<ArtifactCategoryMapping> artifactCategories = genSpec.getCategoryMappings();
		// The first mapping with the id "web" wins, and the comparison is case-sensitive.
		for (ArtifactCategoryMapping artifactCategoryMapping : artifactCategories)
			if (artifactCategoryMapping.getId().equals("web")) {
				String projectName = artifactCategoryMapping.getResolvedProjectName(modelingProject.getName());
				// The returned project may not exist in the workspace.
				IProject eclipseProject = WorkspaceUtils.getProject(projectName);
				return eclipseProject;
			}
		return null;
	}
}
