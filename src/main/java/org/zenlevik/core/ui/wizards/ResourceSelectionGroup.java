/*
 * Shows a label above a workspace tree so the user can pick a container or file. initContents
 * builds the widgets once, and populate sets the tree's input to the root container or, when there
 * is none, the whole workspace. A post-selection listener copies the user's picks into
 * selectedContainer and selectedResource. setSelectedContainer and setSelectedResource go the
 * other way, expanding ancestors and selecting in the tree. When built with autoInit false, the
 * caller must call initContents before any method that calls getTreeViewer(), because the viewer
 * stays null until then.
 */
package org.zenlevik.core.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.part.DrillDownComposite;
import org.zenlevik.core.ui.providers.ZenlevikContainerLabelProvider;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.util.SelectionUtils;

public class ResourceSelectionGroup extends BaseComposite {
  private static final int SIZING_SELECTION_PANE_WIDTH = 320;
  private static final int SIZING_SELECTION_PANE_HEIGHT = 300;
  public static final String TREE_WIDGET_ID = "ContainerSelectionTree";

  /**
   * Read only when initContents creates the label, so a later change does not update text already
   * shown.
   */
  private String message = Messages.ZenlevikContainerSelectionGroup_selectContainerLabel;
  /**
   * Width and height hints are read only in createContainer, so they must be set before
   * initContents to size the pane.
   */
  private int widthHint = SIZING_SELECTION_PANE_WIDTH;
  private int heightHint = SIZING_SELECTION_PANE_HEIGHT;
  private boolean showClosedProjects = false;
  /**
   * For a file pick this holds the file's parent, so it is never an IFile.
   */
  private IContainer selectedContainer;
  private IResource selectedResource;
  /**
   * Null means populate uses the whole workspace as input.
   */
  private IContainer rootContainer;
  private IBaseLabelProvider labelProvider;
  private IContentProvider contentProvider;
  private ViewerComparator viewerComparator;
  private TreeViewer treeViewer;
  private boolean showRootContainer = false;
  private ShowRootViewerFilter showRootFilter;

  public ResourceSelectionGroup(Composite parent) {
    this(parent, true, true);
  }

  /**
   * With autoInit false nothing is created here; autoPopulate only matters when autoInit is true.
   */
  public ResourceSelectionGroup(Composite parent, boolean autoInit, boolean autoPopulate) {
    super(parent, SWT.NONE, false);
    if (autoInit) {
      initContents(autoPopulate);
    }
  }

  protected void initContents() {
    initContents(true);
  }

  /**
   * The null check makes widget creation happen only once; later calls with populate true only
   * reset the input.
   */
  public void initContents(boolean populate) {
    if (getTreeViewer() == null) {
      GridLayout layout = new GridLayout();
      layout.marginWidth = 0;
      this.setLayout(layout);
      this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      Label label = new Label(this, SWT.WRAP);
      label.setText(getMessage());
      label.setFont(getFont());

      // An override may return null, and the tree is then placed directly in this composite; only
      // a DrillDownComposite gets the tree for its drill-down navigation.
      Composite drillDown = createContainer(this);
      // TreeViewer parent could be the composite or DrillDownComposite
      treeViewer = createTreeViewer(drillDown != null ? drillDown : this);
      if (drillDown instanceof DrillDownComposite) {
        ((DrillDownComposite) drillDown).setChildTree(treeViewer);
      }
      // Must follow the treeViewer assignment, because getFilters overrides may read
      // getTreeViewer().
      configureTreeViewer();

      Dialog.applyDialogFont(this);
      WidgetIdentifier.setID(getTreeViewer().getTree(), TREE_WIDGET_ID);
    }
    if (populate) {
      populate();
    }
  }

  protected Composite createContainer(Composite parent) {
    DrillDownComposite tdComposite = new DrillDownComposite(this, SWT.BORDER);
    GridData spec = new GridData(SWT.FILL, SWT.FILL, true, true);
    spec.widthHint = getWidthHint();
    spec.heightHint = getHeightHint();
    tdComposite.setLayoutData(spec);
    return tdComposite;
  }

