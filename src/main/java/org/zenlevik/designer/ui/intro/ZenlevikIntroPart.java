/*
 * Intro part that shows one welcome label, centered on a filled background. No focus or standby
 * behavior is implemented.
 */
package org.zenlevik.designer.ui.intro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.IntroPart;

public class ZenlevikIntroPart extends IntroPart {

    /**
     * Label created in createPartControl, so it is null before the control is built.
     */
    private Label label;

    @Override
    public void createPartControl(Composite container) {
        Composite outerContainer = new Composite(container, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        outerContainer.setLayout(gridLayout);
        // The title gradient system color is owned by the display, so it is not disposed here.
        outerContainer.setBackground(outerContainer.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
        label = new Label(outerContainer, SWT.CENTER);
        label.setText(Messages.ZenlevikIntroPart_welcomeLabel);
        // The grab flags let the label's cell take all spare space, which the CENTER alignments
        // then use to put the text in the middle of the part.
        GridData gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        // GridData.CENTER centers the label in both directions within the grabbed cell.
        gd.horizontalAlignment = GridData.CENTER;
        gd.verticalAlignment = GridData.CENTER;
        label.setLayoutData(gd);
        // The label gets the same background as its parent, so no box of a different color shows
        // around the text.
        label.setBackground(outerContainer.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
    }

    @Override
    public void setFocus() {
        // do nothing
    }

    @Override
    public void standbyStateChanged(boolean standby) {
        // do nothing
    }

}
