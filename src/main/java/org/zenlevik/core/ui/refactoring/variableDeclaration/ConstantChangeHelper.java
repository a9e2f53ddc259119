/*
 * Rename helper for a constant: it supplies the constant as the renamed element and rebuilds a
 * dotted variable name by swapping its first segment. For example, "MAX.value" renamed to "LIMIT"
 * gives "LIMIT.value", and "MAX" alone gives "LIMIT".
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.VariablePath;

public class ConstantChangeHelper extends AbstractChangeHelper {
	
	private Constant constant;
	
	public ConstantChangeHelper(Constant constant) {
		this.constant = constant;
	}

	public String getNewVariableName(VariablePath variablePath, String oldVariableName, String newName) {
		String newVariableName = newName;
		int index;
		if((index=oldVariableName.indexOf("."))!=-1)
			newVariableName+=oldVariableName.substring(index);
		return newVariableName;
	}

	public String getZenlevikElementName() {
		return constant.getName();
	}

	@Override
	public IZenlevikElement getZenlevikElement() {
		return constant;
	}

}
