package org.zenlevik.core.ui.refactoring.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

/**
 * Provides descriptive information about a refactoring operation to be performed
 */
public interface RefactoringProvider {

	/**
	 * Checks all of the initial conditions for a refactoring operation
	 * @param pm progress monitor
	 * @return status of the refactoring operation after checking
	 * @throws CoreException
	 * @throws OperationCanceledException
	 */
	RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException,
			OperationCanceledException;

	/**
	 * Checks all of the final conditions for a refactoring operation
	 * @param pm progress monitor
	 * @param context the context of the check
	 * @return status of the refactoring operation after checking
	 * @throws CoreException
	 * @throws OperationCanceledException
	 */	
	RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException;

	/**
	 * Create the set of changes to be performed. These changes will be automatically executed. 
	 * @param pm progress monitor
	 * @param context the context of the change operation
	 * @return list of changes
	 * @throws CoreException
	 * @throws OperationCanceledException
	 */
	<T extends Change> List<T> createChanges(IProgressMonitor pm, RefactoringContext context)
			throws CoreException, OperationCanceledException;

	/**
	 * Gets the wizard that will be used for this refactoring operation
	 * @return a refactoring wizard
	 */
	RefactoringWizard getRefactoringWizard();

	/**
	 * Returns <code>true</code> if a wizard should be displayed for collecting input
	 * 
	 * @return if a wizard should be displayed
	 */
	boolean showWizard();

	/**
	 * Returns all of the elements affected by this refactoring operation
	 * @return the affected elements
	 */
	Object[] getElements();

	/**
	 * Returns the identifier associated with this refactoring operation
	 * @return the identifier
	 */
	String getIdentifier();

	/**
	 * Returns the name associated with this refactoring operation
	 * @return the name
	 */
	String getProcessorName();

	/**
	 * Returns <code>true</code> if this refactoring operation is applicable to perform in 
	 * its current state or with the provided information
	 * @return <code>true</code> if the operation is applicable
	 * @throws CoreException
	 */
	boolean isApplicable() throws CoreException;

	/**
	 * Loads the refactoring participants
	 * @param status the current status of the refactoring operation in the UI display
	 * @param sharedParticipants the participants which are shared across multiple refactoring operations
	 * @return array of participants
	 * @throws CoreException
	 */
	org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException;

	/**
	 * Gets the message associated with changes
	 * @return message 
	 */
	String getChangeMessage();
}
