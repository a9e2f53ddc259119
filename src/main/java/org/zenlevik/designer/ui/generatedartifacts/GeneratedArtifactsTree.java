/*
 * Shows the generated artifact locations of a model element as a tree and opens a location on
 * double-click. initContents builds the viewer and the content provider. setModel later fills that
 * provider from a UI job and asks the viewer composite to update, so it depends on both fields
 * already existing. The class listens to its own viewer for double-clicks and for selection
 * changes, and does nothing on a selection change. Tooltips come from the label provider through
 * JFace's column tooltip support.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.progress.UIJob;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.designer.ui.generatedartifacts.selection.GeneratedArtifactsTreeContentProvider;
import org.zenlevik.designer.ui.generatedartifacts.selection.GeneratedArtifactsTreeViewerComposite;
import org.zenlevik.ui.controls.BaseComposite;

public class GeneratedArtifactsTree
  extends BaseComposite
  implements IDoubleClickListener, ISelectionChangedListener {

  private GeneratedArtifactsTreeViewerComposite treeViewerComposite;

  private GeneratedArtifactsTreeContentProvider contentProvider;

  public GeneratedArtifactsTree(Composite parent, int style) {
    super(parent, style);
  }

  @Override
  protected void initContents() {
    // Zero spacing and side margins make the tree sit flush with the composite's edges, for
    // example inside the hover popup.
    final GridLayout layout = new GridLayout(1, true);
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginLeft = 0;
    layout.marginRight = 0;
    setLayout(layout);

    contentProvider = new GeneratedArtifactsTreeContentProvider();

    treeViewerComposite = new GeneratedArtifactsTreeViewerComposite(this, SWT.NONE, new GeneratedArtifactsTreeLabelProvider(), contentProvider);
    treeViewerComposite.getViewer().addDoubleClickListener(this);
    treeViewerComposite.getViewer().addSelectionChangedListener(this);
    
    // Left and top alignment with grab in both directions lets the viewer's cell take spare space
    // without stretching the viewer to fill it.
    treeViewerComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
    // NO_RECREATE keeps the tooltip window while the mouse stays over the same area instead of
    // rebuilding it.
    ColumnViewerToolTipSupport.enableFor(getViewer(), ToolTip.NO_RECREATE);
  }

  public void setModel(final IZenlevikElement element) {
    // The work runs as a UIJob, so it executes later on the UI thread and setModel itself returns
    // at once.
    final UIJob job = new UIJob (Messages.GeneratedArtifactsTree_LOADING_GENERATED) {
      @Override
      public IStatus runInUIThread(IProgressMonitor monitor) {
        try {
          // The composite can be disposed between scheduling and running, for example when the
          // hover popup closes, so the job then does nothing.
          if (!GeneratedArtifactsTree.this.isDisposed()) {
            List<ArtifactLocation> derivedResources = null;
            if (element != null) {
              derivedResources = UIGeneratedArtifactsExtension.getUIInstance().deriveGeneratedArtifactLocations(element.getReference());
            }
            else {
              derivedResources = new ArrayList<>();
            }
            contentProvider.initTree(derivedResources);
            treeViewerComposite.updateView();
          }
        } catch(CoreException e) {
          ZenlevikCorePlugin.logger().warn(e);
        }
        return Status.OK_STATUS;
      }
    };
    // A system job is hidden from the progress views.
    job.setSystem(true);
    job.schedule();
  }

  @Override
  public void doubleClick(DoubleClickEvent event) {
    // Only ArtifactLocation items are opened. Double-clicks on any other item are ignored, and an
    // error while opening is logged.
    if (((TreeSelection)event.getSelection()).getFirstElement() instanceof ArtifactLocation) {
      try {
        ((ArtifactLocation)((TreeSelection)event.getSelection()).getFirstElement()).open();
      }
      catch (Exception e) {
        ZenlevikCorePlugin.logger().warn(e);
      }
    }
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
  }

  public TreeViewer getViewer() {
    return treeViewerComposite.getViewer();
  }
}
