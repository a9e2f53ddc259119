package org.zenlevik.core.model.action.step.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.Language;
import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.action.step.Step;
import org.zenlevik.core.model.action.step.StepPackage;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;

/**
 * The base of the steps.
 */
public abstract class StepImpl extends ZenlevikElementImpl implements Step {

	protected StepImpl(EClass eClass) {
		super(eClass);
	}

	public Language getLanguage() {
		return (Language) eGet(StepPackage.eINSTANCE.getStep_Language());
	}

	/** @return the action containing the step, or null */
	public Action getParentAction() {
		EObject container = eContainer();
		while (container != null && !(container instanceof Action))
			container = container.eContainer();
		return (Action) container;
	}
}
