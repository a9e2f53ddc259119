package org.zenlevik.core.model.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zenlevik.core.model.impl.ZenlevikEnumerator;

import org.zenlevik.core.model.ZenlevikModelFactory;

/**
 * The primitive types of the model (EEnum PrimitiveType of the type package; {@link #toString()} gives the literal).
 */
public enum PrimitiveType implements ZenlevikEnumerator {
	BOOLEAN, DATE, DATETIME, DECIMAL, IDENTIFIER, INTEGER, LARGEDATA, LARGETEXT, MAP, PICTURE, TEXT, TIME; 

	public static final List<PrimitiveType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	/** The types a constant may have. */
	public static final List<PrimitiveType> CONSTANT_TYPES = Collections.unmodifiableList(
			Arrays.asList(BOOLEAN, DATE, DATETIME, DECIMAL, INTEGER, TEXT, TIME));

	/** @return a new data type of this primitive type (to be contained by one element) */
	public PrimitiveDataType getPrimitiveDataType() {
		PrimitiveDataType type = ZenlevikModelFactory.createInstance(PrimitiveDataType.class);
		type.setType(this);
		return type;
	}
}
