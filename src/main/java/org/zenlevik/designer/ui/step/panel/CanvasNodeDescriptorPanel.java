/*
 * Builds a two-column form for a canvas node: label text, an image location control and a
 * multi-line tooltip, each bound by property path through the widget factory. The labels are
 * right-aligned, and only the tooltip control grabs vertical space, so it takes up any extra panel
 * height. After the controls are built, an extra binding on label.viewText is registered with a
 * never-update policy.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CanvasNodeDescriptorPanel extends AbstractPanel
{
	public CanvasNodeDescriptorPanel(final Composite parent)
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
		Control control = getWidgetFactory().createLabelControl(panel, Messages.CanvasNodeDescriptorPanel_LABEL_TEXT);
		control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		// This path is the same one that the never-updating binding at the end of create() names,
		// so both refer to one property.
		control = getWidgetFactory().createTextControl(panel, "label.viewText");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Icon
		control = getWidgetFactory().createLabelControl(panel, Messages.CanvasNodeDescriptorPanel_LABEL_IMAGE);
		control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		control = getWidgetFactory().createImageControl(panel, "image.location");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		//  Tooltip
		control = getWidgetFactory().createLabelControl(panel, Messages.CanvasNodeDescriptorPanel_LABEL_TOOL_TIP);
		control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		control = getWidgetFactory().createMultiLineTextControl(panel, "toolTip.viewText");
		// FILL in both directions with both grab flags set to true makes this the only row that
		// stretches vertically.
		control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Add a never-updating binding for the text
		getWidgetFactory().addBinding(this, "label.viewText", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Return the container
		return panel;
	}
}
