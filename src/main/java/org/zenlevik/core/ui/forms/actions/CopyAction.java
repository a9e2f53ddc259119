/*
 * Global Copy action for the form editor, bound to the workbench copy command id and the shared
 * copy icons.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

class CopyAction extends ClipboardAction
{

  public CopyAction(FormEditorActionContributor owner)
  {
    super(ActionFactory.COPY.getId(), owner);
    setText(Messages.CopyAction_label);
    setImage(ISharedImages.IMG_TOOL_COPY);
    setDisabledImage(ISharedImages.IMG_TOOL_COPY_DISABLED);
    setActionDefinitionId("org.eclipse.ui.edit.copy");
  }

  /**
   * Enablement asks the editor only whether the selection can be copied; unlike cut and paste, it
   * does not check isEditable() first.
   */
  @Override
  public void selectionChanged(ISelection selection)
  {
    setEnabled(getEditor().canCopy(selection));
  }

}
