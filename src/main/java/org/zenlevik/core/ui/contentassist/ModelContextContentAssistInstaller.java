/*
 * Sets up model-based content assist on a Zenlevik text control. Proposals come from a
 * ZenlevikTypeContentProvider for the control's element type. They appear on the workbench content
 * assist command or after '{' or '.' is typed, and a plain TextContentAdapter inserts them at the
 * cursor. A TypeContentProposalListener is told of accepted proposals, and an optional decoration
 * marks the field with an icon and a tooltip.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.designer.ui.contentassist.ZenlevikTypeContentProvider;
import org.zenlevik.designer.ui.contentassist.TypeContentProposalListener;
import org.zenlevik.designer.ui.controls.Messages;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;

/**
 * Installs content assist on the {@see ZenlevikElementTextControl}
 * 
 */
public class ModelContextContentAssistInstaller {

    public ContentAssistCommandAdapter installContentAssist(ZenlevikElementTextControl control) {
        // With a null decoration, the decoration step is skipped.
        return installContentAssist(control, null);
    }

    /**
     * Sets up a ZenlevikElementTextContentAssist delegate on the text control for the specified
     * ZenlevikElementType
     * 
     */
    public ContentAssistCommandAdapter installContentAssist(ZenlevikElementTextControl control,
            ControlDecoration controlDecoration) {
        ZenlevikTypeContentProvider provider = new ZenlevikTypeContentProvider(
                control.getZenlevikElementType(), control);
        // Unlike the Java installer, this keeps the default behaviour of inserting the accepted
        // text at the cursor.
        TextContentAdapter contentAdapter = new TextContentAdapter();
        TypeContentProposalListener listener = new TypeContentProposalListener(control,
                control.getTextControl());

        String command = "org.eclipse.ui.edit.text.contentAssist.proposals";
        ContentAssistCommandAdapter contentAssistAdapter = new ContentAssistCommandAdapter(
                control.getTextControl(), contentAdapter, provider, command, new char[] { '{', '.' }, // activation
                                                                                                       // chars
                true); // auto activate

        // The popup does not filter proposals by the typed text; narrowing them is up to the
        // provider.
        contentAssistAdapter.setFilterStyle(ContentProposalAdapter.FILTER_NONE);
        contentAssistAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_INSERT);
        contentAssistAdapter.setPopupSize(new Point(250, 200));
        // A one millisecond delay makes the popup appear almost as soon as an activation character
        // is typed.
        contentAssistAdapter.setAutoActivationDelay(1); // auto activated
        // The listener is notified each time a proposal is accepted.
        contentAssistAdapter.addContentProposalListener(listener);

        contentAssistAdapter.setLabelProvider(ZenlevikElementLabelProvider.DEFAULT_INSTANCE);

        if (controlDecoration != null) {
            controlDecoration.setShowOnlyOnFocus(true);
            controlDecoration.setShowHover(true);

            controlDecoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(
                    FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage());
            // Besides the icon, this decoration also gets a hover tooltip.
            controlDecoration.setDescriptionText(Messages.ZenlevikCommonTextField_ContentAssistTooltip);
        }
        return contentAssistAdapter;
    }
}
