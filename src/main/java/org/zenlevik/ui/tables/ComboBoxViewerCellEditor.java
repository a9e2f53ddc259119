package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo cell editor listing the elements of a content provider, optionally sorted by label and
 * with a given number of visible items.
 */
public class ComboBoxViewerCellEditor extends org.eclipse.jface.viewers.ComboBoxViewerCellEditor {

	public ComboBoxViewerCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Sorts the choices by their label, or keeps the content provider's order.
	 */
	public void setListSorted(boolean sorted) {
		getViewer().setComparator(sorted ? new ViewerComparator() : null);
	}

	/**
	 * Sets how many choices the list shows; a count below 1 keeps the default.
	 */
	public void setVisibleItemCount(int count) {
		if (count > 0) {
			getViewer().getCCombo().setVisibleItemCount(count);
		}
	}
}
