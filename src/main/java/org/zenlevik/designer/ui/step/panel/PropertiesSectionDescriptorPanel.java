/*
 * Builds the edit form for a properties section. It has a text box for the id and class choosers
 * for the section class and the filter class in a two-column grid, followed by a row of buttons
 * spanning both columns. The Define button opens a wizard on the descriptor that is currently
 * selected. The wizard runs modally, on a temporary shell that is disposed once the wizard closes.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.designer.ui.step.wizard.PropertySectionWizard;

public class PropertiesSectionDescriptorPanel extends AbstractPanel {
	public PropertiesSectionDescriptorPanel(Composite parent) {
		super(parent);
	}

	public Composite create() {
		Composite panel = super.getComposite();
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSectionDescriptorPanel_LABEL_ID);
		Control control = getWidgetFactory().createTextControl(panel, "id"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSectionDescriptorPanel_LABEL_SECTION_CLASS_NAME);
		control = getWidgetFactory().createClassControl(panel, "sectionClassName"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.PropertiesSectionDescriptorPanel_LABEL_FILTER_CLASS_NAME);
		control = getWidgetFactory().createClassControl(panel, "filterClassName"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The buttons live in their own composite with a row layout so that they sit side by side
		// in a single grid cell.
		Composite buttonPanel = new Composite(panel, SWT.NONE);
		buttonPanel.setLayout(new RowLayout());
		Button button = getWidgetFactory().createButtonControl(buttonPanel, Messages.PropertiesSectionDescriptorPanel_LABEL_DEFINE);
		button.addSelectionListener(new DefinePropertySectionSelectionListener());
		// The Generate button is created here, but no listener is attached to it in this file.
		button = getWidgetFactory().createButtonControl(buttonPanel, Messages.PropertiesSectionDescriptorPanel_LABEL_GENERATE);
		// The button row spans both grid columns, so it takes a whole row instead of pairing with
		// a label.
		buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Only sectionClassName receives the extra POLICY_NEVER binding.
		getWidgetFactory().addBinding(this, "sectionClassName", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER)); //$NON-NLS-1$
		return panel;
	}
	
	/**
	 * Handles a click on Define by opening the property section wizard for the descriptor being
	 * edited.
	 */
	private class DefinePropertySectionSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			// The current selection must be a PropertiesSectionDescriptor. Any other type makes
			// this cast throw a ClassCastException.
			PropertiesSectionDescriptor propertiesSectionDescriptor = (PropertiesSectionDescriptor)getCurrentSelection();
			
			// A fresh top-level shell serves as the dialog's parent. The finally block disposes it
			// whether the wizard finishes, is cancelled or throws.
			Shell parentShell = new Shell(Display.getDefault());
			try {
				WizardDialog wizardDialog = new WizardDialog(parentShell, new PropertySectionWizard(propertiesSectionDescriptor));
				// With blocking on, open returns only after the dialog has closed, so the shell is
				// disposed after the wizard is done. Without blocking, the dispose in finally
				// would close the dialog as soon as it appeared.
				wizardDialog.setBlockOnOpen(true);
				wizardDialog.open();
			} finally {
				parentShell.dispose();
			}
		}
	}
}
