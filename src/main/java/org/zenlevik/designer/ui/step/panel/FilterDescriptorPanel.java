/*
 * Builds a two-column form with one drop list for the filter type, bound to the type property and
 * offering incoming and outgoing choices.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class FilterDescriptorPanel extends AbstractPanel
{
	/**
	 * The order of the items fixes each choice's index in the combo: incoming is first and
	 * outgoing is second.
	 */
	private static String[] TYPE_ITEMS = new String[]{Messages.FilterDescriptorPanel_LABEL_INCOMING, Messages.FilterDescriptorPanel_LABEL_OUTGOING};

	public FilterDescriptorPanel(final Composite parent)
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
		getWidgetFactory().createLabelControl(panel, Messages.FilterDescriptorPanel_LABEL_TYPE);
		final Combo combo = getWidgetFactory().createDropListControl(panel, "type");
		combo.setItems(TYPE_ITEMS);

		// Return the container
		return panel;
	}
}
