/*
 * Same license check, project lookup and dialog as the superclass run, except that true is passed
 * as the wizard's second argument.
 */
package org.zenlevik.core.ui.initialization;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.jface.action.IAction;
import org.zenlevik.core.ui.initialization.wizard.InitializeProjectWizard;
import org.zenlevik.ui.wizard.BrowserTrayWizardDialog;

/**
 * Action that opens the wizard for initializing ZenleVik target projects
 */
public class InitializeTargetProjectAction extends InitializeProjectAction {
	
	@Override
	public void run(IAction action) {
		//First validate the license
		if(!LicenseManager.getInstance().validateOperation(action.getId())){
			return;
		}
		
		InitializeProjectWizard wizard = new InitializeProjectWizard(getSelectedProject(), true);
		BrowserTrayWizardDialog dialog = new BrowserTrayWizardDialog(getShell(), wizard);
		dialog.open();
	}
}
