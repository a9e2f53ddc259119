/*
 * Wraps a JFace TreeViewer in a one-column grid composite that fills its space with a preferred
 * size. The constructor stores the label provider, content provider and filters, then builds the
 * viewer: filters are added, the viewer is handed to the content provider, both providers are set,
 * and the input is the provider's root list. Filters given here are also used when turning the
 * first selected tree item into a variable path. updateView resets the input after the provider's
 * roots change.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.designer.ui.variables.VariablePathHolder;

public class ZenlevikElementTreeViewerComposite extends Composite {

    /**
     * Created in createTreeViewer during construction, so all later methods can use it.
     */
    private TreeViewer treeViewer;
    private LabelProvider labelProvider;
    private ZenlevikElementTreeContentProvider contentProvider;
    /**
     * May be null; addFilters skips a null list and the same list is passed to
     * VariableSelectionUtils on selection.
     */
    private List<VariableTreeViewerFilter> filters;
    private int width;
    private int height;

    public ZenlevikElementTreeViewerComposite(Composite parent, int style, LabelProvider labelProvider, ZenlevikElementTreeContentProvider contentProvider,
                                            List<VariableTreeViewerFilter> filters) {
        // Default preferred size is 400 by 250 pixels.
        this(parent, style, labelProvider, contentProvider, filters, 400, 250);
    }

    public ZenlevikElementTreeViewerComposite(Composite parent, int style, LabelProvider labelProvider, ZenlevikElementTreeContentProvider contentProvider,
                                            List<VariableTreeViewerFilter> filters, int width, int height) {
        // The composite itself is created with SWT.NONE.
        super(parent, SWT.NONE);
        this.labelProvider = labelProvider;
        this.contentProvider = contentProvider;
        this.filters = filters;
        this.width = width;
        this.height = height;
        createTreeViewer();
    }

    public ZenlevikElementTreeViewerComposite(Composite parent, int style, LabelProvider labelProvider, ZenlevikElementTreeContentProvider contentProvider) {
        this(parent, style, labelProvider, contentProvider, null);
    }

    private void createTreeViewer() {
        treeViewer = new TreeViewer(this);
        // Filters go in before setInput so the first rendering is already filtered.
        addFilters(filters);
        // The content provider needs the viewer before the input is set, because
        // hasUnfilteredChildren reads the viewer's filters while the tree asks for expand arrows.
        contentProvider.setViewer(treeViewer);
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setLabelProvider(labelProvider);
        // getElements returns roots only when this input is the provider's current root list.
        treeViewer.setInput(contentProvider.getRootList());

        GridLayout layout = new GridLayout(1, true);
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        // reclaim our border space to the window edges
        layout.marginLeft = 0;
        layout.marginRight = 0;
        setLayout(layout);

        GridData data = new GridData(GridData.FILL_BOTH);
        // The size hints set the preferred size; FILL_BOTH still lets the tree grow or shrink with
        // the layout.
        data.widthHint = width;
        data.heightHint = height;
        Tree treeWidget = treeViewer.getTree();
        treeWidget.setLayoutData(data);
        treeWidget.setFont(getParent().getFont());
    }

    public Tree getTree() {
        return treeViewer.getTree();
    }

    public TreeViewer getViewer() {
        return treeViewer;
    }

    public boolean isEmpty() {
        return contentProvider.isEmpty();
    }

    public VariablePathHolder getVariablePathHolder() {
        TreeItem[] selectedItems = getTree().getSelection();
        // Only the first selected item is used; with nothing selected the result is null.
        if (selectedItems.length > 0) {
            return VariableSelectionUtils.getVariablePath(selectedItems[0], filters);
        }
        return null;
    }

    public void updateView() {
        // Setting the input again picks up a root list replaced by initTree, which getElements
        // would otherwise reject by identity.
        treeViewer.setInput(contentProvider.getRootList());
    }

    public void addFilters(List<VariableTreeViewerFilter> filters) {
        if (filters != null) {
            for (ViewerFilter filter : filters) {
                treeViewer.addFilter(filter);
            }
        }
    }

    /**
     * Added only to the viewer, not to the stored filters list, so it does not take part in
     * getVariablePathHolder.
     */
    public void addFilter(VariableTreeViewerFilter filter) {
        treeViewer.addFilter(filter);
    }
}
