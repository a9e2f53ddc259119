package org.zenlevik.ui.viewers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts a table by the text of one column, ignoring case. Clicking the column header sorts by
 * that column; clicking it again reverses the order.
 */
public class AlphabeticalColumnSorter extends ViewerComparator {

	private final TableViewer viewer;
	private final TableColumn column;
	private final int columnIndex;
	private final ITableLabelProvider labelProvider;
	private boolean descending;

	public AlphabeticalColumnSorter(TableViewer viewer, TableColumn column, int columnIndex, ITableLabelProvider labelProvider) {
		this.viewer = viewer;
		this.column = column;
		this.columnIndex = columnIndex;
		this.labelProvider = labelProvider;
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sort();
			}
		});
	}

	/**
	 * Sorts the viewer by this column, reversing the order when it already sorts by it.
	 */
	protected void sort() {
		Table table = viewer.getTable();
		descending = viewer.getComparator() == this && !descending;
		table.setSortColumn(column);
		table.setSortDirection(descending ? SWT.DOWN : SWT.UP);
		if (viewer.getComparator() == this) {
			viewer.refresh();
		} else {
			viewer.setComparator(this);
		}
	}

	@Override
	public int compare(Viewer aViewer, Object e1, Object e2) {
		String t1 = labelProvider.getColumnText(e1, columnIndex);
		String t2 = labelProvider.getColumnText(e2, columnIndex);
		int result = String.CASE_INSENSITIVE_ORDER.compare(t1 == null ? "" : t1, t2 == null ? "" : t2); //$NON-NLS-1$ //$NON-NLS-2$
		return descending ? -result : result;
	}
}
