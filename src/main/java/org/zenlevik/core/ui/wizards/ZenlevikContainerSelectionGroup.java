/*
 * Replaces the plain resource tree with a navigator viewer made with the Project Explorer view id,
 * fed by ModelsContentProvider. The viewer's first filters come from the navigator filter service.
 * Extension filtering is turned off. addPackageFilter replaces all filters with one that keeps
 * only projects and model packages.
 */
package org.zenlevik.core.ui.wizards;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.INavigatorFilterService;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.navigator.ModelsContentProvider;
import org.zenlevik.core.ui.navigator.ZenlevikCommonViewer;

/**
 * A container selection group that shows Zenlevik model elements in a common navigator viewer, not
 * plain resources.
 */
public class ZenlevikContainerSelectionGroup extends ResourceSelectionGroup {

  public ZenlevikContainerSelectionGroup(Composite parent) {
    super(parent);
  }

  public ZenlevikContainerSelectionGroup(Composite parent, boolean autoInit,
      boolean autoPopulate) {
    super(parent, autoInit, autoPopulate);
  }

  @Override
  protected TreeViewer createTreeViewer(Composite parent) {
    return new ZenlevikCommonViewer("org.eclipse.ui.navigator.ProjectExplorer",
        parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
  }

  @Override
  public IContentProvider getContentProvider() {
    // Each call creates a new provider and stores it through setContentProvider, which also
    // installs it on an existing viewer. Any provider set from outside is therefore replaced on
    // the next call.
    IContentProvider provider = new ModelsContentProvider(true);
    setContentProvider(provider);
    return super.getContentProvider();
  }

  @Override
  protected ViewerFilter[] getFilters() {
    // This runs during initContents after createTreeViewer, so the cast holds only while
    // createTreeViewer returns a ZenlevikCommonViewer.
    ZenlevikCommonViewer viewer = (ZenlevikCommonViewer) getTreeViewer();
    INavigatorFilterService filterService = viewer.getNavigatorContentService().getFilterService();
    // The true argument asks only for the active filters, which configureTreeViewer then adds to
    // the viewer.
    return filterService.getVisibleFilters(true);
  }

  public void addPackageFilter() {
    // Clearing first drops the navigator filters and any show-root filter, so only packages
    // remain.
    getTreeViewer().resetFilters();
    getTreeViewer().addFilter(new PackageFilter());
  }

  @Override
  public void addResourceExtensionFilter(String extension) {
    //do nothing, we don't filter resources
  }

  public static class PackageFilter extends ViewerFilter {

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      // Everything else is hidden, and so are its children, so the tree stops at projects and
      // packages.
      if (element instanceof ICoreReference) {
        ICoreReference reference = (ICoreReference) element;
        if (reference.getType().equals(CommonZenlevikTypes.PROJECT)
            || reference.getType().equals(CommonZenlevikTypes.MODELPACKAGE)) {
          return true;
        }
      } else if (element instanceof ModelPackage) {
        return true;
      }
      return false;
    }

  }

}
