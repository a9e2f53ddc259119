package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Edits the feature name and label text of a connection.
 */
public class ConnectionDescriptorPanel extends AbstractPanel
{
	public ConnectionDescriptorPanel(final Composite parent)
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

		// Feature
		getWidgetFactory().createLabelControl(panel, Messages.ConnectionDescriptorPanel_LABEL_FEATURE);
		// The drop list is editable, so a feature name can also be typed in, not only picked.
		Combo combo = getWidgetFactory().createEditableDropListControl(panel, "featureName");
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Label
		getWidgetFactory().createLabelControl(panel, Messages.ConnectionDescriptorPanel_LABEL_LABEL);
		// Bound to the text nested in the label object.
		Control control = getWidgetFactory().createTextControl(panel, "label.viewText");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Add a never-updating binding for the text
		getWidgetFactory().addBinding(this, "label.viewText", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Add a never-updating binding for the feature name
		getWidgetFactory().addBinding(this, "featureName", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Return the container
		return panel;
	}
}
