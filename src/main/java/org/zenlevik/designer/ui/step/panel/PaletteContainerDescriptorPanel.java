/*
 * Builds the edit form for a palette container in a two-column grid. The fields are the id, title
 * and description as text boxes, then type and priority as read-only drop lists filled from fixed
 * constant arrays. They are followed by a visibility checkbox and a chooser for the small image's
 * location. The container has no large image field. Each string passed to the widget factory names
 * the descriptor property that its control edits.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.core.step.descriptor.PaletteContainerDescriptor;
import org.zenlevik.core.step.descriptor.PaletteEntryDescriptor;

public class PaletteContainerDescriptorPanel extends AbstractPanel {
	/**
	 * Ordered from lowest to highest priority, and the drop list shows the entries in this order.
	 * A single shared array serves every panel instance.
	 */
	private static String[] PRIORITY_ITEMS = new String[] {
		PaletteEntryDescriptor.PRIORITY_LOWEST,
		PaletteEntryDescriptor.PRIORITY_LOW,
		PaletteEntryDescriptor.PRIORITY_MEDIUM,
		PaletteEntryDescriptor.PRIORITY_HIGH,
		PaletteEntryDescriptor.PRIORITY_HIGHEST
	};
	/**
	 * The three container kinds offered in the type drop list, in the order they are displayed.
	 */
	private static String[] TYPE_ITEMS = new String[] {
		PaletteContainerDescriptor.TYPE_STANDARD,
		PaletteContainerDescriptor.TYPE_DRAWER,
		PaletteContainerDescriptor.TYPE_STACK
	};
	
	public PaletteContainerDescriptorPanel(Composite parent) {
		super(parent);
	}

	public Composite create() {
		Composite panel = super.getComposite();
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_ID);
		Control control = getWidgetFactory().createTextControl(panel, "id"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_TITLE);
		control = getWidgetFactory().createTextControl(panel, "title"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_DESCRIPTION);
		control = getWidgetFactory().createTextControl(panel, "description"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_TYPE);
		// A drop list only allows choosing from its items, so the edited type can only take one of
		// the TYPE_ITEMS values.
		Combo combo = getWidgetFactory().createDropListControl(panel, "type"); //$NON-NLS-1$
		combo.setItems(TYPE_ITEMS);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_PRIORITY);
		combo = getWidgetFactory().createDropListControl(panel, "priority"); //$NON-NLS-1$
		combo.setItems(PRIORITY_ITEMS);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The empty label fills the first column, so the checkbox that follows sits in the second
		// column. Without it, every later label and control would shift by one cell.
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		getWidgetFactory().createCheckboxControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_VISIBLE, "visible"); //$NON-NLS-1$
		getWidgetFactory().createLabelControl(panel, Messages.PaletteContainerDescriptorPanel_LABEL_SMALL_IMAGE);
		// The dotted path edits the location property of the smallImage object rather than a
		// property of the container itself.
		control = getWidgetFactory().createImageControl(panel, "smallImage.location"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The title and id both get a POLICY_NEVER binding, so along that direction the data
		// binding framework copies no value.
		getWidgetFactory().addBinding(this, "title", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		getWidgetFactory().addBinding(this, "id", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		return panel;
	}
}
