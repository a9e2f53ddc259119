package org.zenlevik.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A boolean preference shown as a button labelled with the preference's text, whose SWT style
 * the page chooses (a check box by default).
 */
public class BooleanFieldEditor extends FieldEditor
{
	private final int buttonStyle;

	private Button button;

	private boolean wasSelected;

	public BooleanFieldEditor(String name, String label, Composite parent)
	{
		this(name, label, SWT.NONE, SWT.CHECK | SWT.LEFT, parent);
	}

	/**
	 * @param style the layout style; SWT.NONE puts the label on the button
	 * @param buttonStyle the SWT style of the button, e.g. SWT.CHECK | SWT.LEFT
	 */
	public BooleanFieldEditor(String name, String label, int style, int buttonStyle, Composite parent)
	{
		this.buttonStyle = buttonStyle;
		init(name, label);
		createControl(parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns)
	{
		((GridData) button.getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		button = new Button(parent, buttonStyle);
		button.setFont(parent.getFont());
		button.setText(getLabelText());
		GridData data = new GridData();
		data.horizontalSpan = numColumns;
		button.setLayoutData(data);
		button.addListener(SWT.Selection, e -> {
			boolean selected = button.getSelection();
			fireStateChanged(VALUE, wasSelected, selected);
			wasSelected = selected;
		});
	}

	@Override
	protected void doLoad()
	{
		setSelection(getPreferenceStore().getBoolean(getPreferenceName()));
	}

	@Override
	protected void doLoadDefault()
	{
		setSelection(getPreferenceStore().getDefaultBoolean(getPreferenceName()));
	}

	private void setSelection(boolean selected)
	{
		button.setSelection(selected);
		wasSelected = selected;
	}

	@Override
	protected void doStore()
	{
		getPreferenceStore().setValue(getPreferenceName(), button.getSelection());
	}

	@Override
	public int getNumberOfControls()
	{
		return 1;
	}

	@Override
	public void setFocus()
	{
		button.setFocus();
	}

	@Override
	public void setEnabled(boolean enabled, Composite parent)
	{
		button.setEnabled(enabled);
	}
}
