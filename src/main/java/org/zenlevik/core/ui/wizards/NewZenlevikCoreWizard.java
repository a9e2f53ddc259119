/*
 * Creates a new model object of a type chosen by the subclass, writes it to a workspace file, and
 * can then open it in an editor, update the perspective and reveal it in the navigator.
 * performFinish drives the whole sequence: create the object, make sure the package folder exists,
 * turn auto-build off, run save, and then act on the resulting status. save wraps doSave in a
 * workspace operation run under a busy cursor. The status and the created file are held in fields
 * that save, doSave and performFinish share, so getSavedFile and getSaveStatus only mean something
 * after a finish attempt. Subclasses supply the monitor, path, type and file name through the
 * abstract getters.
 */
package org.zenlevik.core.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ImageFolder;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.eclipse.util.WorkspaceUtils;
import org.zenlevik.ui.util.DialogUtil;
import org.zenlevik.ui.util.EditorUtils;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

public abstract class NewZenlevikCoreWizard extends BasicNewZenlevikWizard implements INewWizard {

    /**
     * Set from the constructor, and the no-argument constructor passes false, so the editor opens
     * only when a subclass asks for it.
     */
    private boolean openEditor;

    /**
     * Assigned by doSave only when persistence succeeds; a failed save leaves it at its earlier
     * value, which is null on first use.
     */
    private IFile savedFile;

    /**
     * doSave writes it inside the workspace operation, and save overwrites it if the operation
     * itself throws; performFinish reads it afterwards to choose between the error dialog and the
     * follow-up steps.
     */
    private IStatus saveStatus;

    protected NewZenlevikCoreWizard() {
        this(false);
    }

    protected NewZenlevikCoreWizard(boolean openEditorOnFinish) {
        setShouldOpenEditor(openEditorOnFinish);
    }

    public void setShouldOpenEditor(boolean newValue) {
        this.openEditor = newValue;
    }

    public abstract IProgressMonitor getSaveProgressMonitor();

    public abstract IPath getSavePath();

    public abstract ZenlevikType getSaveType();

    public abstract String getFileName();

    @Override
    protected void initializeDefaultPageImageDescriptor() {
        // Calls the abstract getSaveType, so a subclass must be able to answer it whenever the
        // base class asks for the banner image.
        setDefaultPageImageDescriptor(ZenlevikTypeImage.getImageDescriptor(
                getSaveType(), ImageFolder.WIZBAN_NEW));
    }

    /**
     * Whether the newly added file is opened in its editor after finishing.
     */
    protected boolean shouldOpenEditor() {
        return openEditor;
    }

    /**
     * Hook method for selecting and revealing the resource in the navigator to
     * the user.
     */
    protected boolean shouldSelectAndReveal() {
        return true;
    }

    /**
     * Hook method for updating the perspective.
     */
    protected boolean shouldUpdatePerspective() {
        return true;
    }

    public IFile getSavedFile() {
        return savedFile;
    }

