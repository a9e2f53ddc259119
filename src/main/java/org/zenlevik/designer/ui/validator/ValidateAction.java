/*
 * Object action delegate that remembers the latest selection. When run, it first asks the license
 * manager about the action's id and then starts validation of that selection. A CoreException is
 * printed and shown to the user in an error dialog.
 */
package org.zenlevik.designer.ui.validator;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ValidateAction implements IObjectActionDelegate {

	private ISelection currentSelection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		// If the operation is refused for this action id, nothing is validated.
		if (!LicenseManager.getInstance().validateOperation(action.getId())) {
			return;
		}
		try {
			ValidationUtils.validate(currentSelection);
		} catch (CoreException e) {
			e.printStackTrace();
			ErrorDialog.openError(null, Messages.ValidateJob_ErrorValidating, null, e.getStatus());
		} 
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.currentSelection = selection;
	}

}
