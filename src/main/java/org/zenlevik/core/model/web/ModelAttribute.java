package org.zenlevik.core.model.web;

import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * A Spring MVC model attribute of a web controller, provided by an operation or a variable;
 * feature 2 is its name (value).
 */
public interface ModelAttribute extends ZenlevikElement {

	Operation getOperation();

	void setOperation(Operation operation);

	VariableDeclaration getVariable();

	void setVariable(VariableDeclaration variable);

	void setValue(String value);
}
