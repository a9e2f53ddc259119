/*
 * Describes a table column whose cells are edited with a VariablePathCellEditor. It keeps the
 * filter provider and either a fixed context or a context provider, and hands them to each editor
 * it creates.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.zenlevik.ui.databinding.table.CellEditorDescriptor;

/**
 * A variable cell editor
 */
public class VariablePathSelectionColumn extends CellEditorDescriptor {
	
	/**
	 * This value is not checked here; a null one makes the editor's constructor assertion fail
	 * when getCellEditor runs.
	 */
	private IFilterProvider filtersProvider;
	private IModelContext variableProvider;
	private IModelContextProvider variableContextProvider;
	
	/**
	 * Each constructor sets only one of the two context sources and leaves the other null.
	 */
	public VariablePathSelectionColumn(IModelContext variableProvider, IFilterProvider filtersProvider) {
	    this.variableProvider = variableProvider;
	    this.filtersProvider = filtersProvider;
	}

	public VariablePathSelectionColumn(IModelContextProvider variableContextProvider, IFilterProvider filtersProvider) {
	    this.variableContextProvider = variableContextProvider;
	    this.filtersProvider = filtersProvider;
	}
	
	@Override
	public CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn) {
		// A new editor is built on every call, and both context sources are passed; the editor
		// uses the provider's context when a provider is present.
		return new VariablePathCellEditor(tableViewer, variableProvider, variableContextProvider, filtersProvider);
	}

}
