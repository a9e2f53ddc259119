/*
 * Checks whether a project already has the Spring capability and, if it lacks it, asks the user
 * whether to add it by running an initialization wizard.
 */
package org.zenlevik.core.ui.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.initialization.wizard.InitializeProjectWizard;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.wizard.BrowserTrayWizardDialog;

public class ProjectUtils {

	public static boolean checkAndPromptForSpringCapability(IProject project) {
		// Any non-null result from ModelUtils.getProject returns true at once, without a prompt.
		if (ModelUtils.getProject(project) != null) {
			return true;
		}
		// The doubled single quotes are NLS escaping, so the project name appears inside single
		// quotes.
		String message = NLS
				.bind("The project ''{0}'' is not configured for Spring code generation support. Would you like to add that capability now?", project.getName());
		if (MessageDialog
				.openQuestion(EclipseUIUtils.getActiveWorkbenchShell(), "Add Spring support to the project?", message)) {
			InitializeProjectWizard wizard = new InitializeProjectWizard(project);
			BrowserTrayWizardDialog dialog = new BrowserTrayWizardDialog(EclipseUIUtils.getActiveWorkbenchShell(), wizard);
			// Returns true only if the wizard dialog closes with OK; declining the question or
			// cancelling the wizard gives false.
			if (dialog.open() == Window.OK) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}
}
