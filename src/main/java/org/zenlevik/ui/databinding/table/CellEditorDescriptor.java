package org.zenlevik.ui.databinding.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;

/**
 * Creates the cell editor of an editable column of a {@link BoundTable}.
 */
public abstract class CellEditorDescriptor {

	public abstract CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn);
}
