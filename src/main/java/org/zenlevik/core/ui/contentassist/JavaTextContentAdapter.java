/*
 * Makes accepting a proposal replace the whole field with the proposal's content and then set the
 * cursor, instead of inserting the content at the cursor as the base adapter does.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Control;

public class JavaTextContentAdapter extends TextContentAdapter {
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.fieldassist.IControlContentAdapter#insertControlContents(org.eclipse.swt
     * .widgets.Control, java.lang.String, int)
     */
    public void insertControlContents(Control control, String text, int cursorPosition) {
        // we have to over ride this method otherwise the super class's implementation
        // will insert this text into the position indicated, which we wish to avoid.
        // As in our case javaContentProposal contains the text to apply
        setControlContents(control, text, cursorPosition);
    }
}
