package org.zenlevik.core.model.util;

import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.Core;

/**
 * Finds the data store of a data type.
 */
public class DataTypeHelper {

	/**
	 * @return the reference of the (first) data store listing the data type, or null
	 */
	public IReference getDataStoreReference(DataType dataType) {
		for (Core core : PersistenceManager.getProvider().getSearchProvider().findByType(CommonZenlevikTypes.DATASTORE)) {
			for (DataType candidate : ((DataStore) core).getDataTypes()) {
				if (ModelUtils.representSameObject(candidate, dataType)) {
					return core.getReference();
				}
			}
		}
		return null;
	}
}
