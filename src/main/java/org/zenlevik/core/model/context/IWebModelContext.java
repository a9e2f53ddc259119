package org.zenlevik.core.model.context;

import java.util.List;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.web.ActionMapping;

/**
 * A context of a web controller, whose elements depend on the URL mapping they are used in.
 */
public interface IWebModelContext extends IModelContext {

	/** @return the elements visible in the given URL mapping */
	List<IZenlevikElement> getElements(ActionMapping mapping);
}
