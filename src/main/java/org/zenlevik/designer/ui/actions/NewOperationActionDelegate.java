/*
 * Supplies the inherited new-object action with a NewOperationWizard built with true; all other
 * behaviour comes from NewCoreObjectActionDelegate.
 */
package org.zenlevik.designer.ui.actions;

import org.zenlevik.designer.ui.operation.wizard.NewOperationWizard;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

public class NewOperationActionDelegate extends NewCoreObjectActionDelegate {

	/* (non-Javadoc)
	 * @see org.zenlevik.designer.ui.actions.NewCoreObjectActionDelegate#constructWizard()
	 */
	protected BasicNewZenlevikWizard constructWizard() {
		return new NewOperationWizard(true);
	}

}
