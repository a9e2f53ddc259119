package org.zenlevik.core.util;

import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * Helpers on model packages.
 */
public class ModelPackageUtils {

	/**
	 * @return the dotted model package of the data type ("" at the top of the models folder)
	 */
	public static String getPackageName(DataType dataType) {
		return ReferenceAdapterUtils.getParentDisplayPath(dataType.getReference());
	}
}
