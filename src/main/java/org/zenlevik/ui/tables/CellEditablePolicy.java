package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CellEditor;

/**
 * Decides, row by row, whether a table cell may be edited.
 */
public interface CellEditablePolicy {

	/**
	 * @param editor the cell editor of the column
	 * @param selectedObject the row element
	 * @return whether the cell of the given row may be edited
	 */
	boolean isEditable(CellEditor editor, Object selectedObject);
}
