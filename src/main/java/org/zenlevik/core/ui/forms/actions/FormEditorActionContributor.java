package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.zenlevik.core.ui.forms.CoreObjectEditor;

/**
 * Contributes the global cut, copy, paste and save actions of the model object editors. The
 * clipboard actions follow the active editor's selection and the save action its dirty state.
 */
public class FormEditorActionContributor
{
	private IActionBars actionBars;

	private CoreObjectEditor editor;

	private ClipboardAction[] clipboardActions;

	private SaveAction saveAction;

	private final IPropertyListener dirtyListener = new IPropertyListener()
	{
		public void propertyChanged(Object source, int propId)
		{
			if (propId == IWorkbenchPartConstants.PROP_DIRTY)
				saveAction.update();
		}
	};

	public void init(IActionBars bars)
	{
		this.actionBars = bars;
		clipboardActions = new ClipboardAction[] { new CutAction(this), new CopyAction(this), new PasteAction(this) };
		saveAction = new SaveAction(this);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), clipboardActions[0]);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), clipboardActions[1]);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), clipboardActions[2]);
		bars.setGlobalActionHandler(ActionFactory.SAVE.getId(), saveAction);
	}

	public void setActiveEditor(IEditorPart part)
	{
		if (editor != null)
			editor.removePropertyListener(dirtyListener);
		editor = part instanceof CoreObjectEditor ? (CoreObjectEditor) part : null;
		if (editor != null)
			editor.addPropertyListener(dirtyListener);
		updateSelectableActions();
	}

	public void setActivePage(IEditorPart activeEditor)
	{
		updateSelectableActions();
	}

	/**
	 * @return the model object editor the actions work on, or null
	 */
	public CoreObjectEditor getEditor()
	{
		return editor;
	}

	/**
	 * Updates the actions from the active editor's current selection.
	 */
	public void updateSelectableActions()
	{
		ISelectionProvider provider = editor == null ? null : editor.getSite().getSelectionProvider();
		ISelection selection = provider == null ? null : provider.getSelection();
		updateSelectableActions(selection == null ? StructuredSelection.EMPTY : selection);
	}

	public void updateSelectableActions(ISelection selection)
	{
		if (clipboardActions == null)
			return;
		for (ClipboardAction action : clipboardActions)
		{
			if (editor == null)
				action.setEnabled(false);
			else
				action.selectionChanged(selection);
		}
		saveAction.update();
		updateActionBars();
	}

	public void updateActionBars()
	{
		if (actionBars != null)
			actionBars.updateActionBars();
	}

	public void dispose()
	{
		if (editor != null)
			editor.removePropertyListener(dirtyListener);
		editor = null;
	}
}
