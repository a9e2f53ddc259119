package org.zenlevik.core.webproject;

import org.eclipse.core.resources.IProject;

/**
 * Knows the web projects of one kind; contributed to the extension point
 * {@value WebProjectFactoryRegistry#EXTENSION_POINT_ID}.
 */
public interface IWebProjectFactory {

	/** @return the web project of the Eclipse project, or null when it is not one of this kind */
	IWebProject getWebProject(IProject project);
}
