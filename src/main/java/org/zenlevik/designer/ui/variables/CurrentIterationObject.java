/*
 * Wraps an existing variable path so that it displays as the current iteration variable. The
 * constructor copies the source path's root, ordered relationships and leaf (if set), and keeps
 * the source's display string. getDisplayString returns only the given iteration name, while
 * getVarDisplayString still gives the path-derived text. getZenlevikType reports the
 * current-iteration UI type.
 */
package org.zenlevik.designer.ui.variables;

import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.impl.VariablePathImpl;
import org.zenlevik.core.ui.CommonZenlevikUITypes;
import org.zenlevik.core.ui.providers.OverriddenVariablePath;

/**
 * <p>Extends 
 * {@link org.zenlevik.core.model.variable.impl.VariablePathImpl} but displays differently, as the name of the
 * current iteration variable.</p> 
 */
public class CurrentIterationObject extends VariablePathImpl implements OverriddenVariablePath {

	private String currentIterationVarName;
	private String originalDisplayString;
	
	/**
	 * <p>Constructor.</p>
	 */
	public CurrentIterationObject(VariablePath variablePath, String currentIterationVarName) {
		this.currentIterationVarName = currentIterationVarName;
		// Captured before copying, so it holds the source path's own label.
		this.originalDisplayString = variablePath.getDisplayString();

		super.setRoot(variablePath.getRoot());
		// Keeps the relationship order of the source path in this instance's list.
		super.getOrderedRelationships().addAll(variablePath.getOrderedRelationships());
		
		// The leaf is copied only if the source set one, so an unset leaf stays unset.
		if (variablePath.isSetLeaf()) {
			super.setLeaf(variablePath.getLeaf());
		}
	}

	/**
	 * <p>Constructor.</p>
	 */
	public CurrentIterationObject(CurrentIterationObject variablePath, String currentIterationVarName) {
		this((VariablePath) variablePath, currentIterationVarName);
		// Keeps the first wrapped path's label, so nested wrapping still reports the underlying
		// variable's text rather than an iteration name.
		this.originalDisplayString = variablePath.getOriginalDisplayString();
	}
	
	/**
	 * @see org.zenlevik.core.model.variable.VariablePath#getDisplayString()
	 */
	public String getDisplayString() {
		// The whole label is replaced by the iteration name; the path text is still available
		// through getVarDisplayString.
		return currentIterationVarName;
	}

	/**
	 * @return The original display string from the VariablePath that overrode another VariablePath.
	 */
	public String getOriginalDisplayString() {
		return originalDisplayString;
	}

	/**
	 * @return a string in the form: variable name - property - sub-property - etc
	 */
	public String getVarDisplayString() {
		return super.getDisplayString();
	}

	/**
	 * @see org.zenlevik.core.ui.providers.OverriddenVariablePath#getZenlevikType()
	 */
	public ZenlevikType getZenlevikType() {
		return CommonZenlevikUITypes.CURRENTITERATIONOBJECT;
	}

}
