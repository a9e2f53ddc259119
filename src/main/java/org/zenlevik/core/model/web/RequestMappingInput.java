package org.zenlevik.core.model.web;

import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * Maps an input of a mapped operation to a request parameter or a model attribute.
 */
public interface RequestMappingInput extends ZenlevikElement {

	VariableDeclaration getInput();

	void setInput(VariableDeclaration input);

	RequestMappingInputType getMappedAs();

	void setMappedAs(RequestMappingInputType mappedAs);

	void setRequired(boolean required);

	void setValue(String value);
}
