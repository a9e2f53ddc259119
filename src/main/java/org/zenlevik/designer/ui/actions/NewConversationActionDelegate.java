/*
 * Supplies the conversation wizard to the shared new-object flow; the true argument is passed to
 * the wizard's constructor as it is.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.webconversation.NewConversationWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

/**
 * Action delegate that opens the new conversation wizard.
 */
public class NewConversationActionDelegate extends NewCoreObjectActionDelegate {
	
	/**
	 * Creates this Core's wizard.
	 * {@inheritDoc} 
	 */
	@Override
    protected BasicNewZenlevikWizard constructWizard() {
		return new NewConversationWizard(true);
	}

}
