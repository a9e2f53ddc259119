/*
 * Abstract refactoring change for one core participant. Its state comes from setters rather than a
 * constructor, and a subclass does the actual work in perform. The rename participant sets the
 * helper, participant, consumer set and new name before it adds the change to a composite. Until
 * then every field is null, so getName or getModifiedElement would throw a NullPointerException if
 * called first. Validation never reports a problem: isValid returns an empty status and
 * initializeValidationData records nothing.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import com.ibm.icu.text.MessageFormat;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public abstract class VariablePathChange extends Change
{
	private VariablePathChangeHelper	helper;
	private Set<IZenlevikElement>			consumers;
	private CoreParticipant				participant;
	private String						newName;

	@Override
	public Object getModifiedElement()
	{
		// The modified element is the participant's core object, so all changes built for one
		// participant report that same element.
		return participant.getCore();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		// Slot 0 of the message gets the renamed element's name from the helper, and slot 1 gets
		// the display path of the participant's core.
		final String message =
				MessageFormat.format(org.zenlevik.core.ui.refactoring.Messages.VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_in_1, new String[] { helper.getZenlevikElementName(),
																																participant.getCore().getDisplayPath() });
		return message;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initializeValidationData(IProgressMonitor pm)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm)
		throws CoreException, OperationCanceledException
	{
		// An empty status holds no entries, so the change is always treated as still valid to
		// perform.
		return new RefactoringStatus();
	}

	/**
	 * @return the consumers
	 */
	public Set<IZenlevikElement> getConsumers()
	{
		return this.consumers;
	}

	/**
	 * @param consumers the consumers to set
	 */
	public void setConsumers(Set<IZenlevikElement> consumers)
	{
		this.consumers = consumers;
	}

	/**
	 * @return the participant
	 */
	public CoreParticipant getParticipant()
	{
		return this.participant;
	}

	/**
	 * @param participant the participant to set
	 */
	public void setParticipant(CoreParticipant participant)
	{
		this.participant = participant;
	}

	/**
	 * @return the newName
	 */
	public String getNewName()
	{
		return this.newName;
	}

	/**
	 * @param newName the newName to set
	 */
	public void setNewName(String newName)
	{
		this.newName = newName;
	}

	/**
	 * @return the helper
	 */
	public VariablePathChangeHelper getHelper()
	{
		return this.helper;
	}

	/**
	 * @param helper the helper to set
	 */
	public void setHelper(VariablePathChangeHelper helper)
	{
		this.helper = helper;
	}

}
