package org.zenlevik.core.ui.wizards.util;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.CreateProjectOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;
import org.zenlevik.core.nature.ZenlevikNature;
import org.zenlevik.eclipse.util.WorkspaceUtils;

public class ProjectUtils {

    public static IStatus newStatus(
            int severity, 
            String message, 
            Throwable exception,
            String pluginId) {
        // The severity is reused as the status code.
        return newStatus(severity, message, severity, exception, pluginId);
    }

    public static IStatus newStatus(
            int severity, 
            String message, 
            int cause, 
            Throwable exception,
            String pluginId) {
        String statusMessage = message;
        // A blank message is replaced by the exception's message, or its toString when that is
        // null; with no exception either, there is nothing to show.
        if (message == null || message.trim().length() == 0) {
            if (exception == null) {
                throw new IllegalArgumentException();
            }
            if (exception.getMessage() == null) {
                statusMessage = exception.toString();
            } else {
                statusMessage = exception.getMessage();
            }
        }
        return new Status(severity, pluginId, cause, statusMessage, exception);
    }

    public static IProject createNewProject(
            final Wizard wizard,
            String pluginId, 
            IProtoProject protoProject) {
        // Status objects get an empty plugin id rather than null.
        String localPluginId = pluginId == null ? "" : pluginId; //$NON-NLS-1$

        final IProject newProjectHandle = protoProject.getProjectHandle();
        // With no handle there is nothing to create; the project of that name is looked up
        // instead.
        if (newProjectHandle == null) {
            return WorkspaceUtils.getProject(protoProject.getProjectName());
        }

        final URI location = protoProject.getLocationURI();

        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        final IProjectDescription description = workspace.newProjectDescription(newProjectHandle.getName());
        description.setLocationURI(location);

        IProject[] refProjects = protoProject.getReferencedProjects();
        // Empty arrays are not applied, leaving the description defaults.
        if (refProjects != null && refProjects.length > 0) {
            description.setReferencedProjects(refProjects);
        }

        String[] natureIds = protoProject.getNatureIds();
        if (natureIds != null && natureIds.length > 0) {
            description.setNatureIds(natureIds);
        }

        IRunnableWithProgress op = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                CreateProjectOperation opCreate = new CreateProjectOperation(
                        description, wizard.getWindowTitle());
                try {
                    // Running through the operation history makes the creation undoable.
                    PlatformUI.getWorkbench().getOperationSupport()
                        .getOperationHistory().execute(opCreate, monitor,
                            WorkspaceUndoUtil.getUIInfoAdapter(wizard.getShell()));

                    // add Zenlevik nature to the newly created project
                    ZenlevikNature.addZenlevikNature(newProjectHandle, monitor);

                    // Cancellation is checked only after creation and nature setup have finished,
                    // so a cancelled run may still leave the project behind.
                    if (monitor != null && monitor.isCanceled()) {
                        throw new OperationCanceledException();
                    }
                } catch (ExecutionException e) {
                    throw new InvocationTargetException(e);
                } catch (CoreException ce) {
                    throw new InvocationTargetException(ce);
                }
            }
        };

        try {

            // Runs in a separate thread and can be cancelled; failures come back wrapped in
            // InvocationTargetException.
            wizard.getContainer().run(true, true, op);
            return newProjectHandle;

        } catch (InterruptedException interruptedEx) {
            // Cancellation returns null, as failure does, so callers cannot tell them apart by the
            // result.
            return null;

        } catch (InvocationTargetException invocationEx) {

            IStatus statusMsg;
            int style;

            Throwable t = invocationEx.getTargetException();
            // Workspace failures arrive as an ExecutionException wrapping the CoreException.
            if (t instanceof ExecutionException &&
                    t.getCause() instanceof CoreException) {
                CoreException cause = (CoreException)t.getCause();
                String errorMessage;
                int severity;

                // A project differing only in letter case from an existing one is reported as a
                // warning naming the new project.
                if (cause.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
                    severity = IStatus.WARNING;
                    errorMessage = NLS.bind(Messages.ProjectUtils_caseSensitiveConflictMessage,
                                            newProjectHandle.getName());
                } else {
                    severity = cause.getStatus().getSeverity();
                    errorMessage = NLS.bind(Messages.ProjectUtils_projectCreationErrorMessage,
                                            cause.getStatus().getMessage());
                }

                statusMsg = newStatus(severity, errorMessage, cause, localPluginId);
                // Known workspace errors are shown only; other failures are also written to the
                // log.
                style = StatusManager.BLOCK;
            } else {
                String errorMessage = NLS.bind(Messages.ProjectUtils_projectCreationErrorMessage,
                                               t.getMessage());
                statusMsg = new Status(IStatus.WARNING, localPluginId, 0, errorMessage, t);
                style = StatusManager.LOG | StatusManager.BLOCK;
            }

            StatusAdapter statusAdapter = new StatusAdapter(statusMsg);
            statusAdapter.setProperty(StatusAdapter.TITLE_PROPERTY, Messages.ProjectUtils_projectCreationErrorMessage);
            StatusManager.getManager().handle(statusAdapter, style);

            return null;
        }
    }

}
