package org.zenlevik.core.model.bean;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Core;

/**
 * A core that has properties and methods (a data type, a service...).
 */
public interface Bean extends Core {

	/** @return the properties: the contents of all its features holding properties */
	EList<Property> getProperties();

	/** @return the methods: the contents of all its features holding methods */
	EList<Method> getMethods();
}
