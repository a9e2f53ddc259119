/*
 * Builds the edit form for one validation descriptor. The form is a two-column grid of
 * right-aligned labels beside fields for name, severity, message, target class, language,
 * validation class and expression. Severity and language are radio button sets, each in its own
 * row-laid composite. The expression editor is last and takes leftover height. Finally the panel
 * binds itself to the name property before returning the composite from the base panel.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ValidationDescriptorPanel extends AbstractPanel {

    public ValidationDescriptorPanel(Composite parent) {
        super(parent);
    }

    @Override
    public Composite create() {

        Composite panel = super.getComposite();

        panel.setLayout(new GridLayout(2, false));

        Control control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_nameLabel);
        // Labels align to the top of their cell so they stay level with the first line of taller
        // rows, such as the radio sets and the multi-line expression.
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "name"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_severityLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        // The severity buttons share one composite that takes the second-column cell; RowLayout
        // places them side by side with 10 pixels between them.
        RowLayout rowLayout = new RowLayout();
        rowLayout.spacing = 10;
        Composite radioComposite = getWidgetFactory().createCompositeControl(panel);
        radioComposite.setLayout(rowLayout);

        // All four buttons name the same property, severity, and differ only in their text, so
        // together they present one choice among four.
        getWidgetFactory().createRadioControl(radioComposite, "ERROR", "severity"); //$NON-NLS-1$ //$NON-NLS-2$
        getWidgetFactory().createRadioControl(radioComposite, "WARNING", "severity"); //$NON-NLS-1$ //$NON-NLS-2$
        getWidgetFactory().createRadioControl(radioComposite, "INFO", "severity"); //$NON-NLS-1$ //$NON-NLS-2$
        getWidgetFactory().createRadioControl(radioComposite, "CANCEL", "severity"); //$NON-NLS-1$ //$NON-NLS-2$
        radioComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_messageLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "message"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_targetClassLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "modelClassName"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_languageLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        rowLayout = new RowLayout();
        rowLayout.spacing = 10;
        // Language gets its own composite, which also keeps its buttons apart from the severity
        // set, since SWT groups radio buttons by their parent.
        radioComposite = getWidgetFactory().createCompositeControl(panel);
        radioComposite.setLayout(rowLayout);

        getWidgetFactory().createRadioControl(radioComposite, "Java", "language"); //$NON-NLS-1$ //$NON-NLS-2$
        getWidgetFactory().createRadioControl(radioComposite, "Groovy", "language"); //$NON-NLS-1$ //$NON-NLS-2$
        getWidgetFactory().createRadioControl(radioComposite, "OCL", "language"); //$NON-NLS-1$ //$NON-NLS-2$
        radioComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_validationClassLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "validationClassName"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationDescriptorPanel_expressionLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        // Grabbing in both directions lets the expression editor absorb all extra width and
        // height, so resizing the panel enlarges this field while the other rows keep their
        // height.
        control = getWidgetFactory().createMultiLineTextControl(panel, "expression"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Binds the panel to the name property with a POLICY_NEVER strategy, so no updates run in
        // the direction that strategy governs.
        getWidgetFactory().addBinding(this, "name", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return panel;
    }
    
    @Override
    public boolean shouldRefresh() {
        return true;
    }
}
