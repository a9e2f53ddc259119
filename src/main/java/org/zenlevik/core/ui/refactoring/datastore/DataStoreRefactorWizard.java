/*
 * Dialog-based LTK wizard for a data store refactoring that adds no input pages of its own and
 * titles its default pages with the refactoring's name.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

/**
 * Refactor wizard used when refactoring data stores
 */
public class DataStoreRefactorWizard extends RefactoringWizard {

	public DataStoreRefactorWizard(Refactoring refactoring) {
		super(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
	}
	
	@Override
	protected void addUserInputPages() {
		setDefaultPageTitle(getRefactoring().getName());
	}

}
