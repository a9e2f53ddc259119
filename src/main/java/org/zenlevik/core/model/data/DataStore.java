package org.zenlevik.core.model.data;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Core;

/**
 * A data store: the data types persisted together (references to their cores).
 */
public interface DataStore extends Core {

	EList<DataType> getDataTypes();
}
