package org.zenlevik.ui.tables;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Cell editor for long text: its button opens a dialog with a multi-line text field.
 */
public class MultiLineTextCellEditor extends DialogCellEditor {

	private final String dialogTitle;

	public MultiLineTextCellEditor(TableViewer viewer, String dialogTitle) {
		super(viewer.getTable());
		this.dialogTitle = dialogTitle;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		final String[] value = { getValue() == null ? "" : getValue().toString() }; //$NON-NLS-1$
		Dialog dialog = new Dialog(cellEditorWindow.getShell()) {
			private Text text;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText(dialogTitle);
			}

			@Override
			protected boolean isResizable() {
				return true;
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				text = new Text(area, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
				GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
				data.widthHint = 400;
				data.heightHint = 200;
				text.setLayoutData(data);
				text.setText(value[0]);
				return area;
			}

			@Override
			protected void okPressed() {
				value[0] = text.getText();
				super.okPressed();
			}
		};
		return dialog.open() == Window.OK ? value[0] : null;
	}
}
