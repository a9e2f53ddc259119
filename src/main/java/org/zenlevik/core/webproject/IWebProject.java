package org.zenlevik.core.webproject;

import org.eclipse.core.resources.IContainer;

/**
 * The web side of an Eclipse project, as a web project factory sees it.
 */
public interface IWebProject {

	/** @return the folder holding the project's web content (pages, static files) */
	IContainer getWebRootFolder();
}
