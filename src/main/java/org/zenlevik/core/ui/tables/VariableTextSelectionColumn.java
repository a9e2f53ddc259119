/*
 * Describes a table column edited with a plain text cell editor placed on the table's own control.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.ui.databinding.table.CellEditorDescriptor;

/**
 * A variable cell editor
 */
public class VariableTextSelectionColumn extends CellEditorDescriptor {
	
	private IFilterProvider filtersProvider;
	private IModelContext variableProvider;
	
	public VariableTextSelectionColumn(IModelContext variableProvider, IFilterProvider filtersProvider) {
	    this.variableProvider = variableProvider;
	    this.filtersProvider = filtersProvider;
	}
	
	@Override
	public CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn) {
		// The table viewer's control becomes the parent of the text widget, and a new editor is
		// created on each call.
		return new TextCellEditor((Composite)tableViewer.getControl());
	}

}
