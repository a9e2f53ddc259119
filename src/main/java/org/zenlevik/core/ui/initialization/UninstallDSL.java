/*
 * Removes the model capability from a Java project once the user confirms. The action is enabled
 * only when the selected resource's project has a models folder. doAction collects the source
 * folders and asks for confirmation, then schedules a UI job that removes two builders and strips
 * the model reference markers from every .java file in those folders. Last, the job deletes the
 * models container. A CoreException at any step returns its status and skips all later steps.
 */
package org.zenlevik.core.ui.initialization;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.progress.UIJob;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.designer.ui.BaseActionDelegate;

public class UninstallDSL extends BaseActionDelegate {

	/**
	 * Set by setActivePart; getShell reads it to parent the confirmation dialog.
	 */
	private IWorkbenchPart targetPart;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	protected boolean isEnabledForSelection(IStructuredSelection selection) {

		IResource resource = getResource(selection.getFirstElement());

		IProject project = resource.getProject();

		return ModelsFolderUtils.hasModelsFolder(project);
	}

	@Override
	protected void doAction(Object selectedObject, IAction action) {
		final IResource resource = getResource(selectedObject);

		final List<IFolder> sourceFolders = getSourceFolders(resource
				.getProject());

		String dialogTitle = Messages.UninstallDSL_RemoveCapability;
		String dialogMessage = Messages.UninstallDSL_RemoveDSLConfirmMessage;

		String[] dialogButtons = new String[2];

		dialogButtons[0] = Messages.UninstallDSL_RemoveBtnLabel;
		dialogButtons[1] = Messages.UninstallDSL_CancelBtnLabel;

		MessageDialog msgDialog = new MessageDialog(getShell(), dialogTitle,
				null, dialogMessage, MessageDialog.WARNING, dialogButtons, 0);
		// Index 0 is Remove and also the default button; Cancel or closing the dialog gives a
		// nonzero result and stops.
		int result = msgDialog.open();

		if (result != 0) {

			return;
		}

		final String removingCapabilityMsg = Messages.UninstallDSL_RemovingDSLMsg;

		new UIJob(removingCapabilityMsg) {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {

				final ITextFileBufferManager bufferManager = FileBuffers
						.getTextFileBufferManager();

				// Each folder reports 10 units, plus 10 percent headroom; for example, 3 folders
				// give round(33.0) = 33, and the loop reports 30 of them.
				int totalWork = new Long(Math.round(sourceFolders.size() * 10 * 1.1)).intValue();

				// Rewrites only files with a java extension, and returns true so the visit goes on
				// into subfolders.
				final IResourceVisitor visitor = new IResourceVisitor() {
					public boolean visit(IResource resource)
							throws CoreException {
						if (resource instanceof IFile) {
							if ("java".equals(resource.getFileExtension())) {
								processFile((IFile) resource, bufferManager);
							}
						}
						return true;
					}
				};

				// If either builder removal fails, the job returns before any file or the models
				// folder is touched.
				try {
					/* Remove builders */
					NatureUtils
							.removeBuilder(resource.getProject(),
									"com.zenlevik.integration.java.spring.codetomodel.builder",
									monitor);
					NatureUtils.removeBuilder(resource.getProject(),
							"org.zenlevik.core.builder", monitor);
				} catch (CoreException ce) {
					return ce.getStatus();
				}

				monitor.beginTask(removingCapabilityMsg, totalWork);

				for (IFolder folder : sourceFolders) {
					try {

						monitor.subTask(Messages.UninstallDSL_RemovingDSLCodeReferencesMsg
								+ folder.getProjectRelativePath());
						folder.accept(visitor, IResource.DEPTH_INFINITE, false);

						monitor.worked(10);

					} catch (CoreException ce) {
						return ce.getStatus();
					}
				}

				try {
					/* Remove Models folder */
					monitor.subTask(Messages.UninstallDSL_DeletingDSLMsg);

					IContainer modelsFolder = ModelsFolderUtils
							.getModelsContainer(resource);

					// With force set to true, the folder is deleted even if it is out of sync with
					// the file system.
					modelsFolder.delete(true, null);

				} catch (CoreException ce) {

					return ce.getStatus();
				}

				monitor.done();
				return Status.OK_STATUS;
			}

		}.schedule();
	}

