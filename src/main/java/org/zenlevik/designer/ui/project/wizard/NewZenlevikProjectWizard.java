package org.zenlevik.designer.ui.project.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.dialogs.WizardNewProjectReferencePage;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.nature.ZenlevikNature;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.validation.ModelNameValidation;
import org.zenlevik.designer.ui.navigator.OpenZenlevikContainerAction;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Creates a new Zenlevik project.
 * 
 * User is prompted to provide project name and models folder name.</br> Wizard creates necessary resources
 * and configures project to support Zenlevik Generation
 */
public class NewZenlevikProjectWizard extends BasicNewProjectResourceWizard implements IEditingDomainProvider {

	/**
	 * Automatically open Zenlevik editor upon project creation
	 */
	private boolean openEditor;
	/**
	 * BasicNewProjectResourceWizard page
	 */
	private WizardNewProjectCreationPage firstPage;

	/**
	 * Wizard page shown to user to configure the models folder name
	 */
	private NewProjectOptionsPage optionsPage;

	/**
	 * This page will not show; only its control is created.
	 */
	private WizardNewProjectReferencePage hiddenPage;
	/**
	 * Extension pages, kept in the order they were added, so each one can finish its part of the
	 * project setup.
	 */
	private List<ZenlevikProjectWizardPage> extensionPages;
	private Map<String, Object> sharedModelData;
	private EditingDomain editingDomain;


	/**
	 * Create new Zenlevik project wizard
	 */
	public NewZenlevikProjectWizard() {
		this(false);
	}

	/**
	 * Create new Zenlevik project wizard
	 * 
	 * @param autoOpenEditor
	 *            whether to automatically open created project
	 */
	public NewZenlevikProjectWizard(boolean autoOpenEditor) {
		setShouldOpenEditor(autoOpenEditor);
		setDialogSettings(ZenlevikCoreUIPlugin.getDefault().getDialogSettings());
		extensionPages = new ArrayList<ZenlevikProjectWizardPage>();
		sharedModelData = new HashMap<String, Object>();
	}

	@Override
	public void addPages() {
		// add regular project wizard pages
		super.addPages();

		// customize title and description of the regular first page
		firstPage = (WizardNewProjectCreationPage) super.getPages()[0];
		firstPage.setTitle(Messages.NewZenlevikProjectWizard_FirstPage_title);
		firstPage.setDescription(Messages.NewZenlevikProjectWizard_FirstPage_description);
		
		// add Zenlevik specific options page
		optionsPage = new NewProjectOptionsPage();
		// The options page sits right after the creation page and before any extension pages.
		addPage(optionsPage);

		// add wizard pages from extensions
		addExtensionPages();
	}

	protected void addExtensionPages() {
		IExtension[] extensions = ModelExtensionManager
				.getExtensionDefinitions("org.zenlevik.ui.projectWizardPage");
		for (IExtension extension : extensions) {
			try {
				ZenlevikProjectWizardPage aPage = (ZenlevikProjectWizardPage) ModelExtensionManager
						.getExecutableExtension(extension);
				// A page that fails to load is logged and left out of the wizard.
				addPage(aPage);
				extensionPages.add(aPage);
			} catch (CoreException ex) {
				ZenlevikCoreUIPlugin.getDefault().logError(
						"Could not load Zenlevik Project wizard page " + extension.toString(), ex);
			}
		}
	}

	public void setShouldOpenEditor(boolean newValue) {
		openEditor = newValue;
	}

	protected boolean shouldOpenEditor() {
		return openEditor;
	}

	/**
	 * Place some data in the shared model space, available to all pages hanging off of the wizard
	 * 
	 * @param key
	 * @param data
	 */
	public void putSharedModelData(String key, Object data) {
		sharedModelData.put(key, data);
	}

	/**
	 * Get the data in the shared model space
	 * 
	 * @param key
	 * @return data
	 */
	public Object getSharedModelData(String key) {
		return sharedModelData.get(key);
	}

	/**
	 * Adds the Zenlevik nature to the project and lets each extension page finish its configuration.
	 * 
	 * @param project
	 * @throws CoreException
	 * @throws InterruptedException
	 */
	public void configureZenlevikProject(final IProject project) throws CoreException, InterruptedException {

		// Read on the UI thread before the forked operation, since SWT widgets must not be touched
		// from a worker thread.
		final String modelsFolderName = optionsPage.getModelsFolderName();

		// create operation to add project nature
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException {
				// One hundred units for adding the nature, plus one hundred for each extension
				// page. For example, two pages give 300.
				int progressWorkTotal = 100 + extensionPages.size() * 100;
				SubMonitor progress = SubMonitor.convert(monitor, progressWorkTotal);
				try {
					SubMonitor childProgress = progress.newChild(100);
					ZenlevikNature.addZenlevikNature(project, modelsFolderName, childProgress);

					// The Zenlevik model comes from the project adapter after the nature is added,
					// so it must not be looked up before this.
					Project zenlevikProject = (Project) project.getAdapter(Core.class);

					for (ZenlevikProjectWizardPage aPage : extensionPages) {
						childProgress = progress.newChild(100);
						aPage.performFinish(project, zenlevikProject, childProgress);
						childProgress.done();
					}
				} finally {
					monitor.done();
				}
			}
		};

