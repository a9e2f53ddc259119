/*
 * Opens a single-page wizard, titled from Messages, that edits the given properties section
 * descriptor through PropertySectionWizardPage; finishing always returns true.
 */
package org.zenlevik.designer.ui.step.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;

/**
 * Wizard for editing a properties section
 */
public class PropertySectionWizard extends Wizard {

	/**
	 * @param propertySectionDescriptor
	 */
	public PropertySectionWizard(PropertiesSectionDescriptor propertySectionDescriptor) {
		setWindowTitle(Messages.PropertySectionWizard_WIZARD_TITLE);
		addPage(new PropertySectionWizardPage(propertySectionDescriptor));
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		return true;
	}

}
