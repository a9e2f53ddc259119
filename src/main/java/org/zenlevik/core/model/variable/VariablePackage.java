package org.zenlevik.core.model.variable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of variables, variable paths and expressions (/model/variable.ecore).
 */
public class VariablePackage extends ZenlevikEPackage {

	public static final VariablePackage eINSTANCE = new VariablePackage();

	private VariablePackage() {
		super("variable.ecore"); //$NON-NLS-1$
	}

	public EClass getVariableDeclaration() {
		return eClass("VariableDeclaration"); //$NON-NLS-1$
	}

	public EClass getOutput() {
		return eClass("Output"); //$NON-NLS-1$
	}

	public EClass getWebVariableDeclaration() {
		return eClass("WebVariableDeclaration"); //$NON-NLS-1$
	}

	public EClass getConstant() {
		return eClass("Constant"); //$NON-NLS-1$
	}

	public EClass getVariablePath() {
		return eClass("VariablePath"); //$NON-NLS-1$
	}

	public EClass getVariableText() {
		return eClass("VariableText"); //$NON-NLS-1$
	}

	public EClass getStatementBlock() {
		return eClass("StatementBlock"); //$NON-NLS-1$
	}

	public EReference getVariableDeclaration_DataType() {
		return reference("VariableDeclaration", 0); //$NON-NLS-1$
	}

	public EReference getConstant_DataType() {
		return reference("Constant", 0); //$NON-NLS-1$
	}

	public EReference getOutput_VariablePath() {
		return reference("Output", 0); //$NON-NLS-1$
	}
}
