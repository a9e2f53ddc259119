/*
 * Owns a single variable path for cases with no model element to serve as the path's root. The
 * constructor creates an empty path through the model factory, so getVariablePath returns a path
 * until setVariablePath replaces it.
 */
package org.zenlevik.designer.ui.variables;

import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * <p>This class is used as the root type for {@link VariablePath}s when there is no model element that should be
 * the root.</p>
 */
public class VariablePathHolder {

	private VariablePath variablePath;
	
	/**
	 * <p>Constructor.</p>
	 */
	public VariablePathHolder() {
		// Created eagerly, so callers do not need to set a path before reading one.
		variablePath = (VariablePath) ZenlevikModelFactory.createInstance(VariablePath.class);
	}
	/**
	 * @return a {@link VariablePath}.
	 */
	public VariablePath getVariablePath() {
		return variablePath;
	}
	
	/**
	 * @param variablePath a {@link VariablePath}
	 */
	public void setVariablePath(VariablePath variablePath) {
		this.variablePath = variablePath;
	}
	
}
