package org.zenlevik.core.model.web;

import org.zenlevik.core.model.web.impl.ActionMappingImpl;
import org.zenlevik.core.model.web.impl.InitBinderImpl;
import org.zenlevik.core.model.web.impl.ModelAttributeImpl;
import org.zenlevik.core.model.web.impl.RequestMappingInputImpl;

/**
 * Creates the elements of the web model.
 */
public class WebFactory {

	public static final WebFactory eINSTANCE = new WebFactory();

	public ActionMapping createActionMapping() {
		return new ActionMappingImpl();
	}

	public InitBinder createInitBinder() {
		return new InitBinderImpl();
	}

	public ModelAttribute createModelAttribute() {
		return new ModelAttributeImpl();
	}

	public RequestMappingInput createRequestMappingInput() {
		return new RequestMappingInputImpl();
	}
}
