/*
 * Declares one method for getting the model element that a link points to.
 */
package org.zenlevik.designer.ui.controls;

import org.zenlevik.core.model.IZenlevikElement;

/**
 * LinkTargetProvider is an interface that enables a UI element
 * to return the target that a link is directed towards.
 */
public interface LinkTargetProvider {
	public IZenlevikElement getLinkTarget();
}
