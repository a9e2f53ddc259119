/*
 * Provides a workbench view whose only content is a single label with fixed placeholder text;
 * focus requests go to that label.
 */
package org.zenlevik.designer.ui.references;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * Zenlevik References View.
 * 
 */
public class ReferencesView extends ViewPart {

    private Label label;

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createPartControl(Composite parent) {
        this.label = new Label(parent, SWT.NONE);
        this.label.setText("This is a Placeholder for the Zenlevik References view.");
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    @Override
    public void setFocus() {
        // The label is created in createPartControl, so this relies on the workbench calling that
        // first.
        this.label.setFocus();
    }

}
