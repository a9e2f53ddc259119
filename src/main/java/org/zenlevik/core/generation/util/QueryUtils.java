package org.zenlevik.core.generation.util;

import java.util.List;

import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.model.type.ComplexDataType;

/**
 * Helpers for named queries.
 */
public class QueryUtils {

	/** @return the data type the query returns (the type of its first output of a data type), or null */
	@SuppressWarnings("unchecked")
	public static DataType getDataTypeForNamedQuery(NamedQuery query) {
		for (Property output : (List<Property>) query.eGet(DataPackage.eINSTANCE.getNamedQuery_Outputs())) {
			if (output.getType() instanceof ComplexDataType && ((ComplexDataType) output.getType()).getType() instanceof DataType) {
				return (DataType) ((ComplexDataType) output.getType()).getType();
			}
		}
		return null;
	}
}
