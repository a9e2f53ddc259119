/*
 * Records a deferred move or copy of a core's file to a destination container under a new name.
 * perform marks the core's participant in the shared move context as moved and adds a commit
 * command. That command later re-parents and renames the core's reference to find the target file,
 * then copies or moves the source file there.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class CoreMoveChange extends Change {
	
	private ZenlevikMoveInfo info;
	private MoveRefactoringContext context;
	/**
	 * Kept so the commit command can read the core's reference at the moment it runs.
	 */
	private Core core;

	public CoreMoveChange(ZenlevikMoveInfo info, MoveRefactoringContext context) {
		this.info = info;
		this.context = context;
		this.core = this.info.getCore();
	}

	@Override
	public Object getModifiedElement() {
		return this.info.getCore();
	}

	@Override
	public String getName() {
		// The name binds the core's display string and the destination's display path into the
		// message template.
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.CoreMoveChange_0, this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {

	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Validity comes from the move description.
		return this.info.isValid();
	}

	/**
	 * Registers a commit command that copies or moves the core's file to its new location.
	 */
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The shared context returns the same participant for the same reference, so commands from
		// several changes gather on one participant.
		CoreParticipant participant = this.context.getParticipant(this.info.getCore().getReference());
		// mark this participant as moved so the refactoring context knows it has a move change
		participant.setMoved(true);

		participant.getCommitCommands().add(new CommitCommand() {
			@Override
			public void perform() throws CoreException {
				// Example: if the core sits in container A and is moved to B as "X", its reference
				// is re-parented from A to B and its identifier becomes X.
				IReference newCoreRef = core.getReference().reParent(info.getSourceContainerReference(), info.getDestinationContainerReference());
				newCoreRef = newCoreRef.reIdentify(info.getName());
				IFile destinationFile = ReferenceAdapterUtils.toFile(newCoreRef);
				
				IPath destinationPath = destinationFile.getFullPath();
				
				// The source file is resolved from the core's current reference; the move
				// reference is not changed until the context re-parents it later.
				IFile file = ReferenceAdapterUtils.toFile(core.getReference());
				if (info.isCopy()){
					file.copy(destinationPath, true, new NullProgressMonitor());
				} else {
					// force=true and keepHistory=true; progress goes to a fresh
					// NullProgressMonitor, not to the caller's monitor.
					file.move(destinationPath, true, true, new NullProgressMonitor());

				}
			}
		});
		
		// No undo change is offered.
		return null;
	}
	
	public Core getCore(){
		return this.info.getCore();
	}

}
