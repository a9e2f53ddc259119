package org.zenlevik.designer.ui.project.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.zenlevik.core.model.Project;

/**
 * Defines any additional pages that want to contribute to project creation
 * 
 */
public interface ZenlevikProjectWizardPage extends IWizardPage {

	/**
	 * Callback when the wizard completes successfully
	 *
	 * @param project the new eclipse resource
	 * @param zenlevikProject the new Zenlevik model
	 * @param monitor progress monitor
	 * @throws CoreException
	 */
	void performFinish(IProject project, Project zenlevikProject, IProgressMonitor monitor) throws CoreException;

}
