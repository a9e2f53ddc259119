package org.zenlevik.core.upgrade;

/**
 * A page of the project upgrade wizard.
 */
public interface IUpgradeWizardPage {

	/** Shows the values of the settings as the page's starting values. */
	void setPageDefaults(IProjectUpgradeSettings settings);

	/** Writes the values chosen on the page into the settings. */
	void populateUserSettings(IProjectUpgradeSettings settings);
}
