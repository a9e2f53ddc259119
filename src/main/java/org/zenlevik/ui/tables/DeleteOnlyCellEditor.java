package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Read-only text cell editor whose value can only be removed: Delete or Backspace clears it and
 * applies the empty value.
 */
public class DeleteOnlyCellEditor extends TextCellEditor {

	public DeleteOnlyCellEditor(ColumnViewer viewer) {
		super((Composite) viewer.getControl(), SWT.READ_ONLY);
	}

	@Override
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		if (keyEvent.character == SWT.DEL || keyEvent.character == SWT.BS) {
			text.setText(""); //$NON-NLS-1$
			markDirty();
			fireApplyEditorValue();
			deactivate();
		} else {
			super.keyReleaseOccured(keyEvent);
		}
	}
}
