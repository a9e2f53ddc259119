package org.zenlevik.ui.forms;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * A multi-page form editor whose pages take part in the workbench's global edit actions: cut,
 * copy and paste go to the active BaseFormPage, and the editor's action bar contributor is told
 * to update those actions whenever the focus, the text selection or the page changes.
 */
public abstract class BaseFormEditor extends FormEditor
{
	private static final int[] SELECTION_EVENTS = { SWT.FocusIn, SWT.MouseUp, SWT.KeyUp };

	/** Updates the edit actions after an event in one of this editor's controls. */
	private final Listener selectionTracker = new Listener()
	{
		public void handleEvent(Event event)
		{
			if (event.widget instanceof Control && isInEditor((Control) event.widget))
				updateSelectableActions();
		}
	};

	@Override
	protected void createPages()
	{
		super.createPages();
		for (int type : SELECTION_EVENTS)
			getContainer().getDisplay().addFilter(type, selectionTracker);
	}

	@Override
	public void dispose()
	{
		if (getContainer() != null && !getContainer().isDisposed())
		{
			for (int type : SELECTION_EVENTS)
				getContainer().getDisplay().removeFilter(type, selectionTracker);
		}
		super.dispose();
	}

	@Override
	protected void pageChange(int newPageIndex)
	{
		super.pageChange(newPageIndex);
		updateSelectableActions();
	}

	private boolean isInEditor(Control control)
	{
		for (Control c = control; c != null; c = c.getParent())
		{
			if (c == getContainer())
				return true;
		}
		return false;
	}

	/**
	 * Tells a SelectionDrivenActionContributor of this editor the current selection.
	 */
	protected void updateSelectableActions()
	{
		IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
		if (contributor instanceof SelectionDrivenActionContributor)
			((SelectionDrivenActionContributor) contributor).updateSelectableActions(getSelection());
	}

	/**
	 * @return the selection of the editor's site, or an empty selection
	 */
	protected ISelection getSelection()
	{
		ISelectionProvider provider = getSite().getSelectionProvider();
		ISelection selection = provider == null ? null : provider.getSelection();
		return selection == null ? StructuredSelection.EMPTY : selection;
	}

	/**
	 * @return the active page when it is a BaseFormPage, else null
	 */
	protected BaseFormPage getActiveBasePage()
	{
		IFormPage page = getActivePageInstance();
		return page instanceof BaseFormPage ? (BaseFormPage) page : null;
	}

	public boolean canCopy(ISelection selection)
	{
		BaseFormPage page = getActiveBasePage();
		return page != null && page.canCopy(selection);
	}

	public boolean canCut(ISelection selection)
	{
		BaseFormPage page = getActiveBasePage();
		return page != null && page.canCut(selection);
	}

	public boolean canPasteFromClipboard()
	{
		BaseFormPage page = getActiveBasePage();
		return page != null && page.canPasteFromClipboard();
	}

	/**
	 * Runs the global action (an ActionFactory id such as "copy") on the active page.
	 */
	public void performGlobalAction(String actionId)
	{
		BaseFormPage page = getActiveBasePage();
		if (page != null)
			page.performGlobalAction(actionId);
	}
}
