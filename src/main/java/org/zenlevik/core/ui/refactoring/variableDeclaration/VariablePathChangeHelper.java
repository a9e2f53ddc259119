package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * Implemented per kind of renamed model element; the participant picks the implementation by the
 * element's runtime type.
 */
public interface VariablePathChangeHelper
{
	/**
	 * @return the oldVariableName
	 */
	public String getOldVariableName(VariablePath variablePath);

	/**
	 * Constructs an updated VariableText - based on the original potential multi-path and
	 * the new name and the segment in the multi-path where we should apply the change
	 */
	public String getNewVariableName(VariablePath originalVariablePath, String oldVariableName, String newName);

	/**
	 * @return the name for the originating zenlevik element instance
	 */
	public String getZenlevikElementName();

	/**
	 * @return the originating zenlevik element instance
	 */
	public IZenlevikElement getZenlevikElement();
}