  protected void configureTreeViewer() {
    TreeViewer viewer = getTreeViewer();

    viewer.setContentProvider(getContentProvider());
    // Here the field is null unless set earlier, so getLabelProvider takes its branch that creates
    // the default provider.
    viewer.setLabelProvider(labelProvider != null ? labelProvider : getLabelProvider());
    viewer.setComparator(getViewerComparator());
    // Hash lookup requires tree elements with consistent equals and hashCode.
    viewer.setUseHashlookup(true);

    ViewerFilter[] filters = getFilters();
    if (filters != null) {
      for (int i = 0; i < filters.length; i++) {
        viewer.addFilter(filters[i]);
      }
    }

    // Selections that are not resources leave both fields as they were, so they keep the last
    // resource pick. For example, picking /p/src/A.java sets selectedContainer to /p/src and
    // selectedResource to the file.
    viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        IResource resource = NavigatorUtils.getResource(event.getSelection());
        if (resource instanceof IContainer) {
          selectedContainer = (IContainer) resource;
          selectedResource = selectedContainer;

        } else if (resource instanceof IFile) {
          selectedContainer = ((IFile) resource).getParent();
          selectedResource = (IFile) resource;
        }
      }
    });

    viewer.addDoubleClickListener(new IDoubleClickListener() {
      @Override
      public void doubleClick(DoubleClickEvent event) {
        // toggle the expansion state of the double-clicked item
        Object item = SelectionUtils.getFirstItem(event.getSelection());
        if (item == null) {
          return;
        }
        // Toggles only one level, so grandchildren keep their own expansion state.
        if (getTreeViewer().getExpandedState(item)) {
          getTreeViewer().collapseToLevel(item, 1);
        } else {
          getTreeViewer().expandToLevel(item, 1);
        }
      }
    });
  }

  public void populate() {
    // The instanceof test is also false for null, so no root container means the workspace is the
    // input and no show-root filter is applied.
    if (getRootContainer() instanceof IContainer) {
      populate(getRootContainer());
    } else {
      setInput(ResourcesPlugin.getWorkspace());
    }
  }

  public void setInput(Object input) {
    getTreeViewer().setInput(input);
  }

  /**
   * With the root shown, the input becomes the container's parent and the filter hides its
   * siblings. For example, root /p/src gives input /p, showing only the child named src.
   */
  protected void populate(IContainer container) {
    if (isShowRootContainer()) {
      container = addShowRootFilter(container);
    }
    setInput(container);
  }

  protected IContainer addShowRootFilter(IContainer container) {
    // Removing the old filter first keeps at most one show-root filter attached when populating
    // again.
    if (showRootFilter != null) {
      getTreeViewer().removeFilter(showRootFilter);
    }
    if (container == null) {
      // A null container still clears the old filter, and the caller then sets null as input.
      return container;
    }
    IContainer root = container.getParent();
    String name = container.getName();
    showRootFilter = new ShowRootViewerFilter(root, name);
    getTreeViewer().addFilter(showRootFilter);
    // rootContainer keeps the shown container, so a later populate with the root shown filters
    // by the same name again.
    rootContainer = container;
    return root;
  }

  public boolean isShowRootContainer() {
    return showRootContainer;
  }

  /**
   * Repopulates at once, so the viewer must already exist.
   */
  public void setShowRootContainer(boolean show) {
    showRootContainer = show;
    populate();
  }

  protected TreeViewer createTreeViewer(Composite parent) {
    return new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
  }

  protected ViewerFilter[] getFilters() {
    return null;
  }

  public void addSelectionListener(ISelectionChangedListener listener) {
    getTreeViewer().addSelectionChangedListener(listener);
  }

  public void addPostSelectionListener(ISelectionChangedListener listener) {
    getTreeViewer().addPostSelectionChangedListener(listener);
  }

  public void removeSelectionListener(ISelectionChangedListener listener) {
    getTreeViewer().removeSelectionChangedListener(listener);
  }

  public void removePostSelectionListener(ISelectionChangedListener listener) {
    getTreeViewer().removePostSelectionChangedListener(listener);
  }

  public IPath getContainerFullPath() {
    // Null until the user or a setter selects something.
    if (selectedContainer == null) {
      return null;
    }
    return selectedContainer.getFullPath();
  }

  public void setInitialFocus() {
    getTreeViewer().getTree().setFocus();
  }

  public IContainer getSelectedContainer() {
    return selectedContainer;
  }

  public void setSelectedPath(TreePath path) {
    if (path != null) {
      // The true argument reveals the selected path, scrolling and expanding as needed.
      getTreeViewer().setSelection(new StructuredSelection(path), true);
    }
  }

  /*
   * expands the parents of the given container and sets it
   * as the visible selection.
   */
  public void setSelectedContainer(IContainer selectedContainer) {
    // The field is set before the tree is touched, so the selection listener may overwrite it
    // during setSelection.
    this.selectedContainer = selectedContainer;

    ISelection selection;
    if (selectedContainer != null) {
      List<IContainer> itemsToExpand = new ArrayList<IContainer>();
      IContainer container = selectedContainer.getParent();
      while (container != null) {
        // Inserting at index 0 orders ancestors top down. For /p/a/b the list becomes [workspace
        // root, /p, /p/a]. setExpandedElements replaces the expanded set, so other branches
        // collapse.
        itemsToExpand.add(0, container);
        container = container.getParent();
      }
      getTreeViewer().setExpandedElements(itemsToExpand.toArray());
      selection = new StructuredSelection(selectedContainer);
    } else {
      selection = StructuredSelection.EMPTY;
    }
    getTreeViewer().setSelection(selection, true);
    // If the tree could not select the container, for example because it is filtered out or
    // outside the input, the selection is cleared so getSelectedContainer does not report a hidden
    // item.
    if ((getTreeViewer().getSelection() == null)
        || (getTreeViewer().getSelection().equals(StructuredSelection.EMPTY))) {
      this.selectedContainer = null;
    }
  }

  public IResource getSelectedResource() {
    return selectedResource;
  }

  public void setSelectedResource(IResource resource) {
    // A null resource is ignored and the previous selection is kept.
    if (resource == null) {
      return;
    }

    if (resource instanceof IContainer) {
      setSelectedContainer((IContainer) resource);
    } else {
      selectedContainer = resource.getParent();
      selectedResource = resource;

      List<IContainer> itemsToExpand = new ArrayList<IContainer>();
      // Unlike the container branch, this starts at the file's parent, so the folder that holds
      // the file is expanded too. No reset happens here if the tree cannot select the file.
      IContainer container = selectedContainer;
      while (container != null) {
        itemsToExpand.add(0, container);
        container = container.getParent();
      }
      getTreeViewer().setExpandedElements(itemsToExpand.toArray());
      getTreeViewer().setSelection(new StructuredSelection(resource), true);
    }
  }

  public IBaseLabelProvider getLabelProvider() {
    // The first call creates the default provider. Later calls read it back from the viewer, which
    // must exist, so the result is what the viewer actually uses.
    if (labelProvider == null) {
      labelProvider = new ZenlevikContainerLabelProvider();
    } else {
      labelProvider = getTreeViewer().getLabelProvider();
    }
    return labelProvider;
  }

  /**
   * Before initContents this only stores the provider, and configureTreeViewer installs it later.
   * The content provider and comparator setters work the same way.
   */
  public void setLabelProvider(IBaseLabelProvider labelProvider) {
    this.labelProvider = labelProvider;
    if (getTreeViewer() != null) {
      getTreeViewer().setLabelProvider(labelProvider);
    }
  }

  public IContentProvider getContentProvider() {
    // Created lazily, so a provider set before initContents wins over the default.
    if (contentProvider == null) {
      contentProvider = new WorkbenchContentProvider();
    }
    return contentProvider;
  }

  public void setContentProvider(IContentProvider contentProvider) {
    this.contentProvider = contentProvider;
    if (getTreeViewer() != null) {
      getTreeViewer().setContentProvider(contentProvider);
    }
  }

  public ViewerComparator getViewerComparator() {
    if (viewerComparator == null) {
      viewerComparator = new ViewerComparator();
    }
    return viewerComparator;
  }

  public void setViewerComparator(ViewerComparator viewerComparator) {
    this.viewerComparator = viewerComparator;
    if (getTreeViewer() != null) {
      getTreeViewer().setComparator(viewerComparator);
    }
  }

  public TreeViewer getTreeViewer() {
    return treeViewer;
  }

  public IContainer getRootContainer() {
    return rootContainer;
  }

  public void setRootContainer(IContainer containerRoot) {
    // Before the viewer exists this only stores the value for the first populate. Afterwards it
    // repopulates and selects the new root.
    rootContainer = containerRoot;
    if (getTreeViewer() != null) {
      populate(containerRoot);
      setSelectedContainer(containerRoot);
    }

  }

  public boolean isShowClosedProjects() {
    return showClosedProjects;
  }

  public void setShowClosedProjects(boolean showClosedProjects) {
    this.showClosedProjects = showClosedProjects;
  }

  public int getWidthHint() {
    return widthHint;
  }

  public void setWidthHint(int widthHint) {
    this.widthHint = widthHint;
  }

  public int getHeightHint() {
    return heightHint;
  }

  public void setHeightHint(int heightHint) {
    this.heightHint = heightHint;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void addResourceExtensionFilter(String extension) {
    // Null, empty and whitespace-only extensions are ignored.
    if (StringUtils.isBlank(extension)) {
      return;
    }
    for (ViewerFilter filter : getTreeViewer().getFilters()) {
      if (filter instanceof ExtensionViewerFilter) {
        // One extension is shown at a time, so a different one replaces the filter's.
        ExtensionViewerFilter extensionFilter = (ExtensionViewerFilter) filter;
        // This comparison is case-sensitive, while matching in the filter ignores case.
        if (!extensionFilter.getExtension().equals(extension)) {
          extensionFilter.setExtension(extension);
          // The filter is changed in place, so the viewer needs a refresh to filter its items
          // again.
          getTreeViewer().refresh();
        }
        return;
      }
    }
    ViewerFilter filter = createExtensionFilter(extension);
    getTreeViewer().addFilter(filter);
  }

  public static ViewerFilter createExtensionFilter(String extension) {
    return new ExtensionViewerFilter(extension);
  }

  /**
   * Under the parent that equals root, only containers whose name matches are kept, and files
   * there are hidden. Elements under any other parent pass.
   */
  public static class ShowRootViewerFilter extends ViewerFilter {
    private IContainer root;
    private String name;

    public ShowRootViewerFilter(IContainer root, String name) {
      this.root = root;
      this.name = name;
    }

    public void setRoot(IContainer root) {
      this.root = root;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      // Compares the parent by reference with ==, not equals.
      if (parentElement == root) {
        if (element instanceof IContainer) {
          IContainer container = (IContainer) element;
          if (!container.getName().equals(name)) {
            return false;
          }
        } else {
          return false;
        }

      }
      return true;
    }
  }

  /**
   * Keeps a file only when its extension matches ignoring case. For example, with extension xml,
   * a.XML is shown and Makefile is hidden. Folders pass even when they hold no matching files.
   */
  public static class ExtensionViewerFilter extends ViewerFilter {
    private String extension;

    public ExtensionViewerFilter(String extension) {
      this.extension = extension;
    }

    public String getExtension() {
      return extension;
    }

    public void setExtension(String extension) {
      this.extension = extension;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      //match by extension
      if (element instanceof IFile) {
        IFile file = (IFile) element;
        String fileExtension = file.getFileExtension();
        if (!StringUtils.isBlank(fileExtension) && fileExtension.equalsIgnoreCase(extension)) {
          return true;
        }
        return false;
      }
      //non-file elements are always shown
      return true;
    }
  }
}
