/*
 * Exposes two display strings; ProjectScopeNameProvider takes the part of the first that follows
 * the second.
 */
package org.zenlevik.core.ui.providers;

public interface OverriddenVariablePath {
	public String getVarDisplayString();
	public String getOriginalDisplayString();
}
