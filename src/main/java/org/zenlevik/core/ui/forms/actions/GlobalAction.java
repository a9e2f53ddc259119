/*
 * Base for Edit menu actions that work on whichever CoreObjectEditor the owning contributor
 * currently holds. run passes the action's id to that editor's performGlobalAction and then has
 * the owner refresh its selectable actions. update refreshes the owner's action bars.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;
import org.zenlevik.core.ui.forms.CoreObjectEditor;

class GlobalAction extends Action implements IUpdate
{
  /**
   * Fetched once when the class loads, so the workbench must already be running before any global
   * action class is used.
   */
  private static ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();

  private FormEditorActionContributor owner;
  private String id;

  public GlobalAction(String id, FormEditorActionContributor owner)
  {
    this.id = id;
    this.owner = owner;
  }

  protected CoreObjectEditor getEditor()
  {
    return owner.getEditor();
  }

  public void run()
  {
    // The id given to the constructor, for example the copy id from ActionFactory, tells the
    // editor which operation to perform.
    owner.getEditor().performGlobalAction(id);
    // always update our Edit menu status after any global action
    owner.updateSelectableActions();
  }

  /**
   * Updates the action bars of the owning {@link FormEditorActionContributor}.
   */
  public void update()
  {
    owner.updateActionBars();
  }

  protected void setImage(String workbenchImageID)
  {
    setImageDescriptor(getImageDescriptor(workbenchImageID));
  }

  protected void setDisabledImage(String workbenchImageID)
  {
    setDisabledImageDescriptor(getImageDescriptor(workbenchImageID));
  }

  /**
   * Resolves one of the ISharedImages IDs passed by subclasses, such as IMG_TOOL_COPY, to its
   * workbench image descriptor.
   */
  protected static ImageDescriptor getImageDescriptor(String imageID)
  {
    return sharedImages.getImageDescriptor(imageID);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
  }

}
