package org.zenlevik.core.model.util;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * Helpers on variables.
 */
public class VariableUtils {

	/**
	 * @return a new (unsaved) operation "get&lt;Name&gt;" with one output of the variable's name and type
	 */
	public static Operation createGetterForVariable(VariableDeclaration variable) {
		Operation operation = createOperation("get", variable); //$NON-NLS-1$
		Output output = (Output) ZenlevikModelFactory.createInstance(Output.class);
		for (EStructuralFeature feature : variable.eClass().getEAllStructuralFeatures()) {
			if (output.eClass().getEAllStructuralFeatures().contains(feature) && variable.eIsSet(feature)
					&& !feature.isMany() && !feature.isDerived() && !feature.isTransient()) {
				Object value = variable.eGet(feature);
				output.eSet(feature, value instanceof org.eclipse.emf.ecore.EObject
						&& ((org.eclipse.emf.ecore.EReference) feature).isContainment()
								? EcoreUtil.copy((org.eclipse.emf.ecore.EObject) value) : value);
			}
		}
		operation.getOutputs().add(output);
		return operation;
	}

	/**
	 * @return a new (unsaved) operation "set&lt;Name&gt;" with one input copied from the variable
	 */
	public static Operation createSetterForVariable(VariableDeclaration variable) {
		Operation operation = createOperation("set", variable); //$NON-NLS-1$
		operation.getInputs().add(EcoreUtil.copy(variable));
		return operation;
	}

	private static Operation createOperation(String prefix, VariableDeclaration variable) {
		Operation operation = (Operation) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.SWOPERATION);
		operation.setName(prefix + org.zenlevik.core.util.StringUtils.capitalizeFirstCharacter(variable.getName()));
		return operation;
	}
}
