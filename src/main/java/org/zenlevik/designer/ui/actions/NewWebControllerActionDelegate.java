/*
 * Supplies the inherited new-object action with a NewWebControllerWizard built with true; all
 * other behaviour comes from NewCoreObjectActionDelegate.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.webcontroller.NewWebControllerWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

public class NewWebControllerActionDelegate extends NewCoreObjectActionDelegate {

	/* (non-Javadoc)
	 * @see org.zenlevik.designer.ui.actions.NewCoreObjectActionDelegate#constructWizard()
	 */
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewWebControllerWizard(true);
	}

}
