/*
 * A wizard for upgrading a project that gathers the user's choices from upgrade pages into one
 * shared settings object. Pages must be added through addUpgradeWizardPages before the controls
 * are created. createPageControls then loads defaults from the settings into each page, and
 * performFinish has each page write its choices back into the same object. Callers read that
 * object through getUpgradeSettings.
 */
package org.zenlevik.core.ui.upgrade;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.core.upgrade.IProjectUpgradeSettings;
import org.zenlevik.core.upgrade.IProjectUpgradeWizard;
import org.zenlevik.core.upgrade.IUpgradeWizardPage;
import org.zenlevik.core.upgrade.ProjectUpgradeSettings;

public class UpgradeWizard extends Wizard implements IProjectUpgradeWizard {

	protected IProject project;
	/**
	 * Holds only the pages that are also WizardPage instances, the same ones registered with the
	 * wizard.
	 */
	protected List<IUpgradeWizardPage> pages;
	protected IProjectUpgradeSettings upgradeSettings;

	public UpgradeWizard(IProject project) {
		this.project = project;
		setDialogSettings(ZenlevikCoreUIPlugin.getDefault().getDialogSettings());
		upgradeSettings = new ProjectUpgradeSettings();
		pages = new ArrayList<IUpgradeWizardPage>();
	}

	public IProjectUpgradeSettings getUpgradeSettings() {
		return upgradeSettings;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		// The superclass creates the page controls first, so each page has widgets ready to
		// receive its defaults.
		super.createPageControls(pageContainer);
		for (IUpgradeWizardPage page : pages) {
			page.setPageDefaults(upgradeSettings);
		}
	}

	/**
	 * Only collects settings and always returns true; no upgrade is run here.
	 */
	public boolean performFinish() {
		for (IUpgradeWizardPage page : pages) {
			page.populateUserSettings(upgradeSettings);
		}

		return true;
	}

	public IProject getProject() {
		return project;
	}

	public void addUpgradeWizardPages(
			List<IUpgradeWizardPage> upgradePages) {
		ImageDescriptor imageDescriptor = SharedImages.getInstance().getImageDescriptor(ImageId.WIZBAN_NEW__UPGRADE); 
		for (IUpgradeWizardPage page : upgradePages) {
			// Pages that do not extend WizardPage are skipped: they get no banner image, are not
			// shown and contribute no settings.
			if (page instanceof WizardPage) {
				((WizardPage)page).setImageDescriptor(imageDescriptor);
				pages.add(page);
				addPage((WizardPage) page);
			}
		}
	}
}
