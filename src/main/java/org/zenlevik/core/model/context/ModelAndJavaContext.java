package org.zenlevik.core.model.context;

import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The cores of some types in the project of an element (in the workspace while there is no
 * element); type providers add the Java types of that project.
 */
public class ModelAndJavaContext extends ContainerContext implements IModelAndJavaContext {

	private IZenlevikElement element;

	public ModelAndJavaContext(IZenlevikElement element, ZenlevikType[] types) {
		super(null, types);
		this.element = element;
	}

	public IZenlevikElement getZenlevikElement() {
		return element;
	}

	public void setZenlevikElement(IZenlevikElement element) {
		this.element = element;
	}

	/** @return the project of the element, or null (the workspace) */
	@Override
	protected Container getContainer() {
		if (element == null || element.getRootCore() == null)
			return null;
		try {
			return element.getRootCore().getProject();
		} catch (PersistenceException e) {
			log(e);
			return null;
		}
	}
}
