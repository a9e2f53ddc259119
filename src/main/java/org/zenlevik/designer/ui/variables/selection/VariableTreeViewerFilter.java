/*
 * Base class for variable tree filters. Subclasses decide in selectExact whether an element itself
 * may be chosen. selectIfParent lets nodes with children through so the user can still expand them
 * to reach matching descendants.
 */
package org.zenlevik.designer.ui.variables.selection;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class VariableTreeViewerFilter extends ViewerFilter {

	public abstract boolean selectExact(Object element);
	
	public boolean selectIfParent(Viewer viewer, Object parentElement, Object element) {
		// This only answers true for a TreeViewer whose content provider is a
		// ZenlevikElementTreeContentProvider; any other viewer gets false.
		if (viewer instanceof TreeViewer) {
			// if this item has children, it should be selectable to navigate to the children items
			IContentProvider contentProvider = ((TreeViewer)viewer).getContentProvider();
			if (contentProvider instanceof ZenlevikElementTreeContentProvider) {
				return (((ZenlevikElementTreeContentProvider)contentProvider).hasChildren(element));
			}
		}
		return false;
	}
	
}
