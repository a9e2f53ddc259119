package org.zenlevik.ui.databinding.swt;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Panel showing the details of the element selected in a tree viewer.
 */
public interface ITreeViewer {

	Composite createPanel(TreeViewer treeViewer);

	void activatePanel(Object object, TreeItem treeItem);

	void deactivatePanel();

	TreeViewer getTreeViewer();

	/**
	 * @return the element the panel shows, whose tree item a bound title refreshes
	 */
	Object getCurrentSelection();
}
