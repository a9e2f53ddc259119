/*
 * Removes an operation's action model. When the first selected item resolves to an operation
 * reference, its first child of action type is deleted in a background job. That job first tells
 * every registered core event listener about the removal, then runs a workspace delete through the
 * workbench operation history. selectionChanged caches the selection and dispose releases it.
 */
package org.zenlevik.designer.ui.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.DeleteResourcesOperation;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreEventListenerExtensionPoint;
import org.zenlevik.core.model.extension.ICoreEventListener;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.parentAdapters.ActionParent;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * Convert action 
 */
public class ConvertToCodeActionDelegate implements IWorkbenchWindowActionDelegate {
	private ISelection selection;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
		selection = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow
	 * )
	 */
	public void init(IWorkbenchWindow window) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		Object sel = SelectionUtils.getFirstItem(selection);
		// When the navigator element gives no reference, the reference is taken from an
		// ActionParent node, so selecting such a node also works.
		IReference selected = NavigatorUtils.getIReference(sel);
		if (selected == null && sel instanceof ActionParent)
			selected = ((ActionParent) sel).getReference();
		if (selected != null && selected.getType().equals(CommonZenlevikTypes.SWOPERATION)) {
			try {
				ICoreReference coreRef = (ICoreReference) selected;
				// Only the first child the set's iterator returns is deleted; any other action
				// children stay in place.
				Set<ICoreReference> children = coreRef.getChildren(false, new ZenlevikType[] { CommonZenlevikTypes.ACTION });
				if (!children.isEmpty()) {
					ICoreReference actionRef = children.iterator().next();
					deleteAction(actionRef);
				}
			} catch (Exception ex) {
				// A failure is only printed to standard error; the user sees no dialog.
				ex.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action
	 * .IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	protected void callDeleteListeners(ICoreReference actionReference, IProgressMonitor monitor) throws CoreException {
		if (actionReference == null)
			return;
		List<ICoreEventListener> listeners = CoreEventListenerExtensionPoint.getCoreEventListeners();
		// A one-element list is built because coresRemoved takes a collection of references.
		ArrayList<IReference> action = new ArrayList<IReference>();
		action.add(actionReference);
		for (final ICoreEventListener listener : listeners) {
			listener.coresRemoved(action, monitor);
		}
	}

	protected void deleteAction(final ICoreReference actionRef) {
		// The job name also serves as its family key, matched in belongsTo, so pending deletions
		// can be found or joined by that string.
		final Job deleteJob = new Job(org.zenlevik.designer.ui.navigator.Messages.DeleteAction_DeletingResources) {
			public IStatus run(IProgressMonitor monitor) {
				final List<IResource> resourcesToDelete = new ArrayList<IResource>();
				resourcesToDelete.add(actionRef.getResource());
				try {
					// Listeners are told before the resource is deleted; a CoreException from any
					// listener ends the job before anything is deleted.
					callDeleteListeners(actionRef, monitor);
					DeleteResourcesOperation op = new DeleteResourcesOperation(
							resourcesToDelete.toArray(new IResource[0]), org.zenlevik.designer.ui.navigator.Messages.DeleteAction_DeleteResources,
							true);
					// Running the delete as an operation in the workbench history lets it be
					// undone like a normal delete.
					return PlatformUI.getWorkbench().getOperationSupport().getOperationHistory()
							.execute(op, monitor, null);
				} catch (ExecutionException e) {
					// A wrapped CoreException is unwrapped so the job reports its original status;
					// any other cause becomes a generic error status.
					if (e.getCause() instanceof CoreException) {
						return ((CoreException) e.getCause()).getStatus();
					}
					return new Status(IStatus.ERROR, "org.zenlevik.core.ui", e.getMessage(), e);
				} catch (CoreException e) {
					return e.getStatus();
				}
			}

			@Override
			public boolean belongsTo(Object family) {
				if (org.zenlevik.designer.ui.navigator.Messages.DeleteAction_DeletingResources.equals(family)) {
					return true;
				}
				return super.belongsTo(family);
			}
		};
		// The job is marked as user-initiated, so the platform shows its progress to the user.
		deleteJob.setUser(true);
		deleteJob.schedule();
	}
}
