package org.zenlevik.core.ui.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.navigator.CommonDropAdapter;
import org.eclipse.ui.navigator.CommonDropAdapterAssistant;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveInfo;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveProcessor;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveWizard;

/**
 * This class checks the validity for a drop and informs on operation to be performed.
 * When a valid drop is detected it will initiate a move using Refactoring Wizard.
 */
public class ZenlevikDropAssistant extends CommonDropAdapterAssistant
{
    /**
     * Gets a core reference from the given object (a core reference, a resource
     * or a model package).
     * 
     * @param object 
     * @return ICoreReference the reference, or null if none could be retrieved.
     */
    public ICoreReference getReference(Object object)
    {
        // A model package resolves to the reference of its leaf. Any other type returns null, and
        // validateDrop then rejects the drop.
        if (object instanceof ICoreReference)
            return (ICoreReference)object;
        else if (object instanceof IResource)
            return ReferenceAdapterUtils.getKey((IResource)object);
        else if (object instanceof ModelPackage)
        	return ((ModelPackage)object).getLeaf().getReference();
        else
        	return null;
    }

    /* 
     * Implementation from the superclass, which checks if the dropped resource can be dropped on the target.
     * When dropping onto the Models View, the only valid transfer type is the LocalSelectionTransfer. 
     * 
     * COPY operations are not handled: a drop moves the selection.
     * 
     * Overriding from {@link org.eclipse.ui.navigator.CommonDropAdapterAssistant}
     * 
     * @see org.eclipse.ui.navigator.CommonDropAdapterAssistant#validateDrop(java.lang.Object, int, org.eclipse.swt.dnd.TransferData)
     */
    @SuppressWarnings("restriction")
    public IStatus validateDrop(Object target, int operation, TransferData transferType)
    {
        // A drop starts the move refactoring, so copy is refused; move and the other operation
        // codes, such as a link or the default, continue past this point.
        if (operation == DND.DROP_COPY)
        	return Status.CANCEL_STATUS;
        
        if (!(LocalSelectionTransfer.getTransfer().isSupportedType(transferType)))
            return Status.CANCEL_STATUS;
                    
        List<IReference> selected = getSelectedReferences();
        // Nothing can be moved when the selection has no references.
        if (selected == null || selected.size() == 0)
            return Status.CANCEL_STATUS;
    	
        ICoreReference targetRef = getReference(target);
        if (targetRef == null)
            return Status.CANCEL_STATUS;
        // The target must not be one of the elements being dragged.
        if (selected.contains(targetRef))
            return Status.CANCEL_STATUS;

        return Status.OK_STATUS;
    }

    private List<IReference> getSelectedReferences()
    {
        ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
        if (selection instanceof IStructuredSelection)
            return getSelectedReferences((IStructuredSelection)selection);
        return Collections.emptyList();
    }

    @SuppressWarnings("restriction")
    private List<IReference> getSelectedReferences(IStructuredSelection selection)
    {
        List<IReference> selectedReferences = new ArrayList<IReference>();
        Iterator<?> i = selection.iterator();
        while (i.hasNext())
        {
            Object o = i.next();
            if (o instanceof IReference)
            {
                selectedReferences.add((IReference)o);
            }
            else if (o instanceof IAdaptable)
            {
                IAdaptable a = (IAdaptable)o;
                IReference r = (IReference)a.getAdapter(IReference.class);
                if (r != null)
                    selectedReferences.add(r);
            }
        }
        return selectedReferences;
    }

    /* 
     * Implementation from the superclass, which starts the move of resources into the target.
     * 
     * Overriding from {@link org.eclipse.ui.navigator.CommonDropAdapterAssistant}
     * 
     * @see org.eclipse.ui.navigator.CommonDropAdapterAssistant#handleDrop(org.eclipse.ui.navigator.CommonDropAdapter, org.eclipse.swt.dnd.DropTargetEvent, java.lang.Object)
     */
    @SuppressWarnings("restriction")
    public IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, Object target)
    {
        ICoreReference targetRef = getReference(target);
        List<IReference> selectedReferences = getSelectedReferences();
        // Only core references can be moved. Other selected references are skipped.
        for (IReference selectedRef : selectedReferences)
        {
            if (selectedRef instanceof ICoreReference)
            {
                try
                {
                    ZenlevikMoveInfo info = new ZenlevikMoveInfo((ICoreReference)selectedRef);
                    info.setDestinationContainerReference(targetRef);
                    ZenlevikMoveProcessor processor = new ZenlevikMoveProcessor(info);
                    MoveRefactoring refactor = new MoveRefactoring(processor);
                    ZenlevikMoveWizard wizard = new ZenlevikMoveWizard(refactor, info);
                    RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
                    int result = -1;
                    try
                    {
                        result = op.run(getShell(), "");
                    }
                    catch (InterruptedException e)
                    {
                    }
                    // Cancelling the wizard stops the whole drop, and later selected references
                    // are never moved. Any other result, including -1 after an interrupt, moves on
                    // to the next selected reference.
                    if (result == IDialogConstants.CANCEL_ID)
                    {
                        return Status.CANCEL_STATUS;
                    }
                }
                catch (Exception e)
                {
                    // A failure for one reference is logged and the loop continues with the next
                    // one. The drop still reports OK at the end.
                    IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                        "Unable to move selection <" + selectedRef.getDisplayPath() + ">", e); //$NON-NLS-1$ //$NON-NLS-2$ 
                    ZenlevikCoreUIPlugin.getLogger().log(status);
                }
            }
        }
        return Status.OK_STATUS;
    }
}
