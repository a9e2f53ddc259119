package org.zenlevik.ui.databinding.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.zenlevik.ui.databinding.DataBindingProvider.TableSupport;

/**
 * Describes a {@link BoundTable}: the list property it shows and its columns, each showing a
 * property of the rows and optionally editable with a cell editor.
 */
public class TableDescriptor {

	/** One column of the table. */
	public static class Column {
		final String headerText;
		final String propertyName;
		final CellEditorDescriptor cellEditor;

		Column(String headerText, String propertyName, CellEditorDescriptor cellEditor) {
			this.headerText = headerText;
			this.propertyName = propertyName;
			this.cellEditor = cellEditor;
		}
	}

	private final String propertyName;
	private final List<Column> columns = new ArrayList<Column>();
	private ILabelProvider labelProvider;
	private TableSupport tableSupport;

	/**
	 * @param propertyName the list property shown by the table
	 */
	public TableDescriptor(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Adds a column showing a property of the rows; a null cell editor leaves it read-only.
	 */
	public void addColumn(String headerText, String columnPropertyName, CellEditorDescriptor cellEditor) {
		columns.add(new Column(headerText, columnPropertyName, cellEditor));
	}

	List<Column> getColumns() {
		return columns;
	}

	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(ILabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public TableSupport getTableSupport() {
		return tableSupport;
	}

	public void setTableSupport(TableSupport tableSupport) {
		this.tableSupport = tableSupport;
	}
}
