/*
 * Abstract base for control descriptor panels that adds a helper, which builds a grid-data editor
 * inside any given parent. The helper makes its own four-column composite, so each label and field
 * pair takes two columns and two pairs share a row: column span with row span, then horizontal
 * alignment with vertical alignment. The two grab-space checkboxes each span two columns, so they
 * sit side by side on the last row. Each field binds by property name through the same widget
 * factory as the rest of the panel.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class ControlDescriptorPanel extends AbstractPanel
{
	public ControlDescriptorPanel(final Composite parent)
	{
		super(parent);
	}
	
	public void createGridDataDescriptorComposite(final Composite parent)
	{
		// Create the composite
		final Composite gridDataDescriptorComposite = new Composite(parent, SWT.NONE);
		
		// Create the layout for the composite
		gridDataDescriptorComposite.setLayout(new GridLayout(4, false));

		// Column Span
		getWidgetFactory().createLabelControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_COLUMN_SPAN);
		Control control = getWidgetFactory().createTextControl(gridDataDescriptorComposite, "columnSpan");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Row Span
		getWidgetFactory().createLabelControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_ROW_SPAN);
		control = getWidgetFactory().createTextControl(gridDataDescriptorComposite, "rowSpan");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Horizontal alignment
		getWidgetFactory().createLabelControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_HORIZONTAL_ALIGNMENT);
		control = getWidgetFactory().createTextControl(gridDataDescriptorComposite, "horizontalAlignment");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Vertical alignment
		getWidgetFactory().createLabelControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_VERTICAL_ALIGNMENT);
		control = getWidgetFactory().createTextControl(gridDataDescriptorComposite, "verticalAlignment");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Grab excess horizontal space
		control = getWidgetFactory().createCheckboxControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_GRAB_EXCESS_HORIZONTAL_SPACE, "grabExcessHorizontalSpace");
		// Spanning 2 of the 4 columns puts this checkbox and the next one together on a single
		// row.
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		// Grab excess vertical space
		control = getWidgetFactory().createCheckboxControl(gridDataDescriptorComposite, Messages.ControlDescriptorPanel_LABEL_GRAB_EXCESS_VERTICAL_SPACE, "grabExcessVerticalSpace");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
	}
}
