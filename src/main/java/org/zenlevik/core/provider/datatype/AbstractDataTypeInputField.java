package org.zenlevik.core.provider.datatype;

/**
 * Base of the data type input fields.
 */
public abstract class AbstractDataTypeInputField implements IDataTypeInputField {
}
