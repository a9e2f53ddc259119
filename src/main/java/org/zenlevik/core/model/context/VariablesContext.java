package org.zenlevik.core.model.context;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.IVariablePathRoot;

/**
 * The variables declared directly in a core (for example the variables of a web controller, or the
 * inputs and outputs of an operation).
 */
public class VariablesContext implements VariableProvider {

	private static final ZenlevikType[] TYPES = { CommonZenlevikTypes.VARIABLEDECLARATION };

	private Core model;

	public void setModel(Core model) {
		this.model = model;
	}

	protected Core getModel() {
		return model;
	}

	public ZenlevikType[] getElementType() {
		return TYPES;
	}

	public List<IZenlevikElement> getElements() {
		List<IZenlevikElement> elements = new ArrayList<IZenlevikElement>();
		addVariables(model, elements);
		return elements;
	}

	/** Adds the variables declared directly in the element (none for null). */
	protected static void addVariables(EObject element, List<IZenlevikElement> elements) {
		if (element == null)
			return;
		for (EObject child : element.eContents()) {
			if (child instanceof IVariablePathRoot)
				elements.add((IVariablePathRoot) child);
		}
	}
}
