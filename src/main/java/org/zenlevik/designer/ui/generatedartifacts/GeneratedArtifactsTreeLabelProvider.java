/*
 * Labels generated-artifact tree items by mapping each one to an underlying object and asking the
 * workbench's decorating label provider for its image and text. get passes IFile items through and
 * turns ArtifactLocation items into their element; anything else, including null, maps to null.
 * dispose releases the delegate before the superclass.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.core.generation.ArtifactLocation;

public class GeneratedArtifactsTreeLabelProvider
  extends ColumnLabelProvider {

  private ILabelProvider delegate;

  public GeneratedArtifactsTreeLabelProvider() {
    delegate = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
  }

  @Override
  public void dispose() {
    delegate.dispose();
    super.dispose();
  }

  @Override
  public Image getImage(Object element) {
    return delegate.getImage(get(element));
  }

  @Override
  public String getText(Object element) {
    return delegate.getText(get(element));
  }

  @Override
  public String getToolTipText(Object element) {
    // A tooltip shows an IFile's full workspace path, the toString of any other mapped object, and
    // nothing for an item that maps to null.
    Object o = get(element);
    if (o != null) {
      if (o instanceof IFile) {
        return ((IFile)o).getFullPath().toString();
      }
      return o.toString();
    }
    return null;
  }

  private Object get(Object o) {
    if (o != null) {
      if (o instanceof IFile) {
        return (IFile)o;
      }
      else if (o instanceof ArtifactLocation) {
        return ((ArtifactLocation) o).getElement();
      }
    }
    return null;
  }
}
