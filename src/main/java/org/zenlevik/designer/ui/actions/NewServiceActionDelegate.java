/*
 * Supplies the inherited new-object action with a NewZenlevikServiceWizard built with no arguments;
 * all other behaviour comes from NewCoreObjectActionDelegate.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.swservice.wizard.NewZenlevikServiceWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

public class NewServiceActionDelegate extends NewCoreObjectActionDelegate {

	/* (non-Javadoc)
	 * @see org.zenlevik.designer.ui.actions.NewCoreObjectActionDelegate#constructWizard()
	 */
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewZenlevikServiceWizard();
	}

}
