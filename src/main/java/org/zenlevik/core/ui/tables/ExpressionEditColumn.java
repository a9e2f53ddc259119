/*
 * Column descriptor that holds a model context and two formatters and builds a new
 * ExpressionCellEditor from them on each getCellEditor call. The first formatter is passed to the
 * editor's dialog, and the second reformats the value the dialog returns.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.ui.formatter.VariableFormatter;
import org.zenlevik.ui.databinding.table.CellEditorDescriptor;

public class ExpressionEditColumn extends CellEditorDescriptor
{
	private IModelContext		context;
	private VariableFormatter	variableFormatter;
	private VariableFormatter	finalValueFormatter;

	public ExpressionEditColumn(IModelContext context, VariableFormatter variableFormatter, VariableFormatter finalValueFormatter)
	{
		this.context = context;
		this.variableFormatter = variableFormatter;
		this.finalValueFormatter = finalValueFormatter;
	}

	public CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn)
	{
		ExpressionCellEditor expressionCellEditor = new ExpressionCellEditor(tableViewer, context, variableFormatter);
		// A null final formatter is allowed; the editor then returns the dialog text unchanged.
		expressionCellEditor.setFinalValueFormatter(finalValueFormatter);
		return expressionCellEditor;
	}
}
