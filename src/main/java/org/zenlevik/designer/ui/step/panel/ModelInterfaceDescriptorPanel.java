/*
 * Builds the edit form for a model interface: one class chooser for the interface name and one for
 * the type it extends, each preceded by its label in a two-column grid.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ModelInterfaceDescriptorPanel extends AbstractPanel {
	public ModelInterfaceDescriptorPanel(Composite parent) {
		super(parent);
	}

	public Composite create() {
		Composite panel = super.getComposite();
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.ModelInterfaceDescriptorPanel_LABEL_INTERFACE_NAME);
		// The same local variable is reused for the second chooser, since each control only needs
		// its layout data set once.
		Control control = getWidgetFactory().createClassControl(panel, "interfaceName"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.ModelInterfaceDescriptorPanel_LABEL_EXTENDS_NAME);
		control = getWidgetFactory().createClassControl(panel, "extendsName"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Only interfaceName receives the extra POLICY_NEVER binding. extendsName has none here.
		getWidgetFactory().addBinding(this, "interfaceName", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		return panel;
	}
}
