package org.zenlevik.core.model.bean;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * A method: a core with inputs, outputs, thrown exceptions, modifiers and an implementation.
 */
public interface Method extends Core {

	EList<VariableDeclaration> getInputs();

	EList<Output> getOutputs();

	/** @return the exceptions (cores) the method may throw */
	EList<Core> getThrowsList();

	EList<Modifier> getModifiers();
}
