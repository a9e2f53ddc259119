/*
 * Adapts a model Field to a data-type input field, reporting its name and whether it can be shown
 * as a simple value.
 */
package org.zenlevik.core.ui.provider.datatype;

import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.provider.datatype.AbstractDataTypeInputField;

public class DomainDataTypeInputField extends AbstractDataTypeInputField {

	private Field field;

	public DomainDataTypeInputField(Field field) {
		this.field = field;
	}

	public String getName() {
		return field.getName();
	}
	
	/**
	 * Collections, and fields typed MAP, LARGEDATA or PICTURE, report false; every other field
	 * reports true.
	 */
	public boolean isDisplayable() {
		if (field.isCollection()) {
			return false;
		}

		if (field.getDataType().getType().equals(PrimitiveType.MAP) || field.getDataType().getType().equals(PrimitiveType.LARGEDATA) || field.getDataType().getType().equals(PrimitiveType.PICTURE)) {
			return false;
		}

		return true;
	}	

}
