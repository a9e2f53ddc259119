/*
 * Builds the edit form for a properties tab descriptor as a grid of label and field pairs for id,
 * category, title and description. create() takes the composite held by the base panel, sets its
 * layout, asks the shared widget factory for each pair in row order, registers a binding on the
 * title property and returns the same composite.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PropertiesTabDescriptorPanel extends AbstractPanel {

    /**
     * Choices offered by the category drop list, shown in this order; create() copies them into
     * the combo with setItems on each call.
     */
    private static String[] CATEGORY_ITEMS = { "beforeskyway", "domain", "zenlevik", "afterskyway", "visual",
            "aftervisual" };

    public PropertiesTabDescriptorPanel(Composite parent) {
        super(parent);
    }

    @Override
    public Composite create() {

        Composite panel = super.getComposite();

        // Two columns of unequal width: every label lands in column one and the field created
        // right after it in column two, so the factory calls must keep strict label-then-field
        // order or each later row shifts by one cell.
        panel.setLayout(new GridLayout(2, false));

        // Tab ID
        getWidgetFactory().createLabelControl(panel, Messages.PropertiesTabDescriptorPanel_LABEL_TAB_ID);

        Control control = getWidgetFactory().createTextControl(panel, "id"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Category
        getWidgetFactory().createLabelControl(panel, Messages.PropertiesTabDescriptorPanel_LABEL_CATEGORY);

        Combo combo = getWidgetFactory().createDropListControl(panel, "category"); //$NON-NLS-1$
        combo.setItems(CATEGORY_ITEMS);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Title
        getWidgetFactory().createLabelControl(panel, Messages.PropertiesTabDescriptorPanel_LABEL_TITLE);

        control = getWidgetFactory().createTextControl(panel, "title"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Description
        getWidgetFactory().createLabelControl(panel, Messages.PropertiesTabDescriptorPanel_LABEL_DESCRIPTION);

        control = getWidgetFactory().createTextControl(panel, "description"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // The panel itself is bound to the title property with a strategy whose policy is
        // POLICY_NEVER, so the databinding framework performs no value updates in the direction
        // that strategy governs.
        getWidgetFactory().addBinding(this, "title", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return panel;
    }
}
