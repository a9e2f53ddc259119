package org.zenlevik.core.upgrade;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizard;

/**
 * The wizard that asks the user for the settings of a project upgrade.
 */
public interface IProjectUpgradeWizard extends IWizard {

	/** @return the project to upgrade */
	IProject getProject();

	/** @return the settings the pages fill in when the wizard finishes */
	IProjectUpgradeSettings getUpgradeSettings();

	/** Adds the pages of the upgrade steps to the wizard. */
	void addUpgradeWizardPages(List<IUpgradeWizardPage> pages);
}
