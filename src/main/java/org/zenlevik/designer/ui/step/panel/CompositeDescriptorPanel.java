/*
 * Builds a two-column form for a composite descriptor with a single text field, bound to the
 * layoutDescriptor.type property path.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompositeDescriptorPanel extends ControlDescriptorPanel
{
	public CompositeDescriptorPanel(final Composite parent)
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

		// layout descriptor
		getWidgetFactory().createLabelControl(panel, Messages.CompositeDescriptorPanel_LABEL_LAYOUT);
		// Only the layout type is offered here; the grid-data editor from the parent class is not
		// built, because createGridDataDescriptorComposite is never called in this panel.
		Control control = getWidgetFactory().createTextControl(panel, "layoutDescriptor.type");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Return the container
		return panel;
	}
}
