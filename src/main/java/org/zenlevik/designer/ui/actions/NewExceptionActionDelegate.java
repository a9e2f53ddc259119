/*
 * Supplies a new exception wizard to the shared new-object flow, which checks the licence and
 * opens the wizard with the current tree selection.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.exception.NewExceptionWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

/**
 * Action delegate that opens the new exception wizard.
 */
public class NewExceptionActionDelegate extends NewCoreObjectActionDelegate {
	
	/**
	 * Creates this Core's wizard.
	 * {@inheritDoc} 
	 */
	@Override
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewExceptionWizard();
	}

}
