/*
 * Builds the edit form for a model field: a text box for the field name and a class chooser for
 * its type, laid out in two columns. create must run before activate, because activate uses the
 * text control that create stores.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ModelFieldDescriptorPanel extends AbstractPanel {
	/**
	 * Kept as a field only so that activate can focus it after create has built it.
	 */
	private Text nameControl;

	public ModelFieldDescriptorPanel(Composite parent) {
		super(parent);
	}

	/**
	 * Puts the cursor in the name box and selects its whole text, so typing replaces the current
	 * name at once. This throws a NullPointerException if create has not run yet.
	 */
	protected void activate(Object context) {
		nameControl.setFocus();
		nameControl.selectAll();
	}

	public Composite create() {
		Composite panel = super.getComposite();
		// Two columns of unequal width. Each label lands in column one and the control created
		// right after it lands in column two, so labels and controls must be created in pairs and
		// in this order.
		panel.setLayout(new GridLayout(2, false));
		getWidgetFactory().createLabelControl(panel, Messages.ModelFieldDescriptorPanel_LABEL_FIELD_NAME);
		this.nameControl = getWidgetFactory().createTextControl(panel, "fieldName"); //$NON-NLS-1$
		nameControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		getWidgetFactory().createLabelControl(panel, Messages.ModelFieldDescriptorPanel_LABEL_FIELD_TYPE);
		Control control = getWidgetFactory().createClassControl(panel, "fieldType"); //$NON-NLS-1$
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Each extra binding uses the POLICY_NEVER strategy, so along that direction the data
		// binding framework copies no value.
		getWidgetFactory().addBinding(this, "fieldName", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		getWidgetFactory().addBinding(this, "fieldType", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		return panel;
	}
}
