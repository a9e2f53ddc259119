/*
 * Carries the data for one reference fix-up after a rename: the core whose references must change,
 * and the renamed provider's reference before and after the rename. All three are final fields set
 * by the constructor and read through getters.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

public class UpdateReferencesOnRenameInfo {
	
	private final ICoreReference consumerCore;
	private final IReference preRenamedProvider;
	private final IReference postRenamedProvider;
	
	public UpdateReferencesOnRenameInfo(ICoreReference consumerCore, IReference preRenamedProvider, IReference postRenamedProvider) {
		this.consumerCore = consumerCore;
		this.preRenamedProvider = preRenamedProvider;
		this.postRenamedProvider = postRenamedProvider;
	}
	
	public ICoreReference getConsumerCore() {
		return consumerCore;
	}
	
	public IReference getPreRenameProvider() {
		return preRenamedProvider;
	}

	public IReference getPostRenamedProvider() {
		return postRenamedProvider;
	}
}
