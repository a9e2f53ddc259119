/*
 * Records a deferred move or copy of a core extension's file, alongside the move of the core it
 * extends. The constructor takes the extension's participant from the shared move context, marks
 * it as moved, and reads the extension from it. perform adds a commit command to that participant.
 * When the context runs the command, it relocates the extension's file beside the moved core.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class CoreExtensionMoveChange extends Change {

	private final ZenlevikMoveInfo info;
	private final ICoreReference coreExtensionRef;
	private final CoreParticipant participant;
	private final CoreExtension coreExtension;
	private final MoveRefactoringContext context;

	/**
	 * The participant is marked as moved here, at construction, not in perform as the other move
	 * changes do.
	 */
	public CoreExtensionMoveChange(ZenlevikMoveInfo info, ICoreReference coreExtensionRef, MoveRefactoringContext context) throws Exception {
		this.info = info;
		this.coreExtensionRef = coreExtensionRef;
		this.context = context;
		try {
			this.participant = context.getParticipant(coreExtensionRef);
			this.participant.setMoved(true);
			this.coreExtension = (CoreExtension)this.participant.getCore();
		} catch (Exception e) {
			// The warning is logged and the exception is still rethrown, so the caller gets the
			// failure and no change object is created.
			IStatus status = new Status(
				IStatus.WARNING, 
				"org.zenlevik.core.ui", //$NON-NLS-1$
				"There was an exception getting participant <" + coreExtensionRef + ">. Excluding it from the refactoring", //$NON-NLS-1$ //$NON-NLS-2$
				e);
			
			ZenlevikCoreUIPlugin.getLogger().log(status);
			// Rethrowing is also needed because the final fields would otherwise stay unassigned.
			throw e;
		}
	}


	/**
	 * Gives subclasses access to the shared move context.
	 */
	protected MoveRefactoringContext getContext(){
		return this.context;
	}


	@Override
	public Object getModifiedElement() {
		return this.coreExtension;
	}

	@Override
	public String getName() {
		// The name uses the display string of the moved core from the move info, not that of the
		// extension.
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.CoreExtensionMoveChange_Name, info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Always reports OK, without consulting the move info.
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The command runs later, when the context performs this participant's commit commands.
		this.participant.getCommitCommands().add(new CommitCommand() {
			@Override
			public void perform() throws CoreException {
				// Target reference: the extension's reference with the source container replaced
				// by the destination container, then renamed to the move info's new name.
				IReference newCoreExtRef = coreExtension.getReference().reParent(info.getSourceContainerReference(), info.getDestinationContainerReference());
				newCoreExtRef = newCoreExtRef.reIdentify(info.getName());
				IFile destinationFile = ReferenceAdapterUtils.toFile(newCoreExtRef);
				
				IPath destinationPath = destinationFile.getFullPath();
				
				// The source file is resolved from the reference passed to the constructor, not
				// from the extension's current reference.
				IFile file = ReferenceAdapterUtils.toFile(coreExtensionRef);
				if (info.isCopy()){
					file.copy(destinationPath, true, new NullProgressMonitor());
				} else {
					// A move uses force=true and keepHistory=true, so local history follows the
					// file; a copy keeps no history.
					file.move(destinationPath, true, true, new NullProgressMonitor());

				}
			}
		});
		
		// No undo change is offered.
		return null;
	}

}
