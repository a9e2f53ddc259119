package org.zenlevik.core.model.context;

import java.util.List;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The scope in which model elements are looked for (by selection dialogs, choosers and content
 * assist): the types of elements it offers and the elements themselves.
 */
public interface IModelContext {

	/** @return the types of the elements offered, the first one being the main type */
	ZenlevikType[] getElementType();

	/** @return the elements of the context, in a new list the caller may change */
	List<IZenlevikElement> getElements();
}
