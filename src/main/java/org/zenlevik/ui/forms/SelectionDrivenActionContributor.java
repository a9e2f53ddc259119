package org.zenlevik.ui.forms;

import org.eclipse.jface.viewers.ISelection;

/**
 * An editor action bar contributor whose actions (cut, copy, paste...) are enabled from what is
 * selected in the editor; BaseFormEditor tells it when that changes.
 */
public interface SelectionDrivenActionContributor
{
	void updateSelectableActions(ISelection selection);
}
