/*
 * Base for form pages whose model is a CoreExtension attached to the editor's root Core. Each
 * subclass names the extension type through getModelExtensionClass(), and the page file is taken
 * from that extension rather than from the editor input.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.forms.editor.FormEditor;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.util.ModelUtils;

public abstract class ModelExtensionFormPage extends ModelObjectFormPage
{

  public ModelExtensionFormPage(FormEditor editor, String id, String title)
  {
    super(editor, id, title);
  }

  protected Core getExtendedCore()
  {
    return ModelUtils.getExtendedCore((CoreExtension) getModel());
  }

  protected abstract <T extends CoreExtension> Class<T> getModelExtensionClass();

  /**
   * Returns null when no model is set or when the extension model is not persisted, instead of
   * falling back to the editor's input file.
   */
  @Override
  public IFile getFile()
  {
    if (getModel() != null && ((Core) getModel()).isPersisted())
      return ReferenceAdapterUtils.toFile((Core) getModel());
    return null;

  }

  @Override
  protected Core getPageModelFromEditor()
  {
    // The root Core comes from the editor, then the extension manager picks the extension of the
    // subclass's type from it; createPartControl hands the result to setModel.
    Core rootCore = super.getPageModelFromEditor();
    return ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(rootCore, getModelExtensionClass());
  }

}
