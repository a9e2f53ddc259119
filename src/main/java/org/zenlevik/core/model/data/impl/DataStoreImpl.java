package org.zenlevik.core.model.data.impl;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.impl.CoreImpl;

/**
 * A data store.
 */
public class DataStoreImpl extends CoreImpl implements DataStore {

	public DataStoreImpl() {
		super(DataPackage.eINSTANCE.getDataStore());
	}

	public EList<DataType> getDataTypes() {
		return list("dataTypes"); //$NON-NLS-1$
	}
}
