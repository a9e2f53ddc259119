package org.zenlevik.core.model.variable;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.ZenlevikElement;

/**
 * A text that may hold variable expressions.
 */
public interface VariableText extends ZenlevikElement {

	String getText();

	void setText(String text);

	/** @return the variable paths of the expressions in the text */
	EList<VariablePath> getVariablePaths();
}
