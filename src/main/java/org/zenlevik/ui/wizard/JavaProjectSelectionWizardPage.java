/*
 * Project selection page limited to workspace projects with the Java nature; it always names the
 * same browser tray page.
 */
package org.zenlevik.ui.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.zenlevik.eclipse.util.WorkspaceUtils;

public class JavaProjectSelectionWizardPage extends ProjectSelectionWizardPage {

	/**
	 * Default constructor, creates a single-selection page.
	 */
	public JavaProjectSelectionWizardPage() {
		this(false);
	}
	
	public JavaProjectSelectionWizardPage(boolean multiSelect) {
		super(multiSelect);
	}
	
	protected IProject[] getProjects() {
		return WorkspaceUtils.getProjectsWithNature(JavaCore.NATURE_ID, false);
	}

	public String getBrowserTrayURL() {
		// A fixed page name without "/", so BrowserTrayWizardDialog expands it into a query URL.
		return "scaffolding1SelectProject.html";
	}
}
