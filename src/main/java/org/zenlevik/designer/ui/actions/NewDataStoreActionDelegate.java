/*
 * Supplies a new data store wizard to the shared new-object flow, which checks the licence and
 * opens the wizard with the current tree selection.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.datastore.wizard.NewDataStoreWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

/**
 * Action delegate that opens the new data store wizard.
 */
public class NewDataStoreActionDelegate extends NewCoreObjectActionDelegate {
	
	/**
	 * Creates this Core's wizard.
	 * {@inheritDoc} 
	 */
	@Override
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewDataStoreWizard();
	}

}
