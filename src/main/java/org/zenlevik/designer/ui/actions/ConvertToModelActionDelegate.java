/*
 * Creates an action model for a selected operation. A template action file is copied from the core
 * plugin into the operation's folder, named after the operation and given the action type's file
 * extension. The file is then loaded and indexed by the persistence provider. Finally, the
 * operation's primary generated artifact file is touched so that builders see it as changed.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.parentAdapters.ActionParent;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.eclipse.util.ResourceUtils;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * Convert to action delegate to convert code to model.
 */
public class ConvertToModelActionDelegate implements IWorkbenchWindowActionDelegate {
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
		IReference selected = NavigatorUtils.getIReference(sel);
		// When the navigator element gives no reference, the reference is taken from an
		// ActionParent node instead.
		if (selected == null && sel instanceof ActionParent)
			selected = ((ActionParent) sel).getReference();
		if (selected != null && selected.getType().equals(CommonZenlevikTypes.SWOPERATION)) {
			try {
				ICoreReference coreRef = (ICoreReference) selected;
				// An operation named Save gets the file name Save, a dot, and the extension
				// registered for the action type.
				String actionFileName = coreRef.getName() + '.' + CommonZenlevikTypes.ACTION.getDescriptor().getFileExtension();
				IContainer operationFolder = ReferenceAdapterUtils.toContainer(coreRef);
				IFile actionFile = ResourceUtils.copyPluginResource(ZenlevikCorePlugin.getDefault(),
						"/templates", "DefaultAction.action", operationFolder, actionFileName);
				// The copied file is loaded by its persistence key and indexed, so model lookups
				// find the new action.
				Action coreAction = (Action) PersistenceManager.getProvider().load(
						ReferenceAdapterUtils.getKey(actionFile));
				PersistenceManager.getProvider().index(coreAction);
				// Touching the generated file updates its timestamp, so workspace builders treat
				// it as modified.
				ArtifactLocation location = UIGeneratedArtifactsExtension.getUIInstance().derivePrimaryArtifactLocation(coreRef);
				if (location.getFile() != null)
					location.getFile().touch(new NullProgressMonitor());
			} catch (Exception ex) {
				// Any failure is only printed; steps that already finished, such as the file copy,
				// are not undone.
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
}
