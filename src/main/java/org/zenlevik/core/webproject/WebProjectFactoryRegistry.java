package org.zenlevik.core.webproject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.ZenlevikCorePlugin;

/**
 * Finds the web project of an Eclipse project through the web project factories contributed to
 * the extension point {@value #EXTENSION_POINT_ID} (elements with a "class" attribute naming an
 * {@link IWebProjectFactory}). This plug-in contributes {@link ProjectWebProjectFactory}; a project
 * that no factory knows has no web project and {@link #getWebProject(IProject)} answers null.
 */
public class WebProjectFactoryRegistry {

	public static final String EXTENSION_POINT_ID = "org.zenlevik.core.webProjectFactory"; //$NON-NLS-1$

	private static WebProjectFactoryRegistry instance;

	private final List<IWebProjectFactory> factories = new ArrayList<IWebProjectFactory>();

	private WebProjectFactoryRegistry() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			try {
				factories.add((IWebProjectFactory) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				ZenlevikCorePlugin.getDefault().getLog().log(e.getStatus());
			}
		}
	}

	public static synchronized WebProjectFactoryRegistry getInstance() {
		if (instance == null) {
			instance = new WebProjectFactoryRegistry();
		}
		return instance;
	}

	/**
	 * @return the web project the first contributed factory knows for the project, or null when
	 *         no factory knows it
	 */
	public IWebProject getWebProject(IProject project) {
		for (IWebProjectFactory factory : factories) {
			IWebProject webProject = factory.getWebProject(project);
			if (webProject != null) {
				return webProject;
			}
		}
		return null;
	}
}
