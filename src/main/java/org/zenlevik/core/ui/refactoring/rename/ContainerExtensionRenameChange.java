/*
 * Renames the file of a core extension that belongs to a container being renamed, and does the
 * work only when the refactoring commits. The constructor gets the extension's participant and
 * core from the refactoring context. perform does no file work itself: it queues a commit command
 * on that participant, and RenameRefactoringContext.perform runs that command after the
 * refactoring root's commit commands. The command rebuilds the extension's reference under the
 * core's current reference with the old name, moves the matching file to the new name and points
 * the extension's EMF resource at the new location.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.eclipse.util.PathUtils;

public class ContainerExtensionRenameChange extends AbstractChange {
	private final ZenlevikRenameInfo info;
	private final ICoreReference coreExtensionRef;
	private final CoreParticipant participant;
	private final CoreExtension coreExtension;
	/**
	 * If getParticipant fails, or the participant's core is not a CoreExtension (a
	 * ClassCastException), the error is logged as a WARNING and rethrown, so no instance is
	 * created and the caller decides how to handle it.
	 */
	public ContainerExtensionRenameChange(ZenlevikRenameInfo info, ICoreReference coreExtensionRef, RenameRefactoringContext context) throws Exception {
		super(context);
		this.info = info;
		this.coreExtensionRef = coreExtensionRef;
		try {
			participant = context.getParticipant(coreExtensionRef);
			coreExtension = (CoreExtension) participant.getCore();
		} catch (Exception e) {
			IStatus status = new Status(IStatus.WARNING, 
					"org.zenlevik.core.ui", 
					"There was an exception getting participant <" + coreExtensionRef + ">. Excluding it from the refactoring", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
			throw e;
		}
	}
	

	@Override
	public Object getModifiedElement() {
		return coreExtension;
	}

	@Override
	public String getName() {
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.ContainerExtensionRenameChange_RenameCoreExtension, info.getOldName(), info.getNewName());
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// An empty RefactoringStatus has OK severity, so this change never reports a problem.
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		participant.getCommitCommands().add(new CommitCommand() {
			public void perform() throws CoreException {
				URI uri = (URI) coreExtensionRef.getAdapter(URI.class);
				// For example, a URI ending in .../proj/Ext.ext#x gives "Ext". A URI whose last
				// segment is empty gives a blank value, and the command then does nothing.
				String lastSegment = uri.trimFragment().trimFileExtension().lastSegment();
				if (StringUtils.isBlank(lastSegment)) {
					//No file name in the extension's URI, so there is no file to rename here.
					return;
				}
				// The parent part of the extension's reference is replaced by the core's reference
				// as it is when the command runs. The identifier is set to the old name because
				// the extension file still has that name at this point.
				IReference currentCoreExtRef = coreExtension.getReference().reParent(
						coreExtension.getReference().getParent(), 
						info.getCore().getReference()).reIdentify(info.getOldName());
				IFile file = ReferenceAdapterUtils.toFile(currentCoreExtRef);
				Assert.isTrue(file.exists(), "The file <" + file.getFullPath() + "> must exist");
				IPath path = file.getFullPath();
				path = PathUtils.rename(path, info.getNewName());
				// Both flags are true: force, and keep local history.
				file.move(path, true, true, new NullProgressMonitor());
				// Without this the loaded resource would still save to the old path.
				coreExtension.eResource().setURI(URI.createPlatformResourceURI(path.toString(), true));
			}
		});
		// Returning null means no undo change is offered for this step.
		return null;
	}

}
