/*
 * Adds a rename entry to the navigator's context menu and binds the same action as the global
 * rename handler. init creates the action only when the view site is a workbench site, and only
 * then sets the contribute flag. Both fill methods return early when that flag is unset or the
 * selection is empty. The context menu takes the action whenever the selection resolves to a
 * resource, but the action bar handler is set only when exactly one element is selected.
 */
package org.zenlevik.designer.ui.navigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

@SuppressWarnings("restriction")
public class CommonNavigatorRefactorActionProvider extends CommonActionProvider
{
	/** The rename action to provide on the navigator */
	private RenameZenlevikCoreAction renameAction = null;
	private ICommonViewerWorkbenchSite viewSite = null;

	/** a flag indicating whether the rename action is contributed */
	private boolean contribute = false;

	@Override
	public void init(ICommonActionExtensionSite aConfig)
	{
		super.init(aConfig);

		// Other kinds of site give no workbench page to build the action on, so the provider then
		// contributes nothing.
		if (aConfig.getViewSite() instanceof ICommonViewerWorkbenchSite) {
			viewSite = (ICommonViewerWorkbenchSite) aConfig.getViewSite();
			renameAction = new RenameZenlevikCoreAction(viewSite.getPage());
			contribute = true;
		}
	}


	@Override
	public void fillContextMenu(IMenuManager aMenu)
	{
		IResource selectedResource = null;

		if (!contribute || getContext().getSelection().isEmpty()) {
			return;
		} 
		selectedResource = NavigatorUtils.getResource(getContext().getSelection());
		if (selectedResource != null) {
			// The selection is cast to a structured selection and passed to the action, so the
			// action is updated for the current items before it is added to the menu.
			IStructuredSelection selection = (IStructuredSelection)getContext().getSelection();
			renameAction.selectionChanged(selection); 

			// add the rename from RenameZenlevikCoreAction
			aMenu.appendToGroup("group.reorganize", renameAction); //$NON-NLS-1$
		} 
	}

	@Override
	public void fillActionBars(IActionBars theActionBars)
	{
		IResource selectedResource = null;

		if (!contribute || getContext().getSelection().isEmpty()) {
			return;
		} 

		selectedResource = NavigatorUtils.getResource(getContext().getSelection());
		IStructuredSelection selection = (IStructuredSelection)getContext().getSelection();
		if (selection.size() == 1 && selectedResource != null) {
			renameAction.selectionChanged(selection); 
			theActionBars.setGlobalActionHandler(ActionFactory.RENAME.getId(), renameAction); 
		}
	}

}
