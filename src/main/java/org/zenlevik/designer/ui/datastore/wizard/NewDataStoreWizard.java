/*
 * Drives creation of a new data store in two pages: the main page picks the container and file
 * name, and the second page collects data types. Before the second page is shown,
 * handlePageChanging resolves the Zenlevik project from the first segment of the chosen container
 * path and passes it to that page. If that fails, the page change is vetoed and an error is shown
 * on the main page. performFinish first saves the types page's composite and then defers to the
 * base finish. createCoreObject, when called, moves the collected types out of the page's scratch
 * store into the newly created DataStore.
 */
package org.zenlevik.designer.ui.datastore.wizard;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;
import org.zenlevik.designer.ui.datastore.Messages;
import org.zenlevik.eclipse.util.WorkspaceUtils;

public class NewDataStoreWizard extends NewZenlevikCoreWizard implements IPageChangingListener {
	private NewCoreWizardPage mainPage;
	private DataTypesSelectionPage dataTypesSelectionPage;

	public NewDataStoreWizard() {
		super(true);
	}

	@Override
	protected String getHelpContextID() {
		return "org.zenlevik.core.doc.H180"; //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();
		mainPage = new NewCoreWizardPage(CommonZenlevikTypes.DATASTORE, getSelection());
		mainPage.setHelpID(getHelpContextID());
		dataTypesSelectionPage = new DataTypesSelectionPage("page2"); //$NON-NLS-1$
		dataTypesSelectionPage.setHelpID("org.zenlevik.core.doc.H182"); //$NON-NLS-1$
		// The order of the addPage calls sets the page order: the main page comes first, then the
		// data types page.
		addPage(mainPage);
		addPage(dataTypesSelectionPage);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewDataStoreWizard_windowTitle);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// The cast assumes the wizard runs inside a WizardDialog; any other container throws
		// ClassCastException here. Once registered, handlePageChanging sees every page switch.
		WizardDialog dialog = (WizardDialog) getContainer();
		dialog.addPageChangingListener(this);
	}

	public String getFileName() {
		return mainPage.getFileName();
	}

	protected Plugin getPlugin() {
		return ZenlevikCoreUIPlugin.getDefault();
	}

	public IPath getSavePath() {
		return mainPage.getSavePath();
	}

	/**
	 * Returns a new NullProgressMonitor on each call, so progress from touchDataTypes is not shown
	 * anywhere.
	 */
	public IProgressMonitor getSaveProgressMonitor() {
		return new NullProgressMonitor();
	}

	public ZenlevikType getSaveType() {
		return CommonZenlevikTypes.DATASTORE;
	}

	@Override
	protected Core createCoreObject() {
		// The types are taken out of the page's store before the new object exists, so the page's
		// list ends up empty and the returned list is the only holder of the types when they are
		// added.
		List<DataType> dataTypes = dataTypesSelectionPage.clearDataTypes();
		DataStore newObject = (DataStore) super.createCoreObject();
		newObject.getDataTypes().addAll(dataTypes);
		return newObject;
	}

	public void handlePageChanging(PageChangingEvent event) {
		// Acts only when the types page is the destination; switches to any other page pass
		// through unchecked.
		if (event.getTargetPage().equals(dataTypesSelectionPage)) {
			IProject eclipseProject = null;
			try {
				// For a container path of /Proj/src/data, uptoSegment(1) gives /Proj and
				// lastSegment gives Proj, which is then looked up as a workspace project.
				IPath projectPath = mainPage.getContainerFullPath().uptoSegment(1);
				eclipseProject = WorkspaceUtils.getProject(projectPath.lastSegment());
				Project selectedProject = (Project) ReferenceAdapterUtils.getKey(eclipseProject).dereference();
				dataTypesSelectionPage.setParentProject(selectedProject);
			}
			catch (Throwable ex) {
				ZenlevikCoreUIPlugin.getDefault().logError(Messages.NewDataStoreWizard_noZenlevikProjectErrorLogMessage + mainPage.getContainerFullPath(), ex);
				mainPage.setMessage(Messages.NewDataStoreWizard_noZenlevikProjectErrorUIMessage, IMessageProvider.ERROR);
				event.doit = false;
			}
		}
	}

	@Override
	public boolean performFinish() {
		// The types are saved before the base finish runs, so the composite's pending edits are
		// stored before the new data store is created.
		dataTypesSelectionPage.touchDataTypes(getSaveProgressMonitor());
		return super.performFinish();
	}
}
