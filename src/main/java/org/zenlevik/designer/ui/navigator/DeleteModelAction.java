package org.zenlevik.designer.ui.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.list.SetUniqueList;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.DeleteResourcesOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.generation.util.QueryUtils;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.model.extension.CoreEventListenerExtensionPoint;
import org.zenlevik.core.model.extension.ICoreEventListener;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.navigator.ModelPackage;

/**
 * Standard action for deleting one or more resources from the workspace.
 * This action is applicable to structured selections containing only
 * <code>IReference</code>s. The action also deletes
 * the code (java) for the IReferences 
 * 
 * Supports delete to file system, using the DeleteModelAction.getModelProviderIds() method
 * 
 */
public class DeleteModelAction extends ZenlevikModelSelectionListenerAction {

	/**
	 * Action id for deleting resources (value
	 * <code>"org.zenlevik.core.ui.DeleteAction"</code>).
	 * 
	 */
	public final static String ID = "org.zenlevik.core.ui.DeleteAction"; //$NON-NLS-1$

	private Shell shell;

	/**
	 * modelProviderIds - The types of files to delete from the file system.
	 */
	private String[] modelProviderIds;

	/**
	 * Index of the buttons in the confirm dialog: "Delete" is 0 and "Cancel" 1; closing the dialog
	 * returns neither, so it is treated as a cancel.
	 */
	private static final int DELETE_MODEL = 0;

	/**
	 * Creates a new action.
	 * 
	 * @param shell
	 *            the shell for any dialogs
	 */
	public DeleteModelAction(Shell shell) {
		super(Messages.DeleteAction_DeleteActionName);
		setToolTipText(Messages.DeleteAction_DeleteActionTooltip);
		setId(ID);
		Assert.isNotNull(shell);
		this.shell = shell;
	}

	private int getDeleteOption(List<IReference> references) {
		String title;
		String msg;
		if (references.size() == 1) {
			IReference ref = references.get(0);
			title = Messages.DeleteAction_ConfirmDelete;
			String name = (ref instanceof ICoreReference ? ((ICoreReference)ref).getName() : references.get(0).getDisplayPath());
			msg = NLS.bind(Messages.DeleteAction_DeleteFromFileSystemConfirmation, name);

		} else {
			title = Messages.DeleteAction_ConfirmMultipleDelete;
			msg = NLS.bind(Messages.DeleteAction_DeleteFilesConfirmation,
					new Integer(references.size()));
		}

		MessageDialog dialog = new MessageDialog(getShell(), title, null, msg,
				MessageDialog.QUESTION_WITH_CANCEL, new String[] { "Delete", "Cancel" }, 0);
		return dialog.open();
	}

	/**
	 * A selected model package stands for the model objects directly in it; its child packages are
	 * left to {@link #getResourcesForModelPackage}.
	 */
	@Override
	protected List<IReference> getSelectedReferences() {
		List<IReference> references = super.getSelectedReferences();
		try {
			for (Object item : getStructuredSelection().toList()) {
				if (item instanceof ModelPackage) {
					for (ICoreReference child : ((ModelPackage) item).getLeaf().getReference().getChildren(false, null)) {
						if (child.getType() != CommonZenlevikTypes.FOLDER) {
							references.add(child);
						}
					}
				}
			}
		} catch (PersistenceException e) {
			ZenlevikCoreUIPlugin.getDefault().logError(e, "Could not read the model package"); //$NON-NLS-1$
		}
		return references;
	}

	/**
	 * Return the shell in which this action will run.
	 * 
	 * @return Shell
	 */
	@Override
	public Shell getShell() {
		return shell;
	}

