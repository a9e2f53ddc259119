/*
 * Base composite for EMF-bound form sections. The toolkit is stored before initContents() runs in
 * the constructor, so subclasses can already call getToolkit() while building their controls.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

public abstract class ModelObjectFormSection extends EMFDataBindingComposite
{
  private FormToolkit toolkit;

  public ModelObjectFormSection(Composite parent, FormToolkit toolkit, int style)
  {
    super(parent, style, false);
    this.toolkit = toolkit;
    initContents();
  }

  protected FormToolkit getToolkit()
  {
    return toolkit;
  }
}
