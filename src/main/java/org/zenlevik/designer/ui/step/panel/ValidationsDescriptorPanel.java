/*
 * Builds the edit form for a group of validations: category id, name and description, plus a
 * checkbox for the mandatory property. All of these sit in a two-column grid of right-aligned
 * labels and filling fields. The panel binds itself to categoryId before returning the composite
 * from the base panel.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ValidationsDescriptorPanel extends AbstractPanel {

    public ValidationsDescriptorPanel(Composite parent) {
        super(parent);
    }

    @Override
    public Composite create() {

        Composite panel = super.getComposite();

        panel.setLayout(new GridLayout(2, false));

        Control control = getWidgetFactory().createLabelControl(panel, Messages.ValidationsDescriptorPanel_categoryIdLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "categoryId"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationsDescriptorPanel_categoryNameLabel);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "categoryName"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        control = getWidgetFactory().createLabelControl(panel, Messages.ValidationsDescriptorPanel_categoryDescriptionLabel);        
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

        control = getWidgetFactory().createTextControl(panel, "categoryDescription"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // An empty label fills column one so the checkbox that follows sits in column two, under
        // the text fields, instead of starting a row of its own.
        control = getWidgetFactory().createLabelControl(panel, ""); //$NON-NLS-1$
        
        // The checkbox text is a literal string, not a Messages entry, and the box edits the
        // mandatory property.
        control = getWidgetFactory().createCheckboxControl(panel, "Do not allow user to disable these constraints", "mandatory");//$NON-NLS-1$ //$NON-NLS-2$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // Binds the panel to categoryId with a POLICY_NEVER strategy, so no updates run in the
        // direction that strategy covers.
        getWidgetFactory().addBinding(this, "categoryId", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return panel;
    }
    
    @Override
    public boolean shouldRefresh() {
        return true;
    }
}
