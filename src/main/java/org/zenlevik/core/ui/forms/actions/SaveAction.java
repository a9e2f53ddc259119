/*
 * Save action that saves the owner's current editor through the active workbench page and is
 * enabled only while that editor is dirty.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.texteditor.IUpdate;
import org.zenlevik.ui.util.EclipseUIUtils;

class SaveAction extends Action implements IUpdate
{

  private FormEditorActionContributor owner;

  public SaveAction(FormEditorActionContributor owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    // Passing false saves without asking the user to confirm; with no editor present the action
    // does nothing.
    if (owner.getEditor() != null) EclipseUIUtils.getActiveWorkbenchPage().saveEditor(owner.getEditor(), false);
  }

  public void update()
  {
    boolean isEnabled = owner.getEditor() != null ? owner.getEditor().isDirty() : false;
    setEnabled(isEnabled);
  }

}
