package org.zenlevik.designer.ui.variables.selection;

import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.model.data.Relationship;

/**
 * This filter will remove relationships from being available for selection
 *
 */
public class ExcludeRelationshipsFilter extends VariableTreeViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return selectExact(element);
	}

	/**
	 * Only Relationship elements are rejected; every other element, including null, passes.
	 */
	public boolean selectExact(Object element) {
		if (element instanceof Relationship) {
			return false;
		}
		return true;
	}
}
