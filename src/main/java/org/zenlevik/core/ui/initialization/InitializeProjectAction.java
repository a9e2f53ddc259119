/*
 * Opens the project initialization wizard in a browser-tray dialog for the selected item. The
 * workbench supplies the active part through setActivePart and the selection through
 * selectionChanged. run checks the action id with LicenseManager, resolves the selected project
 * and passes it to the wizard. The dialog's parent is the part's shell, so setActivePart must have
 * been called before run.
 */
package org.zenlevik.core.ui.initialization;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.ui.initialization.wizard.InitializeProjectWizard;
import org.zenlevik.ui.util.SelectionUtils;
import org.zenlevik.ui.wizard.BrowserTrayWizardDialog;

/**
 * Action that opens the wizard for initializing ZenleVik Projects
 */
public class InitializeProjectAction implements IObjectActionDelegate {

	/**
	 * Holds the last structured selection; a non-structured selection leaves the earlier value in
	 * place.
	 */
	private IStructuredSelection currentSelection;
	private IWorkbenchPart targetPart;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}
	
	/**
	 * Uses only the first selected item: an IProject is returned as is, and an IReference yields
	 * its own project. Any other item, or no selection yet, gives null.
	 */
	public IProject getSelectedProject(){
		IProject project = null;
		if (currentSelection != null && SelectionUtils.getFirstItem(currentSelection) instanceof IProject) {
			project = (IProject)SelectionUtils.getFirstItem(currentSelection);
		}
		else if (currentSelection != null && SelectionUtils.getFirstItem(currentSelection) instanceof IReference){
			IReference r = (IReference)SelectionUtils.getFirstItem(currentSelection);
			project = r.getIProject();
		}
		return project;
	}
	
	public void run(IAction action) {
		//First validate the license
		if (!LicenseManager.getInstance().validateOperation(action.getId())) {
			// If the operation is not allowed, no wizard is opened.
			return;
		}
		
		InitializeProjectWizard wizard = new InitializeProjectWizard(getSelectedProject());
		BrowserTrayWizardDialog dialog = new BrowserTrayWizardDialog(getShell(), wizard);
		dialog.open();
	}

	public Shell getShell() {
		return targetPart.getSite().getShell();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			currentSelection = ((IStructuredSelection) selection);
		}
	}

	public IStructuredSelection getSelection() {
		return currentSelection;
	}
}
