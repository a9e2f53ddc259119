package org.zenlevik.core.model.variable.impl;

import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.model.variable.WebVariableDeclaration;

/**
 * A variable of a web conversation or controller.
 */
public class WebVariableDeclarationImpl extends VariableDeclarationImpl implements WebVariableDeclaration {

	public WebVariableDeclarationImpl() {
		super(VariablePackage.eINSTANCE.getWebVariableDeclaration());
	}
}
