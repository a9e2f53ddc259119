package org.zenlevik.core.model.web;

import org.eclipse.emf.common.util.EList;
import org.springframework.web.bind.annotation.RequestMethod;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.service.Operation;

/**
 * A URL mapping (Spring MVC request mapping) of a web controller: the URL, the request methods and
 * the handler (an operation or a variable), with its views and validation. Feature ids: 2 url,
 * 3 action, 4 conversation, 5 view, 6 bindingErrorView, 7 validationClassName, 8
 * validationMethodName, 9 bindRequestValues, 10 viewIsRedirect, 11 bindingErrorViewIsRedirect,
 * 12 operation.
 */
public interface ActionMapping extends ZenlevikElement {

	String getUrl();

	void setUrl(String url);

	Operation getOperation();

	void setOperation(Operation operation);

	String getValidationClassName();

	String getValidationMethodName();

	/** @return the mappings of the operation's inputs to request values */
	EList<RequestMappingInput> getInputMappings();

	/** @return the HTTP methods the mapping answers */
	EList<RequestMethod> getRequestMethods();
}
