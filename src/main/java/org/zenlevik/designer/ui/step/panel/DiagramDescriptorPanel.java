/*
 * Builds a two-column form with image controls for a diagram descriptor's small and large image
 * locations, each paired with a label and bound by property path through the shared widget
 * factory.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DiagramDescriptorPanel extends AbstractPanel
{
	public DiagramDescriptorPanel(final Composite parent)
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

		// Small image
		getWidgetFactory().createLabelControl(panel, Messages.DiagramDescriptorPanel_LABEL_SMALL_IMAGE);
		Control control = getWidgetFactory().createImageControl(panel, "smallImage.location");
		// CENTER vertical alignment with no vertical grab keeps each image control at its natural
		// height, centred in its row.
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Large image
		getWidgetFactory().createLabelControl(panel, Messages.DiagramDescriptorPanel_LABEL_LARGE_IMAGE);
		control = getWidgetFactory().createImageControl(panel, "largeImage.location");
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Return the container
		return panel;
	}
}
