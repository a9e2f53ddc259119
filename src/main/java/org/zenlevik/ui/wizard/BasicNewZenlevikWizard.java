package org.zenlevik.ui.wizard;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.navigator.CommonNavigator;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Base of the wizards that create Zenlevik resources: keeps the workbench and the selection it
 * was started with, gives the wizard's dialog its context help, and after a creation can switch to the Zenlevik perspective and show the new
 * element in the Project Explorer.
 */
public abstract class BasicNewZenlevikWizard extends Wizard implements INewWizard
{
	private IWorkbench workbench;

	private IStructuredSelection selection;

	public void init(IWorkbench workbench, IStructuredSelection currentSelection)
	{
		this.workbench = workbench;
		this.selection = currentSelection == null ? StructuredSelection.EMPTY : currentSelection;
		initializeDefaultPageImageDescriptor();
	}

	/**
	 * @return the plug-in the wizard reports its problems to
	 */
	protected abstract Plugin getPlugin();

	/**
	 * @return the context help id of the wizard's dialog and pages
	 */
	protected abstract String getHelpContextID();

	@Override
	public void createPageControls(Composite pageContainer)
	{
		super.createPageControls(pageContainer);
		HelpUtils.setHelpID(getShell(), getHelpContextID());
	}

	public IWorkbench getWorkbench()
	{
		return workbench;
	}

	public IStructuredSelection getSelection()
	{
		return selection;
	}

	/**
	 * Sets the banner image of the wizard's pages; nothing by default.
	 */
	protected void initializeDefaultPageImageDescriptor()
	{
	}

	/**
	 * Shows the new resource in the Project Explorer of the active window.
	 */
	protected void selectAndReveal(IResource newResource)
	{
		selectAndReveal(new TreePath(new Object[] { newResource }), workbench.getActiveWorkbenchWindow());
	}

	/**
	 * Selects and reveals the tree path in the Project Explorer of the window, when the view is
	 * open there.
	 */
	public static void selectAndReveal(TreePath path, IWorkbenchWindow window)
	{
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null)
			return;
		Object view = page.findView(ZenlevikCoreUIPlugin.ID_NAVIGATOR_VIEW);
		if (view instanceof CommonNavigator)
			((CommonNavigator) view).selectReveal(new TreeSelection(path));
	}

	/**
	 * Switches the active window to the Zenlevik perspective unless it already shows it.
	 */
	protected void updatePerspective()
	{
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null || page.getPerspective() != null
				&& ZenlevikCoreUIPlugin.ID_BUILDER_PERSPECTIVE.equals(page.getPerspective().getId()))
			return;
		try
		{
			workbench.showPerspective(ZenlevikCoreUIPlugin.ID_BUILDER_PERSPECTIVE, window);
		} catch (WorkbenchException e)
		{
			getPlugin().getLog().log(new Status(IStatus.ERROR, getPlugin().getBundle().getSymbolicName(), e.getMessage(), e));
		}
	}
}
