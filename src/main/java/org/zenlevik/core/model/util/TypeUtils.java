package org.zenlevik.core.model.util;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * Helpers on the types of model elements.
 */
public class TypeUtils {

	/**
	 * @return the type of the element's value: the end type of a variable path, the type of a property
	 *         (variable, field, relationship, constant), else null
	 */
	public static IType getElementType(IZenlevikElement element) {
		if (element instanceof VariablePath) {
			return ((VariablePath) element).getEndType();
		}
		if (element instanceof Property) {
			return ((Property) element).getType();
		}
		return null;
	}
}
