/*
 * Base adapter type that carries an optional model reference; the no-arg constructor leaves it
 * null until setReference is called.
 */
package org.zenlevik.core.ui.parentAdapters;

import org.zenlevik.core.model.IReference;

public class CoreParentAdapter {

	private IReference reference;
	
	public CoreParentAdapter() {
	}
	
	public CoreParentAdapter(IReference reference) {
		this.setReference(reference);
	}

	public void setReference(IReference reference) {
		this.reference = reference;
	}

	public IReference getReference() {
		return reference;
	}
	
}
