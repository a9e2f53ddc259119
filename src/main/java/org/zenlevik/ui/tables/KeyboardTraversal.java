package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * Cell navigation for an editable table: the arrow keys move the focus cell, skipping the
 * columns that take no focus; a click, Enter, F2 or Tab starts editing, and Tab moves to the
 * next editable cell.
 */
public class KeyboardTraversal {

	/**
	 * @param nonFocusableColumns indexes of the columns the focus skips; null for none
	 */
	public KeyboardTraversal(TableViewer viewer, final int[] nonFocusableColumns) {
		CellNavigationStrategy navigation = new CellNavigationStrategy() {
			@Override
			public ViewerCell findSelectedCell(ColumnViewer columnViewer, ViewerCell currentSelectedCell, Event event) {
				ViewerCell cell = super.findSelectedCell(columnViewer, currentSelectedCell, event);
				int direction = event.keyCode == SWT.ARROW_LEFT ? ViewerCell.LEFT : ViewerCell.RIGHT;
				while (cell != null && isNonFocusable(cell.getColumnIndex())) {
					cell = cell.getNeighbor(direction, true);
				}
				return cell;
			}

			private boolean isNonFocusable(int column) {
				if (nonFocusableColumns != null) {
					for (int index : nonFocusableColumns) {
						if (index == column) {
							return true;
						}
					}
				}
				return false;
			}
		};
		TableViewerFocusCellManager focusManager = new TableViewerFocusCellManager(viewer,
				new FocusCellOwnerDrawHighlighter(viewer), navigation);
		ColumnViewerEditorActivationStrategy activation = new ColumnViewerEditorActivationStrategy(viewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
								&& (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR || event.keyCode == SWT.F2));
			}
		};
		TableViewerEditor.create(viewer, focusManager, activation, ColumnViewerEditor.TABBING_HORIZONTAL
				| ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL
				| ColumnViewerEditor.KEYBOARD_ACTIVATION);
	}
}
