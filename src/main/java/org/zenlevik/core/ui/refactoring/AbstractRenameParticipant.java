package org.zenlevik.core.ui.refactoring;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.refactoring.rename.RenameRefactoringContext;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameProcessor;

/**
 * Abstract class for all rename participants.
 */
public abstract class AbstractRenameParticipant extends RenameParticipant {
	/**
	 * Returns the element being renamed in a rename processor.
	 * @return The element being renamed in a rename processor.
	 */
	public abstract IZenlevikElement getRefactoredElement();

	protected RenameRefactoringContext getContext() {
		return getProcessor().getContext();
	}

	/**
	 * Returns the consumers of the renamed element that are of the given type, grouped by their participant.
	 * @param type the type being evaluated for the rename participant
	 * @return the consumers of the given type, grouped by their participant
	 * @throws PersistenceException
	 */
	protected Map<CoreParticipant, Set<IZenlevikElement>> getConsumersOfRenamedElementOfType(ZenlevikType type) throws PersistenceException {
		// Each consumer is looked up inside its own core's participant and kept only if its Zenlevik
		// type equals the given type; a set per participant drops duplicates.
		Map<CoreParticipant, Set<IZenlevikElement>> participantToConsumersMap = new HashMap<CoreParticipant, Set<IZenlevikElement>>();
		Collection<IReference> consumers = getContext().getConsumers(getRefactoredElement());
		for (IReference consumerRef : consumers) {
			CoreParticipant participant = getContext().getParticipant(consumerRef.getContainingCore());
			IZenlevikElement consumer = participant.getContainedDescendant(consumerRef);
			if (consumer != null && consumer.getZenlevikType().equals(type)) {
				Set<IZenlevikElement> consumerSet = participantToConsumersMap.get(participant);
				if (consumerSet == null) {
					consumerSet = new HashSet<IZenlevikElement>();
					participantToConsumersMap.put(participant, consumerSet);
				}
				consumerSet.add(consumer);
			}
		}
		return participantToConsumersMap;
	}

	@Override
	public ZenlevikRenameProcessor getProcessor() {
		return (ZenlevikRenameProcessor) super.getProcessor();
	}
}
