/*
 * Creates a new operation file through the superclass save and can then add a URL action mapping
 * for it to the enclosing web controller. The main page collects the name, container and file. The
 * options page comes next only when that container lies under a web controller, as isWebLayer
 * decides. Name and container changes on the main page reach the options page through modifyText
 * and selectionChanged, which refresh its default URL. performFinish reads the options and runs
 * the save inside a workspace operation with auto-build switched off, then maps the saved
 * operation. doSave adds a default action only when createAction is set.
 */
package org.zenlevik.designer.ui.operation.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.service.zenlevik.ZenlevikServiceOperation;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;
import org.zenlevik.designer.ui.operation.Messages;
import org.zenlevik.eclipse.util.ResourceUtils;
import org.zenlevik.eclipse.util.WorkspaceUtils;

/**
 * Acts as its own listener on the main page: ModifyListener for name edits and
 * ISelectionChangedListener for container changes, both registered in createPageControls.
 */
public class NewOperationWizard extends NewZenlevikCoreWizard implements ISelectionChangedListener, ModifyListener {

	private NewCoreWizardPage mainPage;
	private NewOperationOptionsPage optionsPage;
	/**
	 * Copied from the options page in performFinish and read by createURLMapping; null before
	 * finish.
	 */
	private String mappingURL;
	/**
	 * Read from the options page at finish, whose getCreateAction always returns false, so the
	 * default-action branch in doSave stays inactive.
	 */
	private boolean createAction;

	public NewOperationWizard() {
		super(true);
	}

	public NewOperationWizard(boolean openEditorOnFinish) {
		super(openEditorOnFinish);
	}

	/**
	 * Returns the ID of the context-sensitive help.
	 * 
	 * @return the IContextProvider ID
	 */
	@Override
	protected String getHelpContextID() {
		return "org.zenlevik.core.doc.H200"; //$NON-NLS-1$
	}

	/**
	 * Creates the new core object.
	 * 
	 * @return <code>Core</code>
	 */
	@Override
	protected Core createCoreObject() {
		Operation operation = (Operation) super.createCoreObject();
		// Every new operation starts with the public modifier.
		operation.getModifiers().add(Modifier.PUBLIC);
		return operation;
	}

	/**
	 * Adds the pages to this wizard.
	 */
	@Override
	public void addPages() {
		super.addPages();
		// getMainPage returns the single lazily created instance, so the main page is added first
		// and the options page second.
		addPage(getMainPage());
		optionsPage = new NewOperationOptionsPage(this);
		optionsPage.setHelpID(getHelpContextID());
		addPage(optionsPage);
	}

	protected NewCoreWizardPage getMainPage() {
		if (mainPage == null) {
			mainPage = new NewCoreWizardPage(CommonZenlevikTypes.SWOPERATION, getSelection());
			mainPage.setAllowExistingResources(true);
			mainPage.setHelpID(getHelpContextID());
		}
		return mainPage;
	}

	/**
	 * Initializes the wizard.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewOperationWizard_title);
	}

	/**
	 * Walks from the selected container up through its parents and returns true at the first one
	 * typed as a web controller. For example, a folder nested in a controller folder gives true,
	 * and a null selection gives false.
	 */
	protected boolean isWebLayer() {
		IContainer selectedContainer = getMainPage().getSelectedContainer();
		IContainer container = selectedContainer;
		while (container != null) {
			if (CommonZenlevikTypes.WEBCONTROLLER.equals(ReferenceAdapterUtils.getZenlevikType(container))) {
				return true;
			}
			container = container.getParent();
		}
		return false;
	}

	/**
	 * Returns the file name to be saved for the new object
	 */
	@Override
	public String getFileName() {
		return getMainPage().getFileName();
	}

	/**
	 * Returns the plugin instance.
	 */
	@Override
	protected Plugin getPlugin() {
		return ZenlevikCoreUIPlugin.getDefault();
	}

	/**
	 * Returns the destination path for this new object
	 */
	@Override
	public IPath getSavePath() {
		return getMainPage().getSavePath();
	}

	/**
	 * Returns the progress monitor for saving the new file.
	 */
	@Override
	public IProgressMonitor getSaveProgressMonitor() {
		return null;
	}

	/**
	 * Returns the ZenlevikType for the new object.
	 */
	@Override
	public ZenlevikType getSaveType() {
		return CommonZenlevikTypes.SWOPERATION;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Registered after the superclass builds the page controls; addPages has already created
		// optionsPage, which updateMappingURL needs to seed the default URL.
		getMainPage().addNameAndPackageListener(this);
		getMainPage().addContainerSelectionListener(this);
		updateMappingURL();
	}