		// call wizard container to run operation in a forked thread
		try {
			// Forked and not cancelable: the nature and page setup run to the end once they start.
			getContainer().run(true, false, operation);
		} catch (InvocationTargetException ex) {
			Status status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
					"Error configuring new Zenlevik project", ex); //$NON-NLS-1$

			// A CoreException from the operation is rethrown as is; any other cause is wrapped in
			// an error status.
			if (ex.getCause() instanceof CoreException) {
				throw (CoreException) ex.getCause();
			} 
			
			throw new CoreException(status);
		}
	}

	/*(non-Javadoc)
	 * @see org.eclipse.ui.dialogs.BasicNewResourceWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewZenlevikProjectWizard_title);
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.ui.dialogs.BasicNewResourceWizard#initializeDefaultPageImageDescriptor()
	 */
	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(ImageId.WIZBAN_NEW__SWPROJECT.getImageDescriptor());
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// validate name
		String name = firstPage.getProjectName();
		IStatus status = ModelNameValidation.validateName(name, CommonZenlevikTypes.PROJECT, null);
		int severity = status.getSeverity();
		// An error stops the finish and sends the user back to the name page. A warning only needs
		// the user to confirm.
		if (severity == IStatus.ERROR) {
			firstPage.setErrorMessage(status.getMessage());
			firstPage.setPageComplete(false);
			getContainer().showPage(firstPage);
			return false;
		} else if (severity == IStatus.WARNING) {
			String message = NLS.bind(Messages.NewZenlevikProjectWizard_discouragedNameMessage, status.getMessage());
			boolean acceptName = MessageDialog.openQuestion(getShell(), Messages.NewZenlevikProjectWizard_discouragedNameDialogTitle, message);
			if(!acceptName){
				getContainer().showPage(firstPage);
				return false;
			}
		}

		// finish base class wizard
		if (super.performFinish()) {
			try {
				configureZenlevikProject(getNewProject());
				if (shouldOpenEditor()) {
					// The editor is opened after the wizard finishes, so it does not open beneath
					// the closing dialog.
					Display.getCurrent().asyncExec(new Runnable() {
						public void run() {
							OpenZenlevikContainerAction allocateAction = new OpenZenlevikContainerAction();
							allocateAction.openSkyayContainerFile(getNewProject());
						}
					});
				}
			} catch (CoreException ex) {
				ZenlevikCoreUIPlugin.logAndAlertError(getShell(),
						Messages.NewZenlevikProjectWizard_projectCreationErrorMessage,
						Messages.NewZenlevikProjectWizard_coreExceptionMessage, ex);
			} catch (InterruptedException ex) {
				ZenlevikCoreUIPlugin.logAndAlertError(getShell(),
						Messages.NewZenlevikProjectWizard_projectCreationErrorMessage,
						Messages.NewZenlevikProjectWizard_interruptedMessage, ex);
			}
		}
		return true;
	}

	@Override
	public void addPage(IWizardPage page) {
		// The reference page is held back from the page list so the user never sees it, while its
		// control is still created below.
		if (page instanceof WizardNewProjectReferencePage) {
			hiddenPage = (WizardNewProjectReferencePage) page;
		} else {
			super.addPage(page);
		}
	}

	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// set help contexts
		HelpUtils.setHelpID(getShell(), "org.zenlevik.core.doc.H120");
		HelpUtils.setHelpID(firstPage, "org.zenlevik.core.doc.H120");
		// create the control of the hidden page
		if (hiddenPage != null) {
			// The base wizard reads the hidden page during finish, so its control must exist even
			// though the page is never shown.
			hiddenPage.createControl(pageContainer);
		}
	}

	public String getProjectName() {
		return firstPage.getProjectName();
	}

	public EditingDomain getEditingDomain() {
		// The editing domain is made lazily on first request and then reused.
		if (editingDomain == null) {
			AdapterFactory adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);

			editingDomain = new AdapterFactoryEditingDomain(adapterFactory, new BasicCommandStack());
		}

		return editingDomain;
	}
}
