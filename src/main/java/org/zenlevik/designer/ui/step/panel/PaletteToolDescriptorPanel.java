/*
 * Builds the edit form for a palette tool in a two-column grid. A drop list picks the step the
 * tool stands for. Text boxes hold the id, title and description, a drop list holds the priority,
 * and there is a visibility checkbox plus choosers for the small and large image locations. The
 * step list is computed once, in create, from the step descriptors of the template section.
 */
package org.zenlevik.designer.ui.step.panel;

import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.core.step.descriptor.PaletteEntryDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;

public class PaletteToolDescriptorPanel extends AbstractPanel {
	/**
	 * The same lowest-to-highest sequence as in the container panel, kept as a separate copy.
	 * Changing one list does not change the other.
	 */
	private static String[] PRIORITY_ITEMS = new String[] {
		PaletteEntryDescriptor.PRIORITY_LOWEST,
		PaletteEntryDescriptor.PRIORITY_LOW,
		PaletteEntryDescriptor.PRIORITY_MEDIUM,
		PaletteEntryDescriptor.PRIORITY_HIGH,
		PaletteEntryDescriptor.PRIORITY_HIGHEST
	};
	
	public PaletteToolDescriptorPanel(Composite parent) {
		super(parent);
	}

	public Composite create() {
		Composite panel = super.getComposite();
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_STEP);
		// The offered steps are fully qualified step ids taken when create runs. Steps added to
		// the template section later appear only after the panel is built again.
		Combo combo = getWidgetFactory().createDropListControl(panel, "stepId"); //$NON-NLS-1$
		combo.setItems(getStepDescriptorIds());
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_ID);
		Control control = getWidgetFactory().createTextControl(panel, "id"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_TITLE);
		control = getWidgetFactory().createTextControl(panel, "title"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_DESCRIPTION);
		control = getWidgetFactory().createTextControl(panel, "description"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_PRIORITY);
		combo = getWidgetFactory().createDropListControl(panel, "priority"); //$NON-NLS-1$
		combo.setItems(PRIORITY_ITEMS);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// A spacer that keeps the visibility checkbox in the second column.
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		getWidgetFactory().createCheckboxControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_VISIBLE, "visible"); //$NON-NLS-1$
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_SMALL_IMAGE);
		control = getWidgetFactory().createImageControl(panel, "smallImage.location"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PaletteToolDescriptorPanel_LABEL_LARGE_IMAGE);
		// Unlike the container panel, a tool also gets a large image location.
		control = getWidgetFactory().createImageControl(panel, "largeImage.location"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The extra bindings use POLICY_NEVER, so along that direction no value is copied.
		getWidgetFactory().addBinding(this, "title", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		getWidgetFactory().addBinding(this, "id", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		return panel;
	}
	
	/**
	 * Copies the fully qualified id of each step descriptor into an array of the same size,
	 * keeping the list order. For example, two descriptors give a two-element array, and an empty
	 * list gives an empty array, which leaves the drop list without entries.
	 */
	private String[] getStepDescriptorIds() {
		List<StepDescriptor> stepDescriptors = getTemplateSection().getStepDescriptors();
		String[] stepDescriptorIds = new String[stepDescriptors.size()];
		int index = 0;
		for(StepDescriptor stepDescriptor : stepDescriptors) {
			stepDescriptorIds[index++] = stepDescriptor.getFullyQualifiedId();
		}
		return stepDescriptorIds;
	}
}
