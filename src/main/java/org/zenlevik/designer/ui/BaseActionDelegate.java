/*
 * Base for object-contribution actions: the workbench reports each selection change, which is
 * stored and may switch the action on or off, and running the action hands every element of the
 * stored selection in turn to the subclass's doAction. Subclasses supply doAction and may override
 * isEnabledForSelection. selectionChanged must come before run, because run reads the stored
 * selection.
 */
package org.zenlevik.designer.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * An implementation of the Eclipse IObjectActionDelegate interface that provides
 * access to the selected objects and their types when the run method is called.
 * 
 */
public abstract class BaseActionDelegate implements IObjectActionDelegate {
	
    /**
     * Holds the last selection the workbench reported; it stays null until selectionChanged is
     * first called.
     */
    private ISelection currentSelection;
    
    /**
     * @see org.eclipse.ui.actions.ActionDelegate#selectionChanged(IAction,ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        currentSelection = selection;
        
        // Enablement is recomputed only for structured content; for any other selection the action
        // keeps whatever enabled state it already had.
        if(SelectionUtils.hasStructuredContent(selection)) {
            action.setEnabled(isEnabledForSelection((IStructuredSelection) selection));
        }
    }
    
    /**
     * Allows subclasses establish business rules to active/deactive this action depending
     * on the current selection.
     * @param selection
     * @return active/inactive flag.
     */
    protected boolean isEnabledForSelection(IStructuredSelection selection) {
        return true;
    }
    
    /**
     * Returns the current selection.
     */
    public ISelection getCurrentSelection() {
        return currentSelection;
    }
    
    /**
     * Returns the selected objects.
     */
    public Object[] getSelectedObjects() {
        return SelectionUtils.getSelectedObjects(getCurrentSelection());
    }
    
    /**
     * Not implemented.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * Calls doAction(Object, IAction) for each of the selected objects.
     * 
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        // Objects are processed one at a time in selection order; an exception thrown by doAction
        // ends the loop, so later objects are never processed.
        for (Object selectedObject : getSelectedObjects()) {
            doAction(selectedObject, action);
        }
    }
    
    /**
     * Performs this action on a single selected object.
     * 
     * @param selectedObject
     * @param action
     */
    abstract protected void doAction(Object selectedObject, IAction action);
    
}
