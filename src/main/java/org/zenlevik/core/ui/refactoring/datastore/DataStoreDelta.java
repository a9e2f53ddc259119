/*
 * Mutable holder describing one data store edit: the store reference, the data types involved and
 * whether they are added or removed. addFlag defaults to true, so a delta is an addition until
 * setAddFlag(false) is called.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataType;

/**
 * Class that represents a set of changes that will be applied to a data store 
 */
public class DataStoreDelta {
	
	private IReference dataStoreReference;
    private List<DataType> dataTypes;
	private boolean addFlag = true;
	
	public DataStoreDelta() {
	}
	
	public DataStoreDelta(IReference dataStoreReference, List<DataType> dataType) {
		this.dataStoreReference = dataStoreReference;
		this.dataTypes = dataType;
	}

	public IReference getDataStoreReference() {
		return dataStoreReference;
	}

	public void setDataStoreReference(IReference dataStoreReference) {
		this.dataStoreReference = dataStoreReference;
	}

	public List<DataType> getDataTypes() {
	    // A null list, from the no-argument constructor or setDataTypes(null), is replaced by a
	    // fresh empty list kept in the field.
	    if (dataTypes == null)
	        dataTypes = new ArrayList<DataType>();
		return dataTypes;
	}

	public void setDataTypes(List<DataType> dataTypes) {
		this.dataTypes = dataTypes;
	}

	public boolean isAddFlag() {
		return addFlag;
	}

	public void setAddFlag(boolean addFlag) {
		this.addFlag = addFlag;
	}
}
