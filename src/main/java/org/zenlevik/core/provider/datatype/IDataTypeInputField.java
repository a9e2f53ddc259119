package org.zenlevik.core.provider.datatype;

/**
 * A field of a data type input.
 */
public interface IDataTypeInputField {

	String getName();

	/** @return whether the field is offered to the user (e.g. as a primary key candidate) */
	boolean isDisplayable();
}
