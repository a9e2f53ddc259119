package org.zenlevik.designer.ui.variables.selection;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;

/**
 * Excludes every element that matches any of the individual filters, hence the
 * EXCLUSIVE title.
 *
 */
public class VariableExclusiveFilter extends VariableInclusiveFilter {

    public VariableExclusiveFilter(VariableTreeViewerFilter... filters) {
        super(filters);
    }

    public VariableExclusiveFilter(List<VariableTreeViewerFilter> filters) {
        super(filters);
    }

    /**
     * An element is excluded when any non-null filter matches it exactly; null filters are
     * skipped. The parent check does not depend on the loop filter, so if it passes it returns
     * true on the first non-null filter.
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        for (VariableTreeViewerFilter viewerFilter : filters) {
            if (viewerFilter != null) {
                if (selectIfParent(viewer, parentElement, element)) {
                    return true;
                }
                if (viewerFilter.selectExact(element)) {
                    // exclude the element if ANY filter matches it
                    return false;
                }
            }
        }
        // no filter matched, so select it
        return true;
    }

    /**
     * Deselects the element if one of the filters matches.
     */
    public boolean selectExact(Object element) {
        // With no filters or only null filters, every element is selected.
        for (VariableTreeViewerFilter viewerFilter : filters) {
            if (viewerFilter != null) {
                if (viewerFilter.selectExact(element)) {
                    return false;
                }
            }
        }
        return true;
    }
}
