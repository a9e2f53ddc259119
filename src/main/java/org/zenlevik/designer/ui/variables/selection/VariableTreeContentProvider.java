/*
 * Fills the tree's root list from the model context. A web model context paired with a scope
 * provider contributes only the elements of the provider's action mapping scope.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.ArrayList;

import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.context.IWebModelContext;
import org.zenlevik.core.ui.providers.ActionMappingScopeProvider;

/**
 * Tree content provider for the elements of a model context
 */
public class VariableTreeContentProvider extends
		ZenlevikElementTreeContentProvider {

	public VariableTreeContentProvider(IModelContext context, ActionMappingScopeProvider mappingScopeProvider) {
		if(context instanceof IWebModelContext && mappingScopeProvider != null) {
			initTree(((IWebModelContext)context).getElements(mappingScopeProvider.getActionMappingScope()));
		} else {
			initTree(context.getElements());
		}		
	}
	
	/**
	 * Starts with an empty root list and no context, so the tree has no content.
	 */
	public VariableTreeContentProvider() {
	  rootList = new ArrayList<>();
	}
	
}
