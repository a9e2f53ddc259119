package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;

/**
 * Base helper whose old variable name is the element's label text without images.
 */
public abstract class AbstractChangeHelper implements VariablePathChangeHelper {
	
	public String getOldVariableName(VariablePath variablePath) {
		// TODO: is this really a good way to get the name we want? does it
		// assume that the name will always be defined
		// by the label provider and will not be melted to catch certain cases?
		return ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(variablePath);
	}
}
