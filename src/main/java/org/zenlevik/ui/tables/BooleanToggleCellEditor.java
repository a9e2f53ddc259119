package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Cell editor for a boolean feature: activating the cell flips the value at once. A null value
 * counts as false.
 */
public class BooleanToggleCellEditor extends CheckboxCellEditor {

	public BooleanToggleCellEditor(TableViewer viewer) {
		super(viewer.getTable());
	}

	@Override
	protected void doSetValue(Object value) {
		super.doSetValue(Boolean.valueOf(Boolean.TRUE.equals(value)));
	}
}
