/*
 * Builds a two-column form of label and text pairs for a button descriptor's type, model field
 * name and text properties, each text control bound by property name through the shared widget
 * factory.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ButtonControlDescriptorPanel extends ControlDescriptorPanel
{
	public ButtonControlDescriptorPanel(final Composite parent)
	{
		super(parent);
	}
	
	@Override
	public Composite create()
	{
		// Get the composite
		final Composite panel = super.getComposite();
		
		// Create the layout for the container
		panel.setLayout(new GridLayout(2, false));

		// button type
		getWidgetFactory().createLabelControl(panel, Messages.ButtonControlDescriptorPanel_LABEL_BUTTON_TYPE);
		// The string names the property that the factory binds this field to when activatePanel
		// binds a selection; the GridData stretches the field across the second column.
		Control control = getWidgetFactory().createTextControl(panel, "type");
		// The labels get no layout data, so only the field column grows with the panel width.
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// model field name
		getWidgetFactory().createLabelControl(panel, Messages.ButtonControlDescriptorPanel_LABEL_MODEL_FIELD_NAME);
		control = getWidgetFactory().createTextControl(panel, "modelFieldName");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// text
		getWidgetFactory().createLabelControl(panel, Messages.ButtonControlDescriptorPanel_LABEL_TEXT);
		control = getWidgetFactory().createTextControl(panel, "text");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Return the container
		return panel;
	}
}
