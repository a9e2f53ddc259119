/*
 * Builds a two-column form for an initializer: a drop list for its type, an editable drop list for
 * the feature, a text field for the value and a class control for a user class, all bound by
 * property name through the widget factory. All four fields are shown whatever type is selected;
 * nothing in this panel enables or hides them based on the type.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InitializerDescriptorPanel extends AbstractPanel
{
	/**
	 * These strings are fixed rather than taken from Messages, and their order sets each choice's
	 * index in the combo.
	 */
	private static String[] TYPE_ITEMS = new String[]{"Assignment", "Create", "User"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	public InitializerDescriptorPanel(final Composite parent)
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

		// Type
		getWidgetFactory().createLabelControl(panel, Messages.InitializerDescriptorPanel_LABEL_TYPE);
		final Combo typeCombo = getWidgetFactory().createDropListControl(panel, "type");
		typeCombo.setItems(TYPE_ITEMS);
		typeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Feature
		getWidgetFactory().createLabelControl(panel, Messages.InitializerDescriptorPanel_LABEL_FEATURE);
		final Combo featureCombo = getWidgetFactory().createEditableDropListControl(panel, "feature");
		featureCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Value
		getWidgetFactory().createLabelControl(panel, Messages.InitializerDescriptorPanel_LABEL_VALUE);
		Control control = getWidgetFactory().createTextControl(panel, "value");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// User class
		getWidgetFactory().createLabelControl(panel, Messages.InitializerDescriptorPanel_LABEL_USER_CLASS);
		control = getWidgetFactory().createClassControl(panel, "className");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Return the container
		return panel;
	}
}
