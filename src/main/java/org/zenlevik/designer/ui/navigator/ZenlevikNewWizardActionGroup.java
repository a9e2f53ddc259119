package org.zenlevik.designer.ui.navigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.internal.navigator.resources.plugin.WorkbenchNavigatorMessages;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;
import org.eclipse.ui.navigator.WizardActionGroup;

/**
 * The navigator's actions on model objects: a "New" menu with the shortcuts to the new-object
 * wizards that apply to the selection (the navigator's common wizards of type "new"), open
 * container, copy, paste, delete and move. They are offered on model objects (references and model
 * packages); the "New" menu also on Zenlevik web content folders. Rename is contributed by
 * {@link CommonNavigatorRefactorActionProvider}.
 */
@SuppressWarnings("restriction")
public class ZenlevikNewWizardActionGroup extends CommonActionProvider {

	/** Id and label of the "New" menu are those of the navigator's own "New" menu, reused when present. */
	public static final String NEW_MENU_ID = "common.new.menu"; //$NON-NLS-1$

	private IWorkbenchWindow window;

	private Clipboard clipboard;

	private WizardActionGroup newWizardGroup;

	/** "Other...": the workbench's dialog of all new wizards. */
	private IWorkbenchAction otherWizardsAction;

	private OpenZenlevikContainerAction openAction;

	private CopyModelAction copyAction;

	private PasteModelAction pasteAction;

	private DeleteModelAction deleteAction;

	private MoveZenlevikCoreAction moveAction;

	/** Set when the site is a workbench site, the only one the actions are made for. */
	private boolean contribute = false;

	@Override
	public void init(ICommonActionExtensionSite site) {
		super.init(site);
		if (site.getViewSite() instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite viewSite = (ICommonViewerWorkbenchSite) site.getViewSite();
			window = viewSite.getWorkbenchWindow();
			Shell shell = viewSite.getShell();
			clipboard = new Clipboard(shell.getDisplay());
			newWizardGroup = new WizardActionGroup(window, PlatformUI.getWorkbench().getNewWizardRegistry(),
					WizardActionGroup.TYPE_NEW, site.getContentService());
			otherWizardsAction = ActionFactory.NEW.create(window);
			openAction = new OpenZenlevikContainerAction(viewSite.getPage());
			pasteAction = new PasteModelAction(shell, clipboard);
			copyAction = new CopyModelAction(shell, clipboard, pasteAction);
			deleteAction = new DeleteModelAction(shell);
			moveAction = new MoveZenlevikCoreAction(viewSite.getPage());
			contribute = true;
		}
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		if (!contribute || selection.isEmpty()) {
			return;
		}
		boolean model = isModelSelection(selection);
		if (!model && !isZenlevikWebContentFolder(NavigatorUtils.getResource(selection))) {
			return;
		}
		// the navigator's "New" menu already lists the wizards when it is there
		if (menu.find(NEW_MENU_ID) == null) {
			IMenuManager newMenu = new MenuManager(WorkbenchNavigatorMessages.NewActionProvider_NewMenu_label, NEW_MENU_ID);
			newWizardGroup.setContext(getContext());
			newWizardGroup.fillContextMenu(newMenu);
			newMenu.add(new Separator(ICommonMenuConstants.GROUP_ADDITIONS));
			newMenu.add(otherWizardsAction);
			menu.insertAfter(ICommonMenuConstants.GROUP_NEW, newMenu);
		}
		if (!model) {
			return;
		}
		updateActions(selection);
		if (openAction.isEnabled()) {
			menu.appendToGroup(ICommonMenuConstants.GROUP_OPEN, openAction);
		}
		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, copyAction);
		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, pasteAction);
		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, deleteAction);
		menu.appendToGroup(ICommonMenuConstants.GROUP_REORGANIZE, moveAction);
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		if (!contribute || !isModelSelection(selection)) {
			return;
		}
		updateActions(selection);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		actionBars.setGlobalActionHandler(ActionFactory.MOVE.getId(), moveAction);
	}

	@Override
	public void dispose() {
		if (clipboard != null) {
			clipboard.dispose();
			newWizardGroup.dispose();
			otherWizardsAction.dispose();
		}
		super.dispose();
	}

	private void updateActions(IStructuredSelection selection) {
		openAction.selectionChanged(selection);
		copyAction.selectionChanged(selection);
		pasteAction.selectionChanged(selection);
		deleteAction.selectionChanged(selection);
		moveAction.selectionChanged(selection);
	}

	private static boolean isModelSelection(IStructuredSelection selection) {
		return !selection.isEmpty() && (NavigatorUtils.isModelPackage(selection)
				|| NavigatorUtils.isZenlevikModelSelection(selection));
	}

	/**
	 * @return whether the resource is a folder marked as Zenlevik web content (it adapts to
	 *         {@link IZenlevikWebContentsFolderAdapter})
	 */
	public static boolean isZenlevikWebContentFolder(IResource resource) {
		return resource != null && resource.getType() == IResource.FOLDER
				&& resource.getAdapter(IZenlevikWebContentsFolderAdapter.class) != null;
	}
}
