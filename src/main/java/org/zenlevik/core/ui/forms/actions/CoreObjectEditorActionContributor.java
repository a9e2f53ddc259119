/*
 * Action bar contributor for the multi-page core object editor that forwards each call to two
 * delegates. One delegate handles the form's global Edit menu actions and the other the EMF
 * editing-domain actions such as undo, redo and delete. init, setActiveEditor, setActivePage and
 * dispose reach both delegates, while selection updates reach only the form delegate.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.zenlevik.ui.emf.EditingDomainActionContributor;
import org.zenlevik.ui.forms.SelectionDrivenActionContributor;

public class CoreObjectEditorActionContributor extends MultiPageEditorActionBarContributor
  implements
    SelectionDrivenActionContributor
{

  FormEditorActionContributor formContributor = new FormEditorActionContributor();
  EditingDomainActionContributor emfContributor = new EditingDomainActionContributor();

  public CoreObjectEditorActionContributor()
  {
    super();
  }

  @Override
  public void init(IActionBars bars)
  {
    super.init(bars);

    // initialize our global Edit menu actions
    formContributor.init(bars);
    // initializes our generic actions (undo, redo, delete, etc)
    emfContributor.init(bars);
  }

  @Override
  public void setActiveEditor(IEditorPart part)
  {
    // Both delegates get the same part, so their actions target the same editor.
    super.setActiveEditor(part);
    formContributor.setActiveEditor(part);
    emfContributor.setActiveEditor(part);
  }

  @Override
  public void setActivePage(IEditorPart activeEditor)
  {
    formContributor.setActivePage(activeEditor);
    emfContributor.setActivePage(activeEditor);
  }

  @Override
  public void dispose()
  {
    super.dispose();
    formContributor.dispose();
    emfContributor.dispose();
  }

  /**
   * Only the form delegate's cut, copy and paste actions are refreshed from the selection here.
   */
  public void updateSelectableActions(ISelection selection)
  {
    formContributor.updateSelectableActions(selection);
  }
}
