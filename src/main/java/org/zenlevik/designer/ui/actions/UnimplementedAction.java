/*
 * Stands in for a real handler by showing an informational "not implemented" dialog for whatever
 * action is bound to it. The window passed to init is kept only to parent that dialog.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * @deprecated
 */
@Deprecated
public class UnimplementedAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Set only by init, and run dereferences it, so the workbench must call init before run.
	 */
	private IWorkbenchWindow activeWindow = null;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		activeWindow = window;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// The dialog is modal on the window's shell, so run returns only after the user closes it.
		Shell shell = activeWindow.getShell();   
        MessageDialog.openInformation(shell, "Alert", "The selected action is not implemented."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
