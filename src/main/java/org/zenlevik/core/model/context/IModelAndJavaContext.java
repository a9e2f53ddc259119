package org.zenlevik.core.model.context;

import org.zenlevik.core.model.IZenlevikElement;

/**
 * A context offering model elements and Java types, found from the project of an element.
 */
public interface IModelAndJavaContext extends IModelContext {

	/** @return the element whose project is searched, or null for the whole workspace */
	IZenlevikElement getZenlevikElement();
}
