/*
 * Handles a rename by choosing a helper that matches the renamed element's model type, then
 * building one change for each core participant whose elements consume that element. initialize
 * must run before createChange, getName or the subclass's getMessage, because it sets the element
 * and helper that those methods read. Subclasses supply three things: the consumer type to search
 * for, the concrete change object and the composite's label.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import com.ibm.icu.text.MessageFormat;

import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.refactoring.AbstractRenameParticipant;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public abstract class VariablePathRenameRefactoringParticipant extends AbstractRenameParticipant
{
	private VariablePathChangeHelper	helper;
	private IZenlevikElement				zenlevikElement;

	protected abstract String getMessage();

	protected abstract VariablePathChange createChange();

	@Override
	public IZenlevikElement getRefactoredElement()
	{
		return this.zenlevikElement;
	}

	protected boolean initialize(Object element)
	{
		// Throws ClassCastException if the element is not an IZenlevikElement; a null element
		// reaches the else branch and throws NullPointerException there.
		this.zenlevikElement = (IZenlevikElement) element;
		// The type checks run in this order, so an element matching more than one type gets the
		// first matching helper. Any other type ends in a RuntimeException naming its class
		// instead of a false return.
		if (zenlevikElement instanceof Field)
		{
			this.helper = new FieldChangeHelper((Field) this.zenlevikElement);
		}
		else if (zenlevikElement instanceof Relationship)
		{
			this.helper = new RelationshipChangeHelper((Relationship) this.zenlevikElement);
		}
		else if (zenlevikElement instanceof VariableDeclaration)
		{
			this.helper = new VariableDeclarationChangeHelper((VariableDeclaration) this.zenlevikElement);
		}
		else if (zenlevikElement instanceof Constant)
		{
			this.helper = new ConstantChangeHelper((Constant) this.zenlevikElement);
		}
		else
		{
			throw new RuntimeException(new StringBuilder("Unsupported type for VariableText rename: ").append(zenlevikElement.getClass()).toString());
		}

		return true;
	}

	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
		throws OperationCanceledException
	{
		// Conditions are never rejected; the empty status lets the rename go ahead.
		return new RefactoringStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		// The placeholder is filled with the element's text from the label provider's no-images
		// instance, not with the raw model name.
		final String message =
				MessageFormat.format(org.zenlevik.core.ui.refactoring.Messages.VariableDeclarationRenameRefactoringParticipant_updateReferencesToVariable_0, new String[] { ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(this.zenlevikElement) });
		return message;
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Change createChange(IProgressMonitor pm)
		throws CoreException, OperationCanceledException
	{
		// The composite stays null when the map has no entries, so in that case the method returns
		// null rather than an empty composite.
		CompositeChange composite = null;
		// look for affected consumers of original model path
		Map<CoreParticipant, Set<IZenlevikElement>> participantConsumerMap = getConsumersOfRenamedElementOfType(getZenlevikType());
		for (Map.Entry<CoreParticipant, Set<IZenlevikElement>> entry : participantConsumerMap.entrySet())
		{
			CoreParticipant participant = entry.getKey();
			Set<IZenlevikElement> consumers = entry.getValue();
			// A fresh change is made for each participant. All of them share the same helper and
			// the new name from the rename arguments, but each gets only its own participant's
			// consumer set.
			VariablePathChange change = createChange();
			change.setHelper(getHelper());
			change.setParticipant(participant);
			change.setConsumers(consumers);
			change.setNewName(this.getArguments().getNewName());
			if (composite == null)
			{
				// The composite is created lazily on the first entry. For example, two
				// participants with consumers give one composite holding two changes.
				composite = new CompositeChange(getMessage());
			}
			composite.add(change);
		}

		return composite;
	}

	protected abstract ZenlevikType getZenlevikType();
}
