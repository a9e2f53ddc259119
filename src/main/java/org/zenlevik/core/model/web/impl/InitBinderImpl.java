package org.zenlevik.core.model.web.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.web.InitBinder;
import org.zenlevik.core.model.web.WebPackage;

/**
 * An init binder of a web controller.
 */
public class InitBinderImpl extends ZenlevikElementImpl implements InitBinder {

	public InitBinderImpl() {
		super(WebPackage.eINSTANCE.getInitBinder());
	}

	public Operation getOperation() {
		return (Operation) eGet(WebPackage.eINSTANCE.getInitBinder_Operation());
	}

	public void setOperation(Operation operation) {
		eSet(WebPackage.eINSTANCE.getInitBinder_Operation(), operation);
	}
}
