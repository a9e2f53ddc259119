/*
 * Supplies a new data type wizard to the shared new-object flow, which checks the licence and
 * opens the wizard with the current tree selection.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.datatype.wizard.NewDataTypeWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

/**
 * Action delegate that opens the new data type wizard.
 */
public class NewDataTypeActionDelegate extends NewCoreObjectActionDelegate {
	
	/**
	 * Creates this Core's wizard.
	 * {@inheritDoc} 
	 */
	@Override
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewDataTypeWizard();
	}

}
