package org.zenlevik.core.model.web.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ModelAttribute;
import org.zenlevik.core.model.web.WebPackage;

/**
 * A model attribute of a web controller.
 */
public class ModelAttributeImpl extends ZenlevikElementImpl implements ModelAttribute {

	private static final WebPackage P = WebPackage.eINSTANCE;

	public ModelAttributeImpl() {
		super(P.getModelAttribute());
	}

	public Operation getOperation() {
		return (Operation) eGet(P.getModelAttribute_Operation());
	}

	public void setOperation(Operation operation) {
		eSet(P.getModelAttribute_Operation(), operation);
	}

	public VariableDeclaration getVariable() {
		return (VariableDeclaration) eGet(P.getModelAttribute_Variable());
	}

	public void setVariable(VariableDeclaration variable) {
		eSet(P.getModelAttribute_Variable(), variable);
	}

	public void setValue(String value) {
		eSet(P.getModelAttribute_Value(), value);
	}
}
