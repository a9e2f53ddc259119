/*
 * Accepts drag-and-drop of exactly one resource onto another resource in the viewer and carries
 * out the drop through the move refactoring wizard. validateDrop reads the transferred local
 * selection, maps the source and the target to core references and asks the move info whether the
 * target is a valid destination. performDrop resolves the selected object and the current target
 * into core references, builds the refactoring chain and opens the wizard on the viewer's shell.
 * The selection helpers gather resources directly, through adapters, or from references.
 */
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
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Shell;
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
public class ZenlevikDropAdapter extends ViewerDropAdapter
{
    /**
     * LocalSelectionTransfer is the only accepted transfer; the same array is offered by
     * getSupportedDropTransfers and is matched by the type check in validateDrop.
     */
    private static final Transfer[] SUPPORTED_DROP_TRANSFERS = new Transfer[]
    { LocalSelectionTransfer.getTransfer() };

    /**
     * Constructor accepting viewer.
     * @param viewer The SWT viewer
     */
    @SuppressWarnings("restriction")
    public ZenlevikDropAdapter(Viewer viewer)
    {
        super(viewer);

        // No drag-under feedback is shown.
        setFeedbackEnabled(false);
    }

    /**
     * Get the reference for the selected object.
     * @return Returns a icore reference.
     */
    @SuppressWarnings("restriction")
    public ICoreReference getSelectedReference()
    {
        ICoreReference ref = null;
        // A core reference is used as is and a resource is mapped with
        // ReferenceAdapterUtils.getKey; any other selected object yields null.
        if (getSelectedObject() instanceof ICoreReference)
        {
            ref = ((ICoreReference)getSelectedObject());
        }
        else if (getSelectedObject() instanceof IResource)
        {
            ref = ReferenceAdapterUtils.getKey(((IResource)getSelectedObject()));
        }
        return ref;
    }

    /**
     * Get the reference for the target object.
     * @return Returns a icore reference.
     */
    @SuppressWarnings("restriction")
    public ICoreReference getTargetReference()
    {
        ICoreReference ref = null;
        // The target is resolved the same way as the selection, so a target that is neither a core
        // reference nor a resource yields null.
        if (getCurrentTarget() instanceof ICoreReference)
        {
            ref = ((ICoreReference)getCurrentTarget());
        }
        else if (getCurrentTarget() instanceof IResource)
        {
            ref = ReferenceAdapterUtils.getKey(((IResource)getCurrentTarget()));
        }
        return ref;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerDropAdapter#performDrop(java.lang.Object)
     */
    @SuppressWarnings("restriction")
    public boolean performDrop(Object data)
    {
        // Either reference may be null here. A null selection reaches the catch block, where
        // it is logged without a display path.
        final ICoreReference selectionRef = getSelectedReference();
        final ICoreReference targetRef = getTargetReference();
        try
        {
            // The move info holds both the source and the destination, and the processor, the
            // refactoring and the wizard all read it from there.
            ZenlevikMoveInfo info = new ZenlevikMoveInfo(selectionRef);
            info.setDestinationContainerReference(targetRef);
            ZenlevikMoveProcessor processor = new ZenlevikMoveProcessor(info);
            MoveRefactoring refactor = new MoveRefactoring(processor);
            ZenlevikMoveWizard wizard = new ZenlevikMoveWizard(refactor, info);
            RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
            // The value -1 stays in place if the run is interrupted, and the OK check below then
            // turns it into a failed drop.
            int result = -1;
            try
            {
                result = op.run(getShell(), "");
            }
            catch (InterruptedException e)
            {
            }
            // Only OK counts as success: cancel and every other result report that nothing was
            // dropped.
            if (result == IDialogConstants.CANCEL_ID)
            {
                return false;
            }
            if (result != IDialogConstants.OK_ID)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // The display path is read only when the selection resolved; otherwise the message
            // shows <null>.
            IStatus status =  new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                "Unable to move selection <" + (selectionRef != null ? selectionRef.getDisplayPath() : null) + ">", e);
            ZenlevikCoreUIPlugin.getLogger().log(status);
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerDropAdapter#validateDrop(java.lang.Object, int, org.eclipse.swt.dnd.TransferData)
     */
    @SuppressWarnings("restriction")
    public boolean validateDrop(Object target, int operation, TransferData transferType)
    {
    	// Copy is refused because a drop always moves the selection.
    	if (operation == DND.DROP_COPY)
    		return false;
        if (!LocalSelectionTransfer.getTransfer().isSupportedType(transferType))
        {
            return false;
        }
        List<IResource> selectedResources = getSelectedResources();
        // Exactly one resource may be dragged; an empty selection or several resources reject the
        // drop.
        if (selectedResources.size() != 1)
            return false;
        ICoreReference selectionRef = ReferenceAdapterUtils.getKey(selectedResources.get(0));
        if (selectionRef == null)
        {
            return false;
        }
        // Only a resource is accepted as drop target. Any other target type rejects the drop.
        if (!(target instanceof IResource))
        {
            return false;
        }
        ICoreReference targetRef = ReferenceAdapterUtils.getKey(((IResource)target));
        if (targetRef == null)
        {
            return false;
        }
        // Dropping an element onto itself is rejected before the move info is consulted.
        if (selectionRef.equals(targetRef))
        {
            return false;
        }
        ZenlevikMoveInfo info = new ZenlevikMoveInfo(selectionRef);
        // Move info decides whether the target can contain the source; any status other than OK
        // rejects the drop.
        if (!info.isDestinationContainerReferenceValid(targetRef).isOK())
        {
            return false;
        }
        return true;
    }

    private List<IResource> getSelectedResources()
    {
        ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
        if (selection instanceof IStructuredSelection)
            return getSelectedResources((IStructuredSelection)selection);
        // A selection that is not structured gives an empty list, which the size check in
        // validateDrop rejects.
        return Collections.EMPTY_LIST;
    }

    @SuppressWarnings("restriction")
    private List<IResource> getSelectedResources(IStructuredSelection selection)
    {
        List<IResource> selectedResources = new ArrayList<IResource>();
        Iterator<?> i = selection.iterator();
        while (i.hasNext())
        {
            Object o = i.next();
            // The checks run in order: a direct resource, then an adapter (a null adapter result
            // is skipped), then a reference. An object that is both adaptable and a reference is
            // handled only by the adapter branch.
            if (o instanceof IResource)
            {
                selectedResources.add((IResource)o);
            }
            else if (o instanceof IAdaptable)
            {
                IAdaptable a = (IAdaptable)o;
                IResource r = (IResource)a.getAdapter(IResource.class);
                if (r != null)
                    selectedResources.add(r);
            }
            else if (o instanceof IReference)
            {
                selectedResources.add(((IReference)o).getResource());
            }
        }
        return selectedResources;
    }

    /**
     * Answer the transfer types supported for dropping.
     *
     * @return the supported drop transfers
     */
    public Transfer[] getSupportedDropTransfers()
    {
        return SUPPORTED_DROP_TRANSFERS;
    }
    
    /**
     * Answer the shell of the drop adapter.
     *
     * @return Returns the getViewer().getControl().getShell().
     */
    protected final Shell getShell() 
    {
    	// The viewer control's shell is the parent for the move wizard opened in performDrop.
    	return getViewer().getControl().getShell();    	 
    }
}
