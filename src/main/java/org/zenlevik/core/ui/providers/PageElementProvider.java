package org.zenlevik.core.ui.providers;

import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.w3c.dom.Element;

/**
 * This interface is a simple extension of the model context provider.
 * It is necessary for using a varpath selector in a non-expression
 * context.
 * 
 */
public interface PageElementProvider extends IModelContextProvider {
	
	public Element getPageElement();
	
}
