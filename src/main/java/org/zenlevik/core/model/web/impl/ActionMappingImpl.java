package org.zenlevik.core.model.web.impl;

import org.eclipse.emf.common.util.EList;
import org.springframework.web.bind.annotation.RequestMethod;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.RequestMappingInput;
import org.zenlevik.core.model.web.WebPackage;

/**
 * A URL mapping; it is shown by its URL.
 */
public class ActionMappingImpl extends ZenlevikElementImpl implements ActionMapping {

	private static final WebPackage P = WebPackage.eINSTANCE;

	public ActionMappingImpl() {
		super(P.getActionMapping());
	}

	public String getUrl() {
		return (String) eGet(P.getActionMapping_Url());
	}

	public void setUrl(String url) {
		eSet(P.getActionMapping_Url(), url);
	}

	public Operation getOperation() {
		return (Operation) eGet(P.getActionMapping_Operation());
	}

	public void setOperation(Operation operation) {
		eSet(P.getActionMapping_Operation(), operation);
	}

	public String getValidationClassName() {
		return (String) eGet(P.getActionMapping_ValidationClassName());
	}

	public String getValidationMethodName() {
		return (String) eGet(P.getActionMapping_ValidationMethodName());
	}

	@SuppressWarnings("unchecked")
	public EList<RequestMappingInput> getInputMappings() {
		return (EList<RequestMappingInput>) eGet(P.getActionMapping_InputMappings());
	}

	@SuppressWarnings("unchecked")
	public EList<RequestMethod> getRequestMethods() {
		return (EList<RequestMethod>) eGet(P.getActionMapping_RequestMethods());
	}

	@Override
	public String getDisplayString() {
		return getUrl();
	}
}