    public void ensurePackage() {
        IFolder packageFolder = getFolderForPackage();
        // The folder comes from the first NewCoreWizardPage, so a wizard without such a page
        // creates no package.
        if (packageFolder != null) {
            ModelPackage.createNewPackage(packageFolder, getShell(), null,
                    getContainer());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    @Override
    public boolean performFinish() {

        Core newObject = createCoreObject();
        ensurePackage();

        // disable auto-build
        boolean autoBuild = WorkspaceUtils.isAutoBuildEnabled();
        try {
            WorkspaceUtils.setAutoBuild(false);

            // Runs synchronously through the progress service, so when it returns saveStatus is
            // set and, on success, savedFile too.
            save(getSaveProgressMonitor(), getSavePath(), newObject,
                    getFileName());
            if (!saveStatus.isOK()) {
                ErrorDialog.openError(getShell(), null, null, saveStatus);
            } else {
                // The editor, perspective and navigator steps run only after a successful save,
                // because each of them uses getSavedFile.
                if (shouldOpenEditor()) {
                    try {
                        EditorUtils.openEditor(getSavedFile());
                    } catch (PartInitException ex) {
                        // A failure to open the editor is shown to the user but does not change
                        // saveStatus, so the wizard still finishes successfully.
                        DialogUtil.openError(getShell(),
                                Messages.NewZenlevikCoreWizard_openEditorErrorTitle,
                                NLS.bind(
                                        Messages.NewZenlevikCoreWizard_openEditorErrorMessage,
                                        getSavedFile().getProjectRelativePath(),
                                        ex.getMessage()), ex);
                    }
                }
                if (shouldUpdatePerspective()) {
                    updatePerspective();
                }

                if (shouldSelectAndReveal()) {
                    selectAndReveal(getSavedFile());
                }
            }
        } finally {
            // restore auto-build
            if (autoBuild) {
                WorkspaceUtils.setAutoBuild(true);
            }
        }

        // In JFace, returning false keeps the wizard open, so after a failed save the user can
        // correct the input and try again.
        return saveStatus.isOK();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.zenlevik.ui.wizard.BasicNewZenlevikWizard#selectAndReveal(IResource)
     */
    @Override
    protected void selectAndReveal(IResource newResource) {
        // Passes the single-argument hook on to the static overload, using the active workbench
        // window.
        selectAndReveal(newResource, getWorkbench().getActiveWorkbenchWindow());
    }

    protected Core createCoreObject() {

        // create new model object from model factory
        Core newObject = (Core) ZenlevikModelFactory.createInstance(getSaveType());

        return newObject;
    }

    protected void save(final IProgressMonitor monitor, final IPath path,
            final Core newObject, final String fileName) {

        // execute cannot return a value, so the anonymous operation stores doSave's result in the
        // shared saveStatus field.
        WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
            @Override
            protected void execute(IProgressMonitor monitor) {
                saveStatus = doSave(monitor, path, newObject, fileName);
            }
        };

        Throwable error = null;
        try {
            PlatformUI.getWorkbench().getProgressService()
                    .busyCursorWhile(operation);
        } catch (InvocationTargetException ex) {
            // busyCursorWhile wraps exceptions thrown by the operation, so the cause is unwrapped
            // and the logged status carries the real error.
            error = ex.getTargetException();
        } catch (Exception ex) {
            error = ex;
        }

        if (error != null) {
            String message = NLS.bind(
                    Messages.NewZenlevikCoreWizard_creationErrorMessage, fileName);
            // Replaces whatever doSave stored, so a thrown error always takes precedence over an
            // earlier status; the error is logged as well as reported to performFinish.
            saveStatus = new Status(IStatus.ERROR,
                    "org.zenlevik.core.ui", IStatus.ERROR, message, error);
            ZenlevikCoreUIPlugin.getLogger().log(saveStatus);
        }
    }

    protected IStatus doSave(IProgressMonitor monitor, final IPath path,
            final Core newObject, final String fileName) {

        try {
            // create file from model
            savedFile = PersistenceUtils.create(newObject, path, fileName);
        } catch (PersistenceException ex) {
            String message = NLS.bind(
                    Messages.NewZenlevikCoreWizard_creationErrorMessage, fileName);
            // A persistence failure becomes an ERROR status that carries the exception; unlike the
            // failures caught in save, it is not logged here.
            Status status = new Status(IStatus.ERROR,
                    "org.zenlevik.core.ui", message, ex);

            return status;
        }

        return Status.OK_STATUS;
    }

    public IStatus getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(IStatus saveStatus) {
        this.saveStatus = saveStatus;
    }

    /**
     * Selects and reveals the tree path of the given resource in the window.
     */
    public static void selectAndReveal(final Object resource,
            IWorkbenchWindow window) {
        // Turns the resource into a navigator tree path before handing it to the base class.
        BasicNewZenlevikWizard.selectAndReveal(
                NavigatorUtils.buildTreePath(resource), window);
    }

    protected NewCoreWizardPage getNewCoreWizardPage() {
        NewCoreWizardPage newCoreWizardPage = null;
        // Returns the first matching page in page order, or null when the wizard has none.
        for (IWizardPage page : getPages()) {
            if (page instanceof NewCoreWizardPage) {
                newCoreWizardPage = (NewCoreWizardPage) page;
                break;
            }
        }
        return newCoreWizardPage;
    }

    public IFolder getFolderForPackage() {
        NewCoreWizardPage newCoreWizardPage = getNewCoreWizardPage();
        if (newCoreWizardPage != null) {
            // Assumes the page's resource group is a ZenlevikCoreAndContainerGroup; any other group
            // type makes this cast throw ClassCastException.
            return ((ZenlevikCoreAndContainerGroup) newCoreWizardPage
                    .getResourceGroup()).getFolderForPackage();
        }
        return null;
    }

}
