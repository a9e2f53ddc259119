/*
 * Picks which format strings a drop list offers from the primitive kind of a type.
 * updateSupportedFormats maps the kind to one of the Formats arrays and passes it to
 * setSupportedFormats. That method turns the array into the list's choices, and a null array
 * becomes an empty list.
 */
package org.zenlevik.core.ui.controls;

import java.util.Arrays;

import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.ui.controls.DynamicListModel;
import org.zenlevik.ui.controls.Formats;

public class FormatDropListModel extends DynamicListModel {
	
	/**
	 * Shared empty array, so clearing the formats still hands setChoices a real, empty list rather
	 * than null.
	 */
	private String[] NO_FORMATS = {};
	
	public void updateSupportedFormats(IType labelType) {	
		if (labelType == null) {
			setSupportedFormats(null);
			return;
		}
		
		Object rawType = labelType.getRawType();
		// A raw type that is not a PrimitiveType clears the list to no choices, so the choices from
		// the previous update do not stay in place.
		if (rawType instanceof PrimitiveType) {
			
			switch ((PrimitiveType) rawType) {
			
				case BOOLEAN:
					setSupportedFormats(Formats.booleanFormats);
					break;
				case DATE:
					setSupportedFormats(Formats.dateFormats);
					break;
				case DATETIME:
					setSupportedFormats(Formats.dateTimeFormats);
					break;
				case DECIMAL:
					setSupportedFormats(Formats.decimalFormats);
					break;
				case INTEGER:
					setSupportedFormats(Formats.integerFormats);
					break;
				case TEXT:
					setSupportedFormats(Formats.textFormats);
					break;
				case TIME:
					setSupportedFormats(Formats.timeFormats);
					break;
				// Any primitive kind without its own case clears the list to no choices.
				default:
					setSupportedFormats(null);
			}
		}
		else {
			setSupportedFormats(null);
		}
	}
	
	/**
	 * Callers may pass null to clear the choices.
	 */
	public void setSupportedFormats(String[] supportedFormats) {
		if (supportedFormats != null) {
			setChoices(Arrays.asList(supportedFormats));
		}
		else {
			setChoices(Arrays.asList(NO_FORMATS));
		}
	}
}
