package org.zenlevik.core.webproject;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;

/**
 * The web project factory of this plug-in: every open project is a web project whose web root is the
 * folder the generation puts its "web.application" artifacts in (the project's generation
 * specifications, else {@link org.zenlevik.core.generation.configuration.GenerationExtension#DEFAULT_WEB_APPLICATION_LOC}).
 */
public class ProjectWebProjectFactory implements IWebProjectFactory {

	public IWebProject getWebProject(final IProject project) {
		if (!project.isAccessible()) {
			return null;
		}
		return new IWebProject() {
			public IContainer getWebRootFolder() {
				return project.getFolder(new ConfigurableGenerationContext(project).getSpecifications().getFolder("web.application")); //$NON-NLS-1$
			}
		};
	}
}
