/*
 * Supplies the model package wizard to the shared new-object flow; the second implements clause
 * repeats an interface the base class already implements.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.designer.ui.modelpackage.wizard.NewModelPackageWizard;

/**
 * Action delegate used to create a model package.
 */
public class NewModelPackgeActionDelegate extends NewCoreObjectActionDelegate implements IWorkbenchWindowActionDelegate {

    @Override
    protected INewWizard constructWizard() {
        return new NewModelPackageWizard(); 
    }

}
