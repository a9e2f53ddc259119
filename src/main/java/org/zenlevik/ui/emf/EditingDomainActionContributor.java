package org.zenlevik.ui.emf;

import java.util.EventObject;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Contributes the global undo and redo actions for an editor that edits through an EMF editing
 * domain (an IEditingDomainProvider): they run on the domain's command stack and are enabled
 * as the stack allows.
 */
public class EditingDomainActionContributor implements CommandStackListener
{
	private IActionBars actionBars;

	private CommandStack commandStack;

	private final Action undoAction = new Action()
	{
		@Override
		public void run()
		{
			commandStack.undo();
		}
	};

	private final Action redoAction = new Action()
	{
		@Override
		public void run()
		{
			commandStack.redo();
		}
	};

	public void init(IActionBars bars)
	{
		this.actionBars = bars;
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
		update();
	}

	/**
	 * Follows the command stack of the editor's editing domain.
	 */
	public void setActiveEditor(IEditorPart part)
	{
		if (commandStack != null)
			commandStack.removeCommandStackListener(this);
		EditingDomain domain = part instanceof IEditingDomainProvider ? ((IEditingDomainProvider) part).getEditingDomain() : null;
		commandStack = domain == null ? null : domain.getCommandStack();
		if (commandStack != null)
			commandStack.addCommandStackListener(this);
		update();
	}

	public void setActivePage(IEditorPart activeEditor)
	{
		update();
	}

	public void commandStackChanged(EventObject event)
	{
		update();
	}

	private void update()
	{
		undoAction.setEnabled(commandStack != null && commandStack.canUndo());
		redoAction.setEnabled(commandStack != null && commandStack.canRedo());
		if (actionBars != null)
			actionBars.updateActionBars();
	}

	public void dispose()
	{
		setActiveEditor(null);
	}
}
