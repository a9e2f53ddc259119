/*
 * Records a deferred move or copy of a core's folder to a destination container under a new name.
 * perform does not touch the workspace itself. It marks the core's participant in the shared move
 * context as moved and adds a commit command to it. The context runs that command later to compute
 * the target folder and copy or move the source folder there.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.core.resources.IContainer;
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

public class ContainerMoveChange extends Change {

	private ZenlevikMoveInfo info;
	private MoveRefactoringContext context;
	/**
	 * Captured at construction so the commit command can resolve the core's reference when it runs
	 * later.
	 */
	private Core core;
	
	public ContainerMoveChange(ZenlevikMoveInfo renameInfo, MoveRefactoringContext context) {
		this.info = renameInfo;
		this.context = context;
		this.core = this.info.getCore();
	}
	
	@Override
	public Object getModifiedElement() {
		return this.info.getCore();
	}

	@Override
	public String getName() {
		// Display text binds the core's display string and the destination container's display
		// path into the message template.
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.ContainerMoveChange_0, this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {

	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Validity comes entirely from the move description.
		return this.info.isValid();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The participant is looked up in the shared context by the core's reference, so other
		// changes for the same core reach the same participant.
		CoreParticipant participant = this.context.getParticipant(this.info.getCore().getReference());
		// mark this participant as moved so the refactoring context knows it has a move change
		participant.setMoved(true);
		// Registered rather than run, so the folder changes only when the context performs its
		// commit commands.
		participant.getCommitCommands().add(new CommitCommand() {

			@Override
			public void perform() throws CoreException {
				// Source folder, resolved from the core's reference as it is when the command
				// runs.
				IContainer container = ReferenceAdapterUtils.toContainer(ContainerMoveChange.this.core.getReference());
				// The new location is found by swapping the source container for the destination
				// container in the core's reference, then replacing its identifier with the new
				// name from the move info.
				IReference newCoreRef = ContainerMoveChange.this.core.getReference().reParent(info.getSourceContainerReference(), info.getDestinationContainerReference());
				newCoreRef = newCoreRef.reIdentify(info.getName());
				IContainer destinationContainer = ReferenceAdapterUtils.toContainer(newCoreRef);
				
				IPath destinationPath = destinationContainer.getFullPath();

				// Both branches use force=true and a fresh NullProgressMonitor, so no progress is
				// reported to the caller's monitor.
				if (info.isCopy()) {
					container.copy(destinationPath, true, new NullProgressMonitor());
				}
				else {
					container.move(destinationPath, true, new NullProgressMonitor());
				}
			}
		});
		
		// Returning null gives the framework no undo change.
		return null;
	}

	public Core getCore(){
		return this.info.getCore();
	}

}
