package org.eclipse.gmf.runtime.common.ui.preferences;

import java.util.Arrays;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for GMF's preferences ComboFieldEditor, which no registry serves for this IDE: a
 * JFace field editor showing a label and a combo whose text is stored in the preference store.
 * The caller fills the combo's items through {@link #getComboControl()}.
 */
public class ComboFieldEditor extends FieldEditor {
	private final int style;
	private final boolean sort;
	private final int indent;
	private final int width;
	private final boolean readOnly;
	private Combo combo;

	/**
	 * @param style SWT style bits of the combo
	 * @param sort whether the items are sorted when the value is loaded
	 * @param indent horizontal indent of the combo
	 * @param width width hint of the combo, 0 for none
	 * @param readOnly whether only the items can be chosen
	 */
	public ComboFieldEditor(String name, String labelText, Composite parent, int style, boolean sort, int indent, int width, boolean readOnly) {
		this.style = style;
		this.sort = sort;
		this.indent = indent;
		this.width = width;
		this.readOnly = readOnly;
		init(name, labelText);
		createControl(parent);
	}

	public Combo getComboControl() {
		return combo;
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData) combo.getLayoutData()).horizontalSpan = numColumns - 1;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		getLabelControl(parent);
		combo = new Combo(parent, style | (readOnly ? SWT.READ_ONLY : SWT.DROP_DOWN));
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = numColumns - 1;
		gridData.horizontalIndent = indent;
		if (width > 0) gridData.widthHint = width;
		combo.setLayoutData(gridData);
	}

	@Override
	protected void doLoad() {
		if (sort) {
			String[] items = combo.getItems();
			Arrays.sort(items);
			combo.setItems(items);
		}
		combo.setText(getPreferenceStore().getString(getPreferenceName()));
	}

	@Override
	protected void doLoadDefault() {
		combo.setText(getPreferenceStore().getDefaultString(getPreferenceName()));
	}

	@Override
	protected void doStore() {
		getPreferenceStore().setValue(getPreferenceName(), combo.getText());
	}

	@Override
	public int getNumberOfControls() {
		return 2;
	}
}
