/*
 * Gives the model context that sections set on their controls.
 */
package org.zenlevik.core.ui.propertysections;

import org.zenlevik.core.model.context.IModelContext;

public interface DesignContextProvider {
	public IModelContext getDesignContext();
}
