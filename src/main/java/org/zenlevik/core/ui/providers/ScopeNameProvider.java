/*
 * Produces the scope name for a variable path; the boolean overload selects the Spring collection
 * binding format.
 */
package org.zenlevik.core.ui.providers;

import org.zenlevik.core.model.variable.VariablePath;

public interface ScopeNameProvider {

	String getScopeName(VariablePath variablePath, String boundPropertyName);

	String getScopeName(VariablePath variablePath,
			boolean useSpringCollectionBindingFormat, String boundPropertyName);

}
