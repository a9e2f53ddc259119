/*
 * Wires JDT-based proposals into a text control. A JavaContentProposalProvider computes proposals
 * from the given compilation unit provider. A ContentAssistCommandAdapter shows them on the
 * workbench content assist command or after a '.' is typed. JavaTextContentAdapter writes an
 * accepted proposal back by replacing the field's text, and an optional control decoration marks
 * the field as having assist.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;

public class JavaContentAssistInstaller {

    public ContentAssistCommandAdapter installContentAssist(ZenlevikElementTextControl control,
            ICompilationUnitProvider compilationUnitProvider) {
        // With a null decoration, the decoration step is skipped.
        return installContentAssist(control, compilationUnitProvider, null);
    }

    /**
     * Installs java content assist on the text control
     */
    public ContentAssistCommandAdapter installContentAssist(ZenlevikElementTextControl control,
            ICompilationUnitProvider compilationUnitProvider, ControlDecoration controlDecoration) {
        JavaContentProposalProvider provider = new JavaContentProposalProvider(
                compilationUnitProvider);

        JavaTextContentAdapter contentAdapter = new JavaTextContentAdapter();
        String command = "org.eclipse.ui.edit.text.contentAssist.proposals";
        ContentAssistCommandAdapter contentAssistAdapter = new ContentAssistCommandAdapter(
                control.getTextControl(), contentAdapter, provider, command, new char[] { '.' }, // activation
                                                                                                 // chars
                true); // auto activate

        // The popup does not filter proposals by the typed text; narrowing them is left to the
        // provider.
        contentAssistAdapter.setFilterStyle(ContentProposalAdapter.FILTER_NONE);
        contentAssistAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_INSERT);
        // JavaContentProposal.getLabel returns null, so the text shown in the popup has to come
        // from this label provider.
        contentAssistAdapter.setLabelProvider(new JavaElementLabelProvider());
        contentAssistAdapter.setPopupSize(new Point(250, 200));
        contentAssistAdapter.setAutoActivationDelay(1); // auto activated

        if (controlDecoration != null) {
            // The assist icon appears only while the field has focus.
            controlDecoration.setShowOnlyOnFocus(true);
            controlDecoration.setShowHover(true);

            controlDecoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(
                    FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage());
        }
        return contentAssistAdapter;
    }
}
