/*
 * Template for window actions that open a creation wizard. init stores the window and
 * selectionChanged stores the selection. run checks the licence, builds the wizard through
 * constructWizard, initialises it with the workbench and the selection, and opens it in a
 * WizardDialog.
 */
package org.zenlevik.designer.ui.actions;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * An abstract implementation of the <code>IActionDelegate</code> interface that 
 * creates and run the wizard to create a new Core object.
 */
public abstract class NewCoreObjectActionDelegate implements
	IWorkbenchWindowActionDelegate {
	
	/**
	 * The active window.
	 */
	protected IWorkbenchWindow activeWindow;

	/**
	 * The active selection.
	 */
	protected ISelection activeSelection;

	/**
	 * Constructs and property initializes the wizard
	 * to be used by this action.
	 * @return The wizard.
	 */
	abstract protected INewWizard constructWizard();
	
	/**
	 * The default constructor.
	 */
	public NewCoreObjectActionDelegate() {	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		// Kept for subclasses; run itself takes its shell from the workbench.
		activeWindow = window;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		if (!LicenseManager.getInstance().validateOperation(action.getId())) return;
		
		StructuredSelection currentSelection = null;
		
		// Only a tree selection is passed on, copied into a plain StructuredSelection; any other
		// selection, or none, gives the wizard null.
		if (activeSelection!=null && activeSelection instanceof TreeSelection) {
			currentSelection = new StructuredSelection(((TreeSelection)activeSelection).toArray());	
		}		
			
		// A new wizard is built on every run, because a wizard is not reused once its dialog has
		// closed.
		INewWizard wizard = constructWizard();
		
		IWorkbench workbench = ZenlevikCoreUIPlugin.getDefault().getWorkbench();
		
		wizard.init(workbench, currentSelection);
		
		// The dialog's parent is the active workbench window's shell, so a window must be active
		// when the action runs.
		WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
		
		dialog.open();		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		activeSelection = selection;
	}	
}
