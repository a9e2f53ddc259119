/*
 * Single-page wizard that shows a ModelDescriptor in ModelWizardPage; performFinish does nothing
 * itself and always returns true.
 */
package org.zenlevik.designer.ui.step.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.zenlevik.core.step.descriptor.ModelDescriptor;

public class ModelWizard extends Wizard {
    public ModelWizard(ModelDescriptor modelDescriptor) {
        setWindowTitle(Messages.ModelWizard_WIZARD_TITLE);
        addPage(new ModelWizardPage(modelDescriptor));
    }
    
    @Override
    public boolean performFinish() {
        return true;
    }
}