	/**
	 * Runs four passes in order, two for each marker name. A regex pass removes the marker through
	 * the last ']' on its line, then a literal pass removes any bare marker left behind. Each pass
	 * starts at offset 0 and resumes where the last removal happened, because removed text shifts
	 * later offsets. The file is committed only when something was removed.
	 */
	protected void processFile(IFile file, ITextFileBufferManager bufferManager) {
		ITextFileBuffer textFileBuffer = null;

		IPath path = file.getFullPath();

		IRegion found = null;
		int lastOffset = 0;
		boolean modified = false;

		final String modelReference = "@ModelReference";
		final String modelCoreReference = "@ModelCoreReference";

		// The greedy ".*]" stays within one line, so on "@ModelReference(x=[a]) [b]" the match
		// runs to the final ']'.
		final String modelReferenceRegEx = modelReference + ".*]";
		final String modelCoreReferenceRegEx = modelCoreReference + ".*]";

		try {

			// Connecting keeps the buffer available for getTextFileBuffer; the finally block
			// disconnects it again.
			bufferManager.connect(path, LocationKind.IFILE, null);
			textFileBuffer = bufferManager.getTextFileBuffer(path,
					LocationKind.IFILE);

			IDocument document = textFileBuffer.getDocument();

			FindReplaceDocumentAdapter frDoc = new FindReplaceDocumentAdapter(
					document);

			/* Remove any reference code lines */
			lastOffset = 0;
			// Searches forward, case-sensitive, not whole-word, with regex on; replace("") deletes
			// the region this find matched.
			while ((found = frDoc.find(lastOffset, modelReferenceRegEx, true,
					true, false, true)) != null) {

				/* Just use the beginning of any marker found as target offset */
				lastOffset = found.getOffset();

				frDoc.replace("", false);

				modified = true;
			}

			lastOffset = 0;
			// With regex off, this finds marker text that has no ']' after it on the same line.
			while ((found = frDoc.find(lastOffset, modelReference, true, true,
					false, false)) != null) {

				/* Just use the beginning of any marker found as target offset */
				lastOffset = found.getOffset();

				frDoc.replace("", false);

				modified = true;
			}

			/* Remove any reference code lines */
			lastOffset = 0;
			while ((found = frDoc.find(lastOffset, modelCoreReferenceRegEx,
					true, true, false, true)) != null) {

				/* Just use the beginning of any marker found as target offset */
				lastOffset = found.getOffset();

				frDoc.replace("", false);

				modified = true;
			}

			lastOffset = 0;
			while ((found = frDoc.find(lastOffset, modelCoreReference, true,
					true, false, false)) != null) {
				/* Just use the beginning of any marker found as target offset */
				lastOffset = found.getOffset();

				frDoc.replace("", false);

				modified = true;
			}

			if (textFileBuffer != null && modified) {

				textFileBuffer.commit(null, true);

			}

		} catch (Exception e) {
			// Any failure is rethrown unchecked, while the finally block still releases the
			// buffer.
			throw new RuntimeException(e);
		} finally {
			// Errors from disconnect are ignored, so they cannot replace the outcome of the edit.
			if (textFileBuffer != null) {
				try {
					bufferManager.disconnect(path, LocationKind.IFILE, null);
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	public Shell getShell() {
		return targetPart.getSite().getShell();
	}

	/**
	 * Keeps only source roots whose resource is a folder, which excludes a root at the project
	 * itself. If listing fails, the folders found so far are returned.
	 */
	protected List<IFolder> getSourceFolders(IProject iProject) {

		List<IFolder> sourceFolders = new ArrayList<IFolder>();

		IJavaProject jProject = JavaCore.create(iProject);

		try {
			for (IPackageFragmentRoot root : jProject.getPackageFragmentRoots()) {

				if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {

					if (root.getResource() instanceof IFolder) {
						sourceFolders.add((IFolder) root.getResource());
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sourceFolders;
	}

	/**
	 * Returns null when the platform has no IResource adapter for the object.
	 */
	protected IResource getResource(Object selectedObject) {
		return (IResource) Platform.getAdapterManager().getAdapter(
				selectedObject, IResource.class);
	}
}
