package org.zenlevik.core.model.bean.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.impl.CoreImpl;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * The base of the methods.
 */
public abstract class MethodImpl extends CoreImpl implements Method {

	protected MethodImpl(EClass eClass) {
		super(eClass);
	}

	public EList<VariableDeclaration> getInputs() {
		return list("inputs"); //$NON-NLS-1$
	}

	public EList<Output> getOutputs() {
		return list("outputs"); //$NON-NLS-1$
	}

	public EList<Core> getThrowsList() {
		return list("throwsList"); //$NON-NLS-1$
	}

	public EList<Modifier> getModifiers() {
		return list("modifiers"); //$NON-NLS-1$
	}
}
