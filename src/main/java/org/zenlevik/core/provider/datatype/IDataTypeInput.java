package org.zenlevik.core.provider.datatype;

import java.util.Collection;
import java.util.List;

/**
 * One data type offered by a data type input provider, with the primary key columns chosen for
 * it.
 */
public interface IDataTypeInput {

	String getDataTypeName();

	void setDataTypeName(String dataTypeName);

	/** @return the object the input was made from */
	Object getOriginal();

	/** @return the name of the source the data type comes from */
	String getSourceName();

	String getPackageName();

	/** @return the names of the fields chosen as primary key; callers add to it */
	Collection<String> getPrimaryKeyColumnNames();

	List<IDataTypeInputField> getFields();

	/** @return whether primary keys must still be chosen */
	boolean needsPrimaryKeys();
}
