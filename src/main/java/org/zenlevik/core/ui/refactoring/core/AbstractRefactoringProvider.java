/*
 * Supplies default answers for the provider contract: no affected elements, the concrete class
 * name as identifier, always applicable and no extra LTK participants. It also keeps the processor
 * and refactoring that tie a provider to a running operation, and the processor registers itself
 * here from its constructor.
 */
package org.zenlevik.core.ui.refactoring.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;

public abstract class AbstractRefactoringProvider implements RefactoringProvider {

	ZenlevikRefactoringProcessor processor;
	Refactoring refactoring;

	@Override
	public Object[] getElements() {
		return new Object[0];
	}

	@Override
	public String getIdentifier() {
		return getClass().getName();
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return true;
	}

	@Override
	public org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException {
		return new org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant[0];
	}

	public ZenlevikRefactoringProcessor getProcessor() {
		return processor;
	}

	public void setProcessor(ZenlevikRefactoringProcessor processor) {
		this.processor = processor;
	}
	
	public Refactoring getRefactoring() {
		// A refactoring set directly takes priority; otherwise the attached processor's
		// refactoring is used, and null comes back when neither exists.
		if (refactoring == null && processor != null)
			return processor.getRefactoring();
		return refactoring;
	}
	
	public void setRefactoring(Refactoring refactoring) {
		this.refactoring = refactoring;
	}	
}
