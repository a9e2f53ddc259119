package org.eclipse.jet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Stand-in for JET's transformation project nature (org.eclipse.jet.jet2Nature), which no registry
 * serves for this IDE: a plain nature that configures nothing, so that projects made by the custom
 * step template carry it without an unknown-nature error.
 */
public class JET2Nature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
