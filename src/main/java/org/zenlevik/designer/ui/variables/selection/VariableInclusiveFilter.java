/*
 * Combines several filters with OR logic, so an element passes when any non-null member filter
 * accepts it. Null entries in the list are skipped.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;

public class VariableInclusiveFilter extends VariableTreeViewerFilter {

	protected List<VariableTreeViewerFilter> filters;

	public VariableInclusiveFilter(VariableTreeViewerFilter ... filters) {	
		// Arrays.asList returns a fixed-size list backed by the array passed in.
		this.filters = Arrays.asList(filters);	
	}
	
	public VariableInclusiveFilter(List<VariableTreeViewerFilter> filters) {
		this.filters = filters;
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		for(VariableTreeViewerFilter viewerFilter : filters) {
			if (viewerFilter != null && 
					(selectIfParent(viewer, parentElement, element) || viewerFilter.selectExact(element))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean selectExact(Object element) {
		for(VariableTreeViewerFilter viewerFilter : filters) {
			if (viewerFilter != null && viewerFilter.selectExact(element)) {
				return true;
			}
		}
		return false;
	}
	
}
