package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog button cell editor whose dialog is a selection dialog built by the subclass; the new
 * value is the dialog's first result.
 */
public abstract class SelectionDialogCellEditor extends DialogButtonCellEditor {

	private String helpContextID;

	public SelectionDialogCellEditor(ColumnViewer viewer, ILabelProvider labelProvider) {
		super(viewer, labelProvider);
	}

	public String getHelpContextID() {
		return helpContextID;
	}

	public void setHelpContextID(String helpContextID) {
		this.helpContextID = helpContextID;
	}

	protected abstract SelectionDialog buildDialog(Shell shell);

	/**
	 * Returns the value chosen in the dialog: its first result.
	 */
	protected Object getDialogResult(SelectionDialog dialog) {
		Object[] result = dialog.getResult();
		return result == null || result.length == 0 ? null : result[0];
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		SelectionDialog dialog = buildDialog(cellEditorWindow.getShell());
		if (dialog.open() == Window.OK) {
			return getDialogResult(dialog);
		}
		return null;
	}
}
