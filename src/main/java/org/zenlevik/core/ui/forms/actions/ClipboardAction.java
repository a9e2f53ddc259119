package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;

/**
 * Base for cut, copy and paste. Actions start disabled until a selection change enables them.
 */
class ClipboardAction extends GlobalAction
{

  public ClipboardAction(String id, FormEditorActionContributor owner)
  {
    super(id, owner);
    setEnabled(false);
  }

  /**
   * This implementation does nothing. Subclasses update their enabled state from the selection.
   */
  public void selectionChanged(ISelection selection)
  {

  }

  public boolean isEditable()
  {
    // Editable just means an editor is attached.
    if (getEditor() != null) return true;
    return false;
  }
}
