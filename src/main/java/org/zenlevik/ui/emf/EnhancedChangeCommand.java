package org.zenlevik.ui.emf;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.edit.command.ChangeCommand;

/**
 * A command whose doExecute() changes the model directly: the changes made under the notifier
 * are recorded, so the command can be undone and redone, and after execution it can tell whether
 * it changed anything at all.
 */
public abstract class EnhancedChangeCommand extends ChangeCommand
{
	public EnhancedChangeCommand(Notifier notifier)
	{
		super(notifier);
	}

	/**
	 * @return whether the last execution recorded any change
	 */
	public boolean hasChanges()
	{
		ChangeDescription changes = getChangeDescription();
		return changes != null && !(changes.getObjectChanges().isEmpty() && changes.getResourceChanges().isEmpty()
				&& changes.getObjectsToAttach().isEmpty() && changes.getObjectsToDetach().isEmpty());
	}
}
