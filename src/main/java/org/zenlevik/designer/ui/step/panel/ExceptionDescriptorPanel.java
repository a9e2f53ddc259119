package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Edits only the exception class name.
 */
public class ExceptionDescriptorPanel extends AbstractPanel
{
	public ExceptionDescriptorPanel(final Composite parent)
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

		// Exception class
		getWidgetFactory().createLabelControl(panel, Messages.ExceptionDescriptorPanel_LABEL_CLASS);
		// Class picker bound to className.
		Control control = getWidgetFactory().createClassControl(panel, "className");
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Add a never-updating binding for the exception class name
		getWidgetFactory().addBinding(this, "className", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Return the container
		return panel;
	}
}
