/*
 * Builds a two-column form for a label control descriptor: a text field plus required and
 * hyperlink checkboxes, each bound by property name through the widget factory.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LabelControlDescriptorPanel extends ControlDescriptorPanel
{
	public LabelControlDescriptorPanel(final Composite parent)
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

		// Text
		getWidgetFactory().createLabelControl(panel, Messages.LabelControlDescriptorPanel_LABEL_TEXT);
		Control control = getWidgetFactory().createTextControl(panel, "text");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Each empty label fills the first column, so the checkbox after it sits in the second
		// column under the text field; removing one would shift every later control by one cell.
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		
		// Required
		control = getWidgetFactory().createCheckboxControl(panel, Messages.LabelControlDescriptorPanel_LABEL_REQUIRED, "required");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		
		// Hyperlink
		control = getWidgetFactory().createCheckboxControl(panel, Messages.LabelControlDescriptorPanel_LABEL_HYPERLINK, "hyperlink");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Return the container
		return panel;
	}
}
