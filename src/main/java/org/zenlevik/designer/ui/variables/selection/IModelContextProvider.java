package org.zenlevik.designer.ui.variables.selection;

import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.ui.providers.ActionMappingScopeProvider;

/**
 * Interface to supply an IModelContext.
 *
 */
public interface IModelContextProvider extends ActionMappingScopeProvider {

	/**
	 * Gets the IModelContext
	 */
	public IModelContext getContext();
}
