package org.zenlevik.core.model.variable.impl;

import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * An output.
 */
public class OutputImpl extends VariableDeclarationImpl implements Output {

	public OutputImpl() {
		super(VariablePackage.eINSTANCE.getOutput());
	}

	public VariablePath getVariablePath() {
		return (VariablePath) get("variablePath"); //$NON-NLS-1$
	}
}