	/**
	 * Operations and named queries live inside a parent core, whose code must be generated again
	 * after they are gone; parents that are deleted too are skipped.
	 */
	protected List<ICoreReference> getParentsToGenerate(List<IReference> itemsToDelete) throws PersistenceException
	{
		ArrayList<ICoreReference> parents = new ArrayList<ICoreReference>();

		for(IReference ref : itemsToDelete)
		{
			if(ref.getType().equals(CommonZenlevikTypes.SWOPERATION) ||
					ref.getType().equals(CommonZenlevikTypes.NAMEDQUERY))
			{
				IReference parent = ref.getParent();
				if(!itemsToDelete.contains(parent) && parent instanceof ICoreReference)
					parents.add((ICoreReference)parent);	

				if(ref.getType().equals(CommonZenlevikTypes.NAMEDQUERY))
				{
				    // Also regenerate the data type the named query belongs to
				    DataType dt = QueryUtils.getDataTypeForNamedQuery((NamedQuery)ref.dereference());
				    // A named query also changes the code of its data type, so that data type is
				    // generated again unless it is deleted too.
				    if(!itemsToDelete.contains(dt.getReference()))
				        parents.add(dt.getReference());
				}
			}

		}
		return parents;
	}

	/**
	 * The <code>DeleteModelAction</code> implementation of this
	 * <code>IAction</code> method asks the user to confirm the delete. The
	 * deletion process is done in the background.
	 */
	@Override
	public void run() {
		final List<IReference> references = getSelectedReferences();
		final IStructuredSelection selection = getStructuredSelection();

		int deleteOption = getDeleteOption(references);
		/* Unless the Delete option was selected. */
		if (deleteOption != DELETE_MODEL) {
			return;
		}


		// Code removal and delete listeners run before the resources go, while the references can
		// still be resolved.
		WorkspaceJob deleteJob = new WorkspaceJob(Messages.DeleteAction_DeletingResources) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
			    List<IResource> resourcesToDelete = null;
			    List<ICoreReference> parentsToGenerate = null;
			    IStatus result = null;
				try {
				    resourcesToDelete = getResourcesForDelete(references, selection);
				    parentsToGenerate = getParentsToGenerate(references);

					if (monitor.isCanceled())
						return Status.CANCEL_STATUS;

				    deleteCode(references, selection, monitor);
				    callDeleteListeners(references, monitor);


					// The final true asks for file content to be deleted from disk as well.
					IUndoableOperation op  = new DeleteResourcesOperation(resourcesToDelete.toArray(new IResource[0]), Messages.DeleteAction_DeleteResources, true);
					((DeleteResourcesOperation)op).setModelProviderIds(getModelProviderIds());
					IOperationHistory history = PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();

					result = history.execute(op, monitor, WorkspaceUndoUtil.getUIInfoAdapter(shell));
					// The parents are generated only when the resource delete succeeded.
					if(result.isOK())
					    generate(parentsToGenerate, monitor);
					return result;
				} catch (ExecutionException e) {
					// A CoreException wrapped by the operation history is unwrapped so that its
					// own status is shown.
					if (e.getCause() instanceof CoreException) {
						return ((CoreException) e.getCause()).getStatus();
					}
					return new Status(IStatus.ERROR,
					        "org.zenlevik.core.ui", //$NON-NLS-1$
							e.getMessage(), e);
				} catch (CoreException e) {
					return e.getStatus();
				}
			}

