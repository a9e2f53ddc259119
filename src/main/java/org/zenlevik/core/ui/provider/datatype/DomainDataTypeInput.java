/*
 * Wraps a model DataType as a data-type input. Name and package are delegated to the DataType, and
 * its fields are wrapped lazily, each in a DomainDataTypeInputField. Primary key column names are
 * kept apart in a mutable set that callers fill.
 */
package org.zenlevik.core.ui.provider.datatype;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputField;
import org.zenlevik.core.util.ModelPackageUtils;

public class DomainDataTypeInput  implements IDataTypeInput{
	/**
	 * Starts empty and is returned directly, so callers add the chosen key column names to it in
	 * place.
	 */
	private Set<String> primaryKeyColumnNames = new HashSet<String>();
	private List<IDataTypeInputField> dataTypeFields;
	private DataType dataType;

	public DomainDataTypeInput(DataType dataType) {
		this.dataType = dataType;
	}
	
	public String getDataTypeName() {
		return dataType.getName();
	}

	public void setDataTypeName(String dataTypeName) {
		dataType.setName(dataTypeName);
	}

	public DataType getOriginal(){
		return dataType;
	}

	public String getSourceName() {
		return getDataTypeName();
	}

	public String getPackageName() {
		return ModelPackageUtils.getPackageName(dataType);
	}

	public Set<String> getPrimaryKeyColumnNames() {
		return primaryKeyColumnNames;
	}

	public List<IDataTypeInputField> getFields() {
		// Built once on the first call, so fields added to or removed from the data type later are
		// not reflected in the cached list.
		if(dataTypeFields == null){
			dataTypeFields = new ArrayList<IDataTypeInputField>();
			
			for(Field field: getOriginal().getFields()){
				dataTypeFields.add(new DomainDataTypeInputField(field));
			}
		}
		return dataTypeFields;
	}

	/**
	 * True only when no field is marked as a primary key, which includes a data type with no
	 * fields at all.
	 */
	public boolean needsPrimaryKeys() {
		for (Field field : getOriginal().getFields()) {
			if (field.isPrimaryKey()) {
				return false;
			}
		}
		return true;
	}
}
