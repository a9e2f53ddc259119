/*
 * Returns an ActionMapping for implementers to expose as their scope.
 */
package org.zenlevik.core.ui.providers;

import org.zenlevik.core.model.web.ActionMapping;

public interface ActionMappingScopeProvider {
	ActionMapping getActionMappingScope();
}
