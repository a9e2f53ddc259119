/*
 * Pairs one descendant core reference with the shared ZenlevikMoveInfo of the move. Every getter
 * except getDescendant delegates to that info on each call, so it returns the info's current
 * values. getRefactoringRoot and getSourceReference both return the info's source reference.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.zenlevik.core.model.ICoreReference;

public class UpdateReferencesOnMovedDescendantInfo {
	private ICoreReference coreDescendant;
	private ZenlevikMoveInfo moveInfo;

	public UpdateReferencesOnMovedDescendantInfo(
			ICoreReference coreDescendant, ZenlevikMoveInfo moveInfo) {
		this.coreDescendant = coreDescendant;
		this.moveInfo = moveInfo;
	}

	public ICoreReference getDescendant() {
		return coreDescendant;
	}

	public ICoreReference getRefactoringRoot() {
		return moveInfo.getSourceReference();
	}

	public ICoreReference getSourceContainer() {
		return moveInfo.getSourceContainerReference();
	}

	public ICoreReference getDestinationContainer() {
		return moveInfo.getDestinationContainerReference();
	}

	public ICoreReference getSourceReference() {
		return moveInfo.getSourceReference();
	}

}
