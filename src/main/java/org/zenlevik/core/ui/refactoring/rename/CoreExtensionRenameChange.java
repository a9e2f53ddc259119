/*
 * Renames a core extension's own file when the core it extends is renamed, and does the work only
 * when the refactoring commits. The constructor gets the extension's participant from the
 * refactoring context, and perform only queues a commit command on it.
 * RenameRefactoringContext.perform runs those commands after the refactoring root's commands. The
 * command finds the file under the old name, moves it to the new name and points the extension's
 * EMF resource at the moved file.
 */
package org.zenlevik.core.ui.refactoring.rename;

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
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.eclipse.util.PathUtils;

public class CoreExtensionRenameChange extends AbstractChange {

	private final ZenlevikRenameInfo info;
	private final ICoreReference coreExtensionRef;
	private final CoreParticipant participant;
	private final CoreExtension coreExtension;

	/**
	 * If the participant cannot be found, or its core is not a CoreExtension, the error is logged
	 * as a WARNING and rethrown, so construction fails.
	 */
	public CoreExtensionRenameChange(ZenlevikRenameInfo info, ICoreReference coreExtensionRef, RenameRefactoringContext context) throws Exception {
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
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.CoreExtensionRenameChange_RenameCoreExtension, info.getOldName(), info.getNewName());
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {

		return new RefactoringStatus(); 
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		participant.getCommitCommands().add(new CommitCommand() {
			public void perform() throws CoreException {
				// The file is found through the extension's reference with its identifier set to
				// the old name; the Assert below throws if that file is missing.
				IFile file = ReferenceAdapterUtils.toFile(coreExtension.getReference().reIdentify(info.getOldName()));
				Assert.isTrue(file.exists(), "The file <" + file.getFullPath() + "> must exist");
				IPath path = file.getFullPath();
				path = PathUtils.rename(path, info.getNewName());
				// The file is moved with force and keep-history both set. The resource URI is then
				// updated so that later saves go to the new path.
				file.move(path, true, true, new NullProgressMonitor());
				coreExtension.eResource().setURI(URI.createPlatformResourceURI(path.toString(), true));
			}
		});
		return null;
	}

}
