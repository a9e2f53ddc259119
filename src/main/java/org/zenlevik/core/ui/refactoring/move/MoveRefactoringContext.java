package org.zenlevik.core.ui.refactoring.move;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.core.ui.refactoring.RefactoringContext;

/**
 * Context that keeps track of the participants of a move refactoring of a root Core and
 * performs their changes.
 */
public class MoveRefactoringContext extends RefactoringContext {

	private ZenlevikMoveInfo info;

	/**
	 * Constructor
	 * @param activeWorkbenchWindows - the active workbench window
	 * @param info - the description of the move
	 */
	public MoveRefactoringContext(IWorkbenchWindow activeWorkbenchWindows, ZenlevikMoveInfo info) {
		super(activeWorkbenchWindows);
		this.info = info;
	}

	/**
	 * Perform the refactoring changes: update the references of each consumer participant, move or copy
	 * the files and folders of the moved participants, and persist the result in one session.
	 * @throws CoreException
	 */
	@Override
	public void perform() throws CoreException {
		try {

			// All model updates below share one persistence session, committed only if every step
			// succeeds.
			PersistenceManager.getProvider().startSession();
			
			for (CoreParticipant participant : getParticipants()) {
				if (participant.isConsumer()) {
					participant.getUpdateReferenceCommands().perform();
				}
			}

			// get all the Core Extensions
			Set<CoreParticipant> coreExtensionParticipants = new HashSet<CoreParticipant>();
			// Extension participants are gathered before any file moves, while the root core still
			// resolves at its old location.
			for (CoreExtension coreExtension : getRefactoringRoot().getRootCore().getExtensions(true)) {
				CoreParticipant participant = getParticipant(coreExtension.getReference());
				coreExtensionParticipants.add(participant);
			}

			// first apply the move commit to the root participant
			getRefactoringRootParticipant().getCommitCommands().perform();

			// then the move commit for extensions
			for (CoreParticipant coreExtension : coreExtensionParticipants) {
				coreExtension.getCommitCommands().perform();
			}

			// then the move commits for any other moved participant that is not an extended type
			for (CoreParticipant participant : getParticipants()) {
				// Extended types are skipped here because their commits were already run with the
				// extensions above.
				if (participant.isMoved() && !participant.isRefactoringRoot() && !participant.getCore().getZenlevikType().getDescriptor().isExtendedType()) {
					participant.getCommitCommands().perform();
				}
			}

			// then reparent and reindex the moved core and persist the consumers
			reparentCoreAndDescendants(info.getCore(), info.getDestinationContainerReference());
			// Reindexing uses the core's reference after re-parenting, so it must follow the line
			// above.
			reindexCoreAndDescendants(info.getCore().getReference());
			
			for (CoreParticipant participant : getParticipants()) {
				// The root is not persisted here; its consumers are persisted after its reference
				// has changed.
				if (participant.isConsumer() && !participant.isRefactoringRoot()) {
					participant.persist();
				}
			}
			
			PersistenceManager.getProvider().commitSession();
		} catch (Throwable e) {
			PersistenceManager.getProvider().rollbackSession();
			e.printStackTrace();
			if(e instanceof CoreException){
				throw (CoreException)e;
			}
			IStatus status = new Status(
					IStatus.ERROR,
					"org.zenlevik.ui", //$NON-NLS-1$
					NLS.bind(Messages.MoveRefactoringContext_ERROR_MESSAGE, this.info.getCore().getName()),
					e);
			throw new CoreException(status);
		}

	}

}