			@Override
			public boolean belongsTo(Object family) {
				// The job name serves as its family so callers can find or wait on delete jobs.
				if (Messages.DeleteAction_DeletingResources
						.equals(family))
					return true;
				return super.belongsTo(family);
			}
		};

		deleteJob.setUser(true);
		deleteJob.schedule();
	}


	/**
	 * modelProviderIds - The types of files to delete from the file system.
	 */
	public String[] getModelProviderIds() {
		return modelProviderIds;
	}

	public void setModelProviderIds(String[] modelProviderIds) {
		this.modelProviderIds = modelProviderIds;
	}



	/**
	 * Get a list of the logical model resources to be deleted. 
	 * 
	 *  For each selected IReferences, add the resource for the IReference
	 *  
	 * @return List
	 *            may include resources not part of the logical model.
	 * @exception PersistenceException
	 *                if this method fails. 
	 */
	@SuppressWarnings("unchecked")
	public List<IResource> getResourcesForDelete(List<IReference> references) throws PersistenceException {
		return getResourcesForDelete(references, getStructuredSelection());
	}

	@SuppressWarnings("unchecked")
	private List<IResource> getResourcesForDelete(List<IReference> references, IStructuredSelection selection) throws PersistenceException {
		List<IResource> resources = new ArrayList<IResource>();
		// SetUniqueList writes through into resources and drops duplicates while adding.
		SetUniqueList uniqueResources = SetUniqueList.decorate(resources);

		Iterator e = selection.iterator();
		while (e.hasNext()) {
			Object next = e.next();
			if (next instanceof IReference) {
				uniqueResources.addAll(getResourcesForReference((IReference)next));
			} else if (next instanceof ModelPackage) {
				getResourcesForModelPackage(uniqueResources, (ModelPackage)next, selection.toList());
			} 
		}


		// For each of the selected references, add the resource for the IReference itself
		List<IResource> temp = new ArrayList<IResource>();
		// Each selected reference's container resource is added to a copy, again without
		// duplicates.
		temp.addAll(resources);
		SetUniqueList finalUniqueResources = SetUniqueList.decorate(temp);
		for (IReference ref : references) {
			if (ref != null) {
				IResource resourceForContainer = NavigatorUtils.getResourceForContainer(ref);
				if (resourceForContainer != null) {
					finalUniqueResources.add(resourceForContainer);
				}
			}	
		}
		return finalUniqueResources;
	}

	/**
	 * Get a list of the resources to be deleted for the ModelPackage.
	 * 
	 *  If there are no child packages, then add the ModelPackage's container to delete, if there is one.
	 *  
	 *  If there are child packages, then add the non-folder children of the package's container.
	 *  
	 * @return List
	 */
	public List<IResource> getResourcesForModelPackage(List<IResource> resources, ModelPackage mp, List selectedNonResources) {
		IContainer containerToDelete = null;
		// A package without child packages deletes its whole container; otherwise only its
		// non-folder files go, so the child packages stay.
		if (!mp.hasChildrenPackages()) {
			containerToDelete = mp.getContainerToDelete(selectedNonResources);
			if (( containerToDelete != null) && (! resources.contains(containerToDelete))) {
				resources.add(containerToDelete);	
			}
		} else {
			resources.addAll((List<IResource>) NavigatorUtils.getNonFolderChildren(mp.getIContainer()));
		}
		return resources;
	}

	protected void deleteCode(IProgressMonitor monitor) throws CoreException
	{
		deleteCode(getSelectedReferences(), getStructuredSelection(), monitor);
	}

	private void deleteCode(List<IReference> references, IStructuredSelection selection, IProgressMonitor monitor) throws CoreException
	{

		// For each selected IReference, mark code as deleted
		if(references != null && !references.isEmpty())
		{
			// The generator of the first reference's project is used for the whole selection.
			IProject project = references.get(0).getResource().getProject();
			Generator g = Generator.getGeneratorForProject(project);
			g.remove(NavigatorUtils.getSelectedCores(selection, true), false, monitor);
		}
	}

	protected void generate(List<ICoreReference> cores, IProgressMonitor monitor) throws CoreException
	{

		// Regenerate the code for the given cores
		if(cores != null && cores.size() > 0)
		{
			// All cores are generated with the first core's project generator.
			IProject project = cores.get(0).getResource().getProject();
			Generator g = Generator.getGeneratorForProject(project);
			g.generate(cores, false, monitor);
		}
	}

	protected void callDeleteListeners(IProgressMonitor monitor) throws CoreException
	{
		callDeleteListeners(getSelectedReferences(), monitor);
	}

	private void callDeleteListeners(List<IReference> references, IProgressMonitor monitor) throws CoreException
	{

		if(references != null && !references.isEmpty())
		{
			List<ICoreEventListener> listeners = CoreEventListenerExtensionPoint.getCoreEventListeners();
			for(ICoreEventListener listener : listeners)
				listener.coresRemoved(references, monitor);
		}
	}

}
