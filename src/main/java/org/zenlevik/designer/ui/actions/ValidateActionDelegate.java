/*
 * Validates the current workbench selection when the action runs, provided the license manager
 * accepts the operation named by the action's id. selectionChanged stores each new selection, and
 * run passes it unchanged to ValidationUtils.validate.
 */
package org.zenlevik.designer.ui.actions;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.designer.ui.validator.ValidationUtils;

public class ValidateActionDelegate implements IWorkbenchWindowActionDelegate {
    /**
     * Most recent selection from selectionChanged; it is null if run comes before any selection
     * was reported.
     */
    private ISelection selection;

    /*
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    public void dispose() {
    }

    /*
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    public void init( IWorkbenchWindow window ) {
        // Nothing to do, the selection will tell us what we need to know
    }

    /*
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run( IAction action ) {
        // A refused id ends the run before any validation is attempted.
        if (!LicenseManager.getInstance().validateOperation(action.getId())) {
            return;
        }
        
        try {
            ValidationUtils.validate(selection);
        } catch (CoreException e) {
            // A CoreException is logged through the core plugin and not rethrown, so a validation
            // failure never propagates out of the action.
            ZenlevikCorePlugin.getPlugin().logError(Messages.ValidateActionDelegate_validationExceptionMessage, e);
        }
    }

    /*
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged( IAction action, ISelection selection ) {
        this.selection = selection;
    }

}
