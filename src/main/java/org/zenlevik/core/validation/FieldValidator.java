package org.zenlevik.core.validation;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelMessages;

/**
 * Tells whether a field may be (part of) the primary key of its data type: it must have a primitive
 * type that a key column can hold, so no large data, large text, map or picture.
 */
public class FieldValidator {

	private static final List<PrimitiveType> NON_KEY_TYPES = Arrays.asList(PrimitiveType.LARGEDATA,
			PrimitiveType.LARGETEXT, PrimitiveType.MAP, PrimitiveType.PICTURE);

	/** @return true when a field of the type may be a primary key (false for no type) */
	public static boolean canBePrimaryKey(PrimitiveType type) {
		return type != null && !NON_KEY_TYPES.contains(type);
	}

	/** @return OK when the field may be a primary key, else an ERROR status saying why not */
	public static IStatus canBePrimaryKey(Field field) {
		PrimitiveDataType dataType = field.getDataType();
		PrimitiveType type = dataType == null ? null : dataType.getType();
		if (type == null) {
			return ModelNameValidation.error(NLS.bind(Messages.FieldValidator_noType, field.getName()));
		}
		if (!canBePrimaryKey(type)) {
			return ModelNameValidation.error(NLS.bind(Messages.FieldValidator_invalidType, ModelMessages.getString(type)));
		}
		return Status.OK_STATUS;
	}
}
