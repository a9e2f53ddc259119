package org.zenlevik.core.model.action.step;

import org.eclipse.emf.ecore.EAttribute;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the steps of actions (/model/step.ecore); the step kinds themselves extend its
 * abstract Step.
 */
public class StepPackage extends ZenlevikEPackage {

	public static final StepPackage eINSTANCE = new StepPackage();

	private StepPackage() {
		super("step.ecore"); //$NON-NLS-1$
	}

	public EAttribute getStep_Language() {
		return attribute("Step", 0); //$NON-NLS-1$
	}
}
