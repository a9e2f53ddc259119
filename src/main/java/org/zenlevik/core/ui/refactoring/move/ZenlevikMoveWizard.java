/*
 * Dialog-based wizard with one input page built on the shared move info. canFinish trusts the base
 * wizard when it allows finishing; otherwise it uses the flag set through setCanFinish.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class ZenlevikMoveWizard extends RefactoringWizard {
	private ZenlevikMoveInfo info;
	private boolean canFinish;
	
	public ZenlevikMoveWizard(Refactoring refactoring,
			ZenlevikMoveInfo info) {
		super(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
		this.info = info;
	}

	@Override
	protected void addUserInputPages() {
		setDefaultPageTitle(getRefactoring().getName());
		addPage(new ZenlevikMoveWizardPage(info));
	}
	
	@Override
	public boolean canFinish() {
		if (!super.canFinish()) {
			// When the base wizard refuses, this flag can still allow finishing; it is false until
			// setCanFinish is called.
			return canFinish;
		}
		return true;
	}

	public boolean isCanFinish() {
		return canFinish;
	}

	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

}
