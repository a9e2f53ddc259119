/*
 * Builds the edit form for a properties sheet in a two-column grid. Text boxes hold the title's
 * view text, the image location and the help context id, followed by three checkboxes that switch
 * the general, appearance and generic tabs on or off. Each checkbox sits in the second column
 * behind an empty label.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PropertiesSheetDescriptorPanel extends AbstractPanel {
	public PropertiesSheetDescriptorPanel(Composite parent) {
		super(parent);
	}

	public Composite create() {
		Composite panel = super.getComposite();
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_TITLE);
		// The dotted path edits the viewText property of the title object, not a plain title
		// string.
		Control control = getWidgetFactory().createTextControl(panel, "title.viewText"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_IMAGE);
		// Here the image location is entered as free text through a text control, not through the
		// image chooser the palette panels use.
		control = getWidgetFactory().createTextControl(panel, "image.location"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_HELP_CONTEXT_ID);
		control = getWidgetFactory().createTextControl(panel, "helpContextId"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// This spacer and the two that follow keep each checkbox in the second column. Dropping
		// one would shift the rest of the grid by a cell.
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		control = getWidgetFactory().createCheckboxControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_SHOW_GENERAL_TAB, "showGeneralTab"); //$NON-NLS-1$
		// The checkboxes are centred vertically in their row, while the text boxes above are
		// aligned to the top.
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		control = getWidgetFactory().createCheckboxControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_SHOW_APPEARANCE_TAB, "showAppearanceTab"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
		control = getWidgetFactory().createCheckboxControl(panel, Messages.PropertiesSheetDescriptorPanel_LABEL_SHOW_GENERIC_TAB, "showGenericTab"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Only the title's view text receives the extra POLICY_NEVER binding.
		getWidgetFactory().addBinding(this, "title.viewText", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		return panel;
	}
}