	@Override
	public boolean performFinish() {
		// The option values are read on the UI thread before the runnable starts; a mapping is
		// created only in the web layer, whatever the checkbox says.
		createAction = optionsPage.getCreateAction();
		mappingURL = optionsPage.getMappedURL();
		final boolean createMapping = isWebLayer() && optionsPage.getCreateURLMapping();

		IRunnableWithProgress op = new WorkspaceModifyOperation(null) {
			@Override
			protected void execute(IProgressMonitor monitor) {
				// The old setting is remembered so finally can restore it; it is restored only
				// when it was on, because otherwise it is still off.
				boolean autoBuild = WorkspaceUtils.isAutoBuildEnabled();
				try {
					WorkspaceUtils.setAutoBuild(false);
					boolean success = NewOperationWizard.super.performFinish();
					// The mapping is attempted only if the superclass finish succeeded, and only
					// if the saved file's key has the operation type.
					if (success && createMapping) {
						IFile file = NewOperationWizard.super.getSavedFile();
						ICoreReference coreReference = ReferenceAdapterUtils.getKey(file);
						if (coreReference.getType() == CommonZenlevikTypes.SWOPERATION) {
							createURLMapping(monitor, (Operation)coreReference.dereference());
						}
					}
				} catch (PersistenceException exc) {
					ZenlevikCoreUIPlugin.getDefault().logError("Error creating URL mapping for Operation", exc);
					ErrorDialog.openError(getContainer().getShell(), Messages.NewOperationWizard_MappingCreationError_dialogTitle, null, 
						new Status(IStatus.ERROR, "org.zenlevik.core.ui", "Error creating URL mapping for Operation", exc));
				} finally {
					if (autoBuild) {
						WorkspaceUtils.setAutoBuild(autoBuild);
					}
				}
			}
		};
		try {
			// fork is false, so the operation runs in the UI thread; cancelable is true.
			getContainer().run(false, true, op);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			// CoreExceptions are shown to the user and other causes are only logged; both keep the
			// wizard open.
			if (e.getTargetException() instanceof CoreException) {
				ErrorDialog.openError(getContainer().getShell(), Messages.NewOperationWizard_MappingCreationError_dialogTitle, null, 
					((CoreException) e.getTargetException()).getStatus());
			} else {
				ZenlevikCoreUIPlugin.getDefault().logError("Error creating Operation", e.getTargetException());
			}
			return false;
		}
		return true;
	}

	protected void createURLMapping(IProgressMonitor monitor, Operation operation) throws PersistenceException {
		ActionMapping actionMapping = ZenlevikModelFactory.createInstance(ActionMapping.class);
		actionMapping.setUrl(mappingURL);
		actionMapping.setOperation(operation);
		// With no parent controller nothing is added or saved.
		WebController controller = (WebController)operation.getIndexedParent();
		CoreObjectEditor editor = controller != null ? ZenlevikEditorUtils.getOpenedCoreObjectEditor(controller.getReference()) : null;
		// When the controller is open in an editor, the mapping goes through that editor's command
		// stack on the editor's own model, so the open editor sees the change and it can be
		// undone. Otherwise the controller is changed and saved directly.
		if (editor != null) {
			controller = (WebController)editor.getModel();
			EStructuralFeature feature = controller.eClass().getEStructuralFeature("actionMappings"); //$NON-NLS-1$
			Command command = new AddCommand(editor.getEditingDomain(), controller, feature, Collections.singletonList(actionMapping));
			editor.getEditingDomain().getCommandStack().execute(command);
		} else if (controller != null) {
			controller.getActionMappings().add(actionMapping);
			controller.save();
		}
	}

	@Override
	protected IStatus doSave(IProgressMonitor monitor, IPath path, Core newObject, String fileName) {
		IStatus status = super.doSave(monitor, path, newObject, fileName);
		// The extra action is attempted only after a successful save.
		if (status.isOK() && createAction) {
			IPath operationPath = path.append(newObject.getName());
			try {
				createDefaultAction(monitor, operationPath, (ZenlevikServiceOperation)newObject);
			} catch (final Exception ex) {
				// A failure is downgraded to a warning, and the save status is still returned
				// unchanged.
				final IStatus problem = new Status(IStatus.WARNING, "org.zenlevik.core.ui", Messages.NewOperationWizard_ErrorMessage_createActionFailure, ex);
				// asyncExec defers the dialog until the UI thread is free, instead of opening it
				// in the middle of the save.
				getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						ErrorDialog.openError(NewOperationWizard.this.getShell(), Messages.NewOperationWizard_defaultActionErrorDialog_title, 
								null, problem);
					}
				});
			}
		}
		return status;
	}

	protected void createDefaultAction(IProgressMonitor monitor, IPath operationPath, ZenlevikServiceOperation operation) throws CoreException {
		// For an operation named "getUser" this gives "getUser." followed by the action type's
		// file extension.
		String actionFileName = operation.getName() + '.' + CommonZenlevikTypes.ACTION.getDescriptor().getFileExtension();
		IContainer operationFolder = ReferenceAdapterUtils.toContainer(operation.getReference());
		// Copies the template file from the core plugin into the operation's own folder under that
		// name.
		IFile actionFile = ResourceUtils.copyPluginResource(ZenlevikCorePlugin.getDefault(), "/templates", "DefaultAction.action", operationFolder, actionFileName); //$NON-NLS-1$ //$NON-NLS-2$
		// The copied file is loaded as an Action, set as the operation's entry point, and the
		// operation is saved again.
		Action action = (Action) PersistenceManager.getProvider().load(ReferenceAdapterUtils.getKey(actionFile));
		operation.setEntryPoint(action);
		operation.save();
	}

	/**
	 * Updates the url mapping default.
	 */
	public void updateMappingURL() {
		optionsPage.setDefaultMappingURL();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		updateMappingURL();
	}
 
	@Override
	public void modifyText(ModifyEvent e) {
		// Mirrors the name into the options page, which revalidates it. updateButtons then
		// refreshes Next and Finish.
		optionsPage.setOperationName(getMainPage().getCoreName());
		updateMappingURL();
		getContainer().updateButtons();
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The options page follows the main page only in the web layer. Any other case returns
		// null, so there is no next page and Finish ends the wizard.
		if (page == mainPage && isWebLayer()) {
			return optionsPage;
		} else {
			return null;
		}
	}
}
