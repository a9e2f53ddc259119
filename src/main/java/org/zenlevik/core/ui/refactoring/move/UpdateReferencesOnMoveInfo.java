/*
 * Holds the three references that describe one reference update after a move: the consumer core
 * whose references change, and the provider's reference before and after the move, all set once in
 * the constructor.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

public class UpdateReferencesOnMoveInfo {
	private final ICoreReference consumer;
	private final ICoreReference providerSource;
	private final IReference providerDestination;

	public UpdateReferencesOnMoveInfo(ICoreReference consumer,
			ICoreReference providerSource, ICoreReference providerDestination) {
		this.consumer = consumer;
		this.providerSource = providerSource;
		this.providerDestination = providerDestination;
	}

	public ICoreReference getConsumer() {
		return consumer;
	}

	public ICoreReference getProviderSource() {
		return providerSource;
	}

	public IReference getProviderDestination() {
		return providerDestination;
	}

}
