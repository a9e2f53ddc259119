/*
 * Adapts a RefactoringProvider to the LTK processor contract: condition checks, elements,
 * identifier, name, applicability and participants are forwarded unchanged. Its own work is
 * createChange, which gathers the provider's changes into one composite change sharing a single
 * RefactoringContext. When that composite runs, its children perform first and only then are the
 * context's participants committed.
 */
package org.zenlevik.core.ui.refactoring.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.zenlevik.core.ui.refactoring.Messages;

/**
 * Class which represents a Zenlevik-based refactoring processor
 */
@SuppressWarnings("restriction")
public class ZenlevikRefactoringProcessor extends RefactoringProcessor {
	private RefactoringContext context;	
	private RefactoringProvider provider;

	public ZenlevikRefactoringProcessor(RefactoringProvider provider) {
		super();
		this.context = new RefactoringContext();
		this.provider = provider;
		((AbstractRefactoringProvider)this.provider).setProcessor(this);
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return provider.checkInitialConditions(pm);
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException {
		return provider.checkFinalConditions(pm, context);
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// Total work is a fixed 2 units; pm.done in the finally block closes the task even when
		// the provider throws.
		pm.beginTask(Messages.ZenlevikRenameProcessor_CreatingChange, getTotalWork());
		try {
			String changeMessage = provider.getChangeMessage();
			CompositeChange compositeChange = new CompositeChange(changeMessage) {
				@Override
				public Change perform(IProgressMonitor pm) throws CoreException {
					// Children perform before the commit, so every participant they created in the
					// context exists and holds its queued commands when commit runs; the
					// composite's undo change is returned as is.
					Change change = super.perform(pm);
					context.commit();
					return change;
				}
			};
			List<Change> changes = provider.createChanges(pm, context);
			// A null list from the provider leaves the composite empty instead of failing.
			if (changes != null)
				compositeChange.addAll(changes.toArray(new Change[changes.size()]));
			return compositeChange;
		} finally {
			pm.done();
		}
	}

	private int getTotalWork() {
		return 2;
	}

	@Override
	public Object[] getElements() {
		return provider.getElements();
	}

	@Override
	public String getIdentifier() {
		return provider.getIdentifier();
	}

	@Override
	public String getProcessorName() {
		return provider.getProcessorName();
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return provider.isApplicable();
	}

	@Override
	public org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException {
		return provider.loadParticipants(status, sharedParticipants);
	}
}
