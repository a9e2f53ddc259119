package org.zenlevik.core.model.action;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of actions (/model/action.ecore).
 */
public class ActionPackage extends ZenlevikEPackage {

	public static final ActionPackage eINSTANCE = new ActionPackage();

	private ActionPackage() {
		super("action.ecore"); //$NON-NLS-1$
	}

	public EClass getAction() {
		return eClass("Action"); //$NON-NLS-1$
	}

	public EClass getActionMethodImplementation() {
		return eClass("ActionMethodImplementation"); //$NON-NLS-1$
	}

	public EReference getActionMethodImplementation_Action() {
		return reference("ActionMethodImplementation", 0); //$NON-NLS-1$
	}
}
