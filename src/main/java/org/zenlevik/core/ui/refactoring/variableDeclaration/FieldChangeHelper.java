/*
 * Rename helper for a data field: the field is the renamed element, and a new variable name keeps
 * everything before the last dot and replaces the final segment. For example, "order.total"
 * renamed to "sum" becomes "order.sum".
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.variable.VariablePath;

public class FieldChangeHelper extends AbstractChangeHelper {

	private Field field;
	
	public FieldChangeHelper(Field field) {
		this.field = field;
	}
	
	public String getNewVariableName(VariablePath variablePath, String oldVariableName, String newName) {
		String newVariableName = StringUtils.substringBeforeLast(oldVariableName,".") + "." + newName;
		return newVariableName;
	}

	public String getZenlevikElementName() {
		return field.getName();
	}

	@Override
	public IZenlevikElement getZenlevikElement() {
		return field;
	}

}
