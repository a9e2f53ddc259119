/*
 * Adapter subtype whose IReference constructor lets the factory set its reference.
 */
package org.zenlevik.core.ui.parentAdapters;

import org.zenlevik.core.model.IReference;

public class ActionParent extends CoreParentAdapter {
	
	public ActionParent(IReference reference) {
		super(reference);
	}
	
}
