/*
 * Global Paste action for the form editor, bound to the workbench paste command id and the shared
 * paste icons.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

class PasteAction extends ClipboardAction
{

  public PasteAction(FormEditorActionContributor owner)
  {
    super(ActionFactory.PASTE.getId(), owner);
    setText(Messages.PasteAction_label);
    setImage(ISharedImages.IMG_TOOL_PASTE);
    setDisabledImage(ISharedImages.IMG_TOOL_PASTE_DISABLED);
    setActionDefinitionId("org.eclipse.ui.edit.paste");
  }

  @Override
  public void selectionChanged(ISelection selection)
  {
    // Enablement ignores the selection. It depends only on having an editor and on that editor
    // reporting clipboard content it can paste.
    setEnabled(isEditable() && getEditor().canPasteFromClipboard());
  }

}
