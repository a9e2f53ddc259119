/*
 * Runs code generation for whatever is selected in the workbench when a licence check allows it.
 * The workbench pushes each selection change into a stored field, and run hands that stored
 * selection to GenerateUtils.generate. A CoreException from generation is reported through the
 * workbench status manager.
 */
package org.zenlevik.designer.ui.generator;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.statushandlers.StatusManager;

public class GenerateAction implements IObjectActionDelegate {

    /**
     * Last selection reported by selectionChanged; run uses it, so it is null until the workbench
     * has reported a selection.
     */
    private ISelection currentSelection;

    /**
     * Constructor for GenerateAction.
     */
    public GenerateAction() {
        super();
    }

    /* （非 Javadoc）
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /* （非 Javadoc）
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        // The action id is the operation checked against the licence; a refused check ends the
        // action silently, with no generation and no message.
        if (!LicenseManager.getInstance().validateOperation(action.getId())) {
            return;
        }
        try {
            // Generation itself runs in a background job scheduled by GenerateUtils, so this call
            // does not block until the code is written.
            GenerateUtils.generate(currentSelection);
        } catch (CoreException e) {
            // Generation failures are logged and shown to the user.
            StatusManager.getManager().handle(e.getStatus(), StatusManager.LOG | StatusManager.SHOW);
        }
    }

    /* （非 Javadoc）
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        // Only stored here; nothing else is done until run is called.
        currentSelection = selection;
    }
}
