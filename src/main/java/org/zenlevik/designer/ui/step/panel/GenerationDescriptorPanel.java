/*
 * Builds a two-column form for code generation settings: a template file name, a generated class
 * name and a checkbox for generating next steps, each bound by property name through the widget
 * factory. The labels are right-aligned and the fields stretch horizontally. After the controls
 * are built, an extra binding on templateClassName is registered with a never-update policy.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.ui.ZenlevikUIConstants;

public class GenerationDescriptorPanel extends AbstractPanel implements ZenlevikUIConstants
{
	public GenerationDescriptorPanel(final Composite parent)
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
		
		// Template file name
		Control control = getWidgetFactory().createLabelControl(panel, Messages.RuntimeDescriptorPanel_LABEL_TEMPLATE_NAME);
		control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		control = getWidgetFactory().createTextControl(panel, "templateFileName");
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Template class name
		control = getWidgetFactory().createLabelControl(panel, Messages.GenerationDescriptorPanel_generatedClassLabel);
		control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		control = getWidgetFactory().createTextControl(panel, "templateClassName");
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Generate next steps
		getWidgetFactory().createLabelControl(panel, "");
		
		// The empty label created just before this fills the first column, so the checkbox lands
		// in the field column under the text fields instead of shifting the grid by one cell.
		control = getWidgetFactory().createCheckboxControl(panel, Messages.GenerationDescriptorPanel_generateNextStepsLabel, "generateNextSteps");
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Add a never-updating binding for the generated class name
		getWidgetFactory().addBinding(this, "templateClassName", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Return the panel
		return panel;
	}
}
