package org.zenlevik.core.model.web.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.RequestMappingInput;
import org.zenlevik.core.model.web.RequestMappingInputType;
import org.zenlevik.core.model.web.WebPackage;

/**
 * The mapping of an operation input to a request value.
 */
public class RequestMappingInputImpl extends ZenlevikElementImpl implements RequestMappingInput {

	private static final WebPackage P = WebPackage.eINSTANCE;

	public RequestMappingInputImpl() {
		super(P.getRequestMappingInput());
	}

	public VariableDeclaration getInput() {
		return (VariableDeclaration) eGet(P.getRequestMappingInput_Input());
	}

	public void setInput(VariableDeclaration input) {
		eSet(P.getRequestMappingInput_Input(), input);
	}

	public RequestMappingInputType getMappedAs() {
		return (RequestMappingInputType) eGet(P.getRequestMappingInput_MappedAs());
	}

	public void setMappedAs(RequestMappingInputType mappedAs) {
		eSet(P.getRequestMappingInput_MappedAs(), mappedAs);
	}

	public void setRequired(boolean required) {
		eSet(P.getRequestMappingInput_Required(), required);
	}

	public void setValue(String value) {
		eSet(P.getRequestMappingInput_Value(), value);
	}
}
