package org.zenlevik.core.model.context;

import org.w3c.dom.Element;
import org.zenlevik.core.model.IZenlevikElement;

/**
 * The context of a web page, in which variable paths are written fully qualified.
 */
public interface PageContext extends IModelContext {

	/**
	 * @param text the typed variable path
	 * @param pageElement the page element the path is used in, or null
	 * @return the variable path the text names in the page, or null
	 */
	IZenlevikElement getVariablePath(String text, Element pageElement);
}
