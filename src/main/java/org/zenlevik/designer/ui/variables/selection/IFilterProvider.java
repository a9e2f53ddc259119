/*
 * Supplies the list of tree filters to apply; EmptyInstance always answers with an empty list.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.Collections;
import java.util.List;

public interface IFilterProvider {

	/**
	 * Shared provider for callers that need no filtering.
	 */
	public static IFilterProvider EmptyInstance = new IFilterProvider() {
		public List<VariableTreeViewerFilter> getFilters() {
			return Collections.EMPTY_LIST;
		}
	};
	
	public List<VariableTreeViewerFilter> getFilters();
}
