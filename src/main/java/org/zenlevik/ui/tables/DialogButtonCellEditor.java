package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Cell editor showing the value through a label provider, with a button that opens a dialog to
 * choose a new value.
 */
public abstract class DialogButtonCellEditor extends DialogCellEditor {

	private final ILabelProvider labelProvider;
	private Button button;

	public DialogButtonCellEditor(ColumnViewer viewer, ILabelProvider labelProvider) {
		super((Composite) viewer.getControl());
		this.labelProvider = labelProvider;
	}

	@Override
	protected Button createButton(Composite parent) {
		button = super.createButton(parent);
		return button;
	}

	/**
	 * At least as wide as the button and aligned right, so that in a column narrower than that
	 * (one showing an icon only) the button still covers the cell.
	 */
	@Override
	public LayoutData getLayoutData() {
		LayoutData data = super.getLayoutData();
		data.horizontalAlignment = SWT.RIGHT;
		data.minimumWidth = button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		return data;
	}

	@Override
	protected void updateContents(Object value) {
		Label label = getDefaultLabel();
		if (label != null && !label.isDisposed()) {
			String text = value == null || labelProvider == null ? null : labelProvider.getText(value);
			label.setText(text == null ? "" : text); //$NON-NLS-1$
		}
	}
}
