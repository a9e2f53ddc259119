/*
 * Displays a tree of the design elements reachable from whatever single item is selected elsewhere
 * in the workbench window. A selection listener is registered when the part control is created and
 * removed on dispose. It turns the selection into a core reference, dereferences it, builds a
 * design context and gives its elements to the content provider before the tree composite is
 * refreshed. Closed projects and failed lookups empty the tree instead.
 */
package org.zenlevik.designer.ui.variables;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.context.DesignContext;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.variable.ITypeHolder;
import org.zenlevik.designer.ui.variables.selection.ZenlevikElementTreeViewerComposite;
import org.zenlevik.designer.ui.variables.selection.VariableTreeContentProvider;

public class VariablesView extends ViewPart {
  private ZenlevikElementTreeViewerComposite treeViewerComposite;
  private VariableTreeContentProvider contentProvider;
  /**
   * This shared empty list is used only to clear the tree.
   */
  private static final List<ITypeHolder> EMPTY_LIST = new ArrayList<ITypeHolder>();

  public VariablesView() {
    super();
  }

  public void createPartControl(Composite parent) {
    contentProvider = new VariableTreeContentProvider();
    treeViewerComposite = new ZenlevikElementTreeViewerComposite(parent, SWT.NONE,
        VariablePathLabelProvider.DEFAULT_INSTANCE, contentProvider);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    treeViewerComposite.setLayoutData(gridData);
    parent.setLayout(new GridLayout(1, true));
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(mylistener);
  }

  public void setFocus() {
  }

  private ISelectionListener mylistener = new ISelectionListener() {
    public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
      // Selections made in this view itself are ignored.
      if (sourcepart != VariablesView.this) {
        if (selection instanceof IStructuredSelection) {
          handleNewWorkbenchSelection(((IStructuredSelection) selection).toList());
        }
      }
    }
  };

  private void handleNewWorkbenchSelection(List<IStructuredSelection> selections) {
    // Selections with several items, or with none, leave the tree as it was.
    if (selections.size() == 1) {
      Object singleSelection = selections.get(0);
      ICoreReference reference = null;
      Core core = null;
      // A closed project clears the tree at once, without trying to resolve a reference.
      if (singleSelection instanceof IProject && !((IProject) singleSelection).isOpen()) {
        clearView();
        return;
      } else if (singleSelection instanceof ICoreReference) {
        reference = (ICoreReference) singleSelection;
      } else if (singleSelection instanceof IResource) {
        // Other resources are mapped to their reference key; if that yields null the view is left
        // unchanged.
        reference = ReferenceAdapterUtils.getKey((IResource) singleSelection);
      }
      if (reference != null) {
        try {
          core = reference.dereference();
          DesignContext context = new DesignContext(core);
          this.contentProvider.initTree(context.getElements());
          this.treeViewerComposite.updateView();
        } catch (Exception e) {
          clearView();
        }
      }
    }
  }

  private void clearView() {
    this.contentProvider.initTree((List) EMPTY_LIST);
    this.treeViewerComposite.updateView();
  }

  @Override
  public void dispose() {
    // Uses the same window's selection service as createPartControl, so the listener registered
    // there is the one removed.
    ISelectionService s = getSite().getWorkbenchWindow().getSelectionService();
    s.removeSelectionListener(mylistener);
    super.dispose();
  }
}
