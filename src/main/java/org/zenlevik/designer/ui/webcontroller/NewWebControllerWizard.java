/*
 * Wizard that creates a new web controller file. addPages adds a single NewCoreWizardPage typed as
 * WEBCONTROLLER after any pages the superclass adds. The save accessors then read the file name
 * and target path from that page, while the save type is always WEBCONTROLLER. mainPage is
 * assigned only in addPages, so getFileName and getSavePath need addPages to have run first.
 */
package org.zenlevik.designer.ui.webcontroller;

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

public class NewWebControllerWizard extends NewZenlevikCoreWizard {

	private NewCoreWizardPage mainPage;

	/**
	 * Constructor for NewWebControllerWizard.
	 */
	public NewWebControllerWizard() {
		// Defaults to opening the new controller in its editor once the wizard finishes.
		this(true);
	}
	
	/**
	 * Constructor for NewWebControllerWizard.
	 */
	public NewWebControllerWizard(boolean openEditorOnFinish) {
		super(openEditorOnFinish);
	}
	
	/* (non-Javadoc)
	 * @see org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard#getHelpContextID()
	 */
	@Override
	protected String getHelpContextID() {
		return "org.zenlevik.core.doc.H310"; //$NON-NLS-1$
	}
	
	/*
	 * @see Wizard#addPages
	 */
	public void addPages() {
		super.addPages();
		// The page is typed with the same type that getSaveType returns, so the page and the saved
		// file agree on the kind of object.
		mainPage = new NewCoreWizardPage(CommonZenlevikTypes.WEBCONTROLLER, getSelection());
		mainPage.setHelpID(getHelpContextID());
		addPage(mainPage);
	}

	/*
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setWindowTitle(Messages.NewWebControllerWizard_title);
		// Makes the wizard dialog provide a progress area for the long-running finish work.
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
		// The wizard's file name and save path come straight from whatever the user entered on the
		// main page.
		return mainPage.getFileName();
	}
	
	@Override
	public IPath getSavePath() {
		return mainPage.getSavePath();
	}
	
	@Override
	public ZenlevikType getSaveType() {
		return CommonZenlevikTypes.WEBCONTROLLER;
	}
}
