/*
 * Global Cut action for the form editor, bound to the workbench cut command id and the shared cut
 * icons.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

class CutAction extends ClipboardAction
{

  public CutAction(FormEditorActionContributor owner)
  {
    super(ActionFactory.CUT.getId(), owner);
    setText(Messages.CutAction_label);
    setImage(ISharedImages.IMG_TOOL_CUT);
    setDisabledImage(ISharedImages.IMG_TOOL_CUT_DISABLED);
    setActionDefinitionId("org.eclipse.ui.edit.cut");
  }

  @Override
  public void selectionChanged(ISelection selection)
  {
    // isEditable() is evaluated first, so canCut is only called when an editor is present. The
    // action is enabled only if the editor also reports that the selection can be cut.
    setEnabled(isEditable() && getEditor().canCut(selection));
  }

}
