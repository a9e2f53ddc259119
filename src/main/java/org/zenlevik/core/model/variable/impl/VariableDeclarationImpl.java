package org.zenlevik.core.model.variable.impl;

import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.bean.impl.PropertyImpl;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePackage;

/**
 * A variable.
 */
public class VariableDeclarationImpl extends PropertyImpl implements VariableDeclaration {

	public VariableDeclarationImpl() {
		this(VariablePackage.eINSTANCE.getVariableDeclaration());
	}

	protected VariableDeclarationImpl(EClass eClass) {
		super(eClass);
	}
}
