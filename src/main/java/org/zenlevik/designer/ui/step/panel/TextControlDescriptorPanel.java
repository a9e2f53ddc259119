/*
 * Builds the edit form for a text control descriptor: a model field name entry and a multi-line
 * checkbox in a two-column grid. Fields use top vertical alignment.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TextControlDescriptorPanel extends ControlDescriptorPanel {

    public TextControlDescriptorPanel(Composite parent) {
        super(parent);
    }

    @Override
    public Composite create() {

        Composite panel = super.getComposite();

        panel.setLayout(new GridLayout(2, false));

        // Model field name
        getWidgetFactory().createLabelControl(panel, Messages.TextControlDescriptorPanel_LABEL_MODEL_FIELD_NAME);

        Control control = getWidgetFactory().createTextControl(panel, "modelFieldName"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        // Multi line
        getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$

        // The empty label just before this call fills column one, so the checkbox falls under the
        // field-name entry in column two rather than starting a new row in column one.
        control = getWidgetFactory().createCheckboxControl(panel, Messages.TextControlDescriptorPanel_LABEL_MULTIPLE_LINES, "multiLine");//$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        return panel;
    }
}
