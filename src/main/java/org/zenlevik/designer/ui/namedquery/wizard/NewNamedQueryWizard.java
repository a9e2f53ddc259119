/*
 * Wizard that creates a new named query. After the superclass pages, addPages appends one
 * NewCoreWizardPage for the named query type, built from the current selection. The file name and
 * save path are read back from that page, so getFileName and getSavePath only work once addPages
 * has run. getSaveType reports the same named query type the page was created for.
 */
package org.zenlevik.designer.ui.namedquery.wizard;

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
import org.zenlevik.designer.ui.namedquery.Messages;

public class NewNamedQueryWizard extends NewZenlevikCoreWizard {

	private NewCoreWizardPage mainPage;

	/**
	 * Without an argument, the wizard opens the new query's editor when it finishes.
	 */
	public NewNamedQueryWizard() {
		super(true);
	}

	public NewNamedQueryWizard(boolean openEditorOnFinish) {
		super(openEditorOnFinish);
	}

	@Override
	protected String getHelpContextID() {

		return "org.zenlevik.core.doc.H503"; //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();

		mainPage = new NewCoreWizardPage(
				CommonZenlevikTypes.NAMEDQUERY, getSelection());
		addPage(mainPage);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);

		// Asks the wizard container to show a progress monitor while the wizard's work runs.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewNamedQueryWizard_title);
	}

	@Override
	public String getFileName() {

		return mainPage.getFileName();
	}

	@Override
	protected Plugin getPlugin() {

		return ZenlevikCoreUIPlugin.getDefault();
	}

	@Override
	public IPath getSavePath() {
		return mainPage.getSavePath();
	}

	@Override
	public IProgressMonitor getSaveProgressMonitor() {

		return null;
	}

	@Override
	public ZenlevikType getSaveType() {
		return CommonZenlevikTypes.NAMEDQUERY;
	}

}
