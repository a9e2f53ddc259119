package org.zenlevik.core.model.action.impl;

import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.action.ActionMethodImplementation;
import org.zenlevik.core.model.action.ActionPackage;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;

/**
 * The implementation of a method by an action.
 */
public class ActionMethodImplementationImpl extends ZenlevikElementImpl implements ActionMethodImplementation {

	public ActionMethodImplementationImpl() {
		super(ActionPackage.eINSTANCE.getActionMethodImplementation());
	}

	public Action getAction() {
		return (Action) eGet(ActionPackage.eINSTANCE.getActionMethodImplementation_Action());
	}
}
