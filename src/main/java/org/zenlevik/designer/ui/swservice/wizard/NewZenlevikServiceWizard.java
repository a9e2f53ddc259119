/*
 * Wizard that creates a new service file. After the base wizard's pages it adds one core page for
 * the service type. It answers the file name and save path from that page, and the save type is
 * always the service type.
 */
package org.zenlevik.designer.ui.swservice.wizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;
import org.zenlevik.designer.ui.swservice.Messages;

/**
 * Wizard to create a new Zenlevik service
 */
public class NewZenlevikServiceWizard extends NewZenlevikCoreWizard {

	/**
	 * Created in addPages, so getFileName and getSavePath need addPages to have run first.
	 */
	private NewCoreWizardPage mainPage;

	/**
	 * Constructor for NewZenlevikServiceWizard object.
	 */
	public NewZenlevikServiceWizard() {
		super();
	}

	public NewZenlevikServiceWizard(boolean openEditorOnFinish) {
		super(openEditorOnFinish);
	}

	@Override
	protected String getHelpContextID() {
		return "org.zenlevik.core.doc.H140";
	}

	@Override
	public void addPages() {
		super.addPages();

		// The page is built with the selection held by the base wizard, so init must run before
		// addPages.
		mainPage = new NewCoreWizardPage(CommonZenlevikTypes.SERVICE, getSelection());
		mainPage.setHelpID("org.zenlevik.core.doc.H140");

		addPage(mainPage);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setWindowTitle(Messages.ZenlevikServiceWizard_title);
		// Reserves a progress area in the wizard dialog for long-running work.
		setNeedsProgressMonitor(true);
	}


	@Override
	protected Plugin getPlugin() {
		return ZenlevikCoreUIPlugin.getDefault();
	}

	@Override
	public IProgressMonitor getSaveProgressMonitor() {
		return null;
	}

	@Override
	public String getFileName() {
		return mainPage.getFileName();
	}

	@Override
	public IPath getSavePath() {
		return mainPage.getSavePath();
	}

	@Override
	public ZenlevikType getSaveType() {
		return CommonZenlevikTypes.SERVICE;
	}

}
