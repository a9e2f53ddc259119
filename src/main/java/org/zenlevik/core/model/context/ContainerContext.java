package org.zenlevik.core.model.context;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The cores of some types found inside a container (a project, a web controller...) at any depth, or
 * in the whole workspace when there is no container.
 */
public class ContainerContext implements IModelContext {

	private final Container container;

	private final ZenlevikType[] types;

	public ContainerContext(Container container, ZenlevikType[] types) {
		this.container = container;
		this.types = types;
	}

	public ZenlevikType[] getElementType() {
		return types;
	}

	public List<IZenlevikElement> getElements() {
		return new ArrayList<IZenlevikElement>(getCores(types));
	}

	/** @return the container searched, or null for the workspace */
	protected Container getContainer() {
		return container;
	}

	/**
	 * @return the cores of the given types in the container (in the workspace when there is none);
	 *         those that fail to load are logged and left out
	 */
	protected List<Core> getCores(ZenlevikType[] coreTypes) {
		List<Core> cores = new ArrayList<Core>();
		Container scope = getContainer();
		if (scope == null) {
			for (ZenlevikType type : coreTypes)
				cores.addAll(PersistenceManager.getProvider().getSearchProvider().findByType(type));
		} else {
			try {
				for (ICoreReference reference : scope.getChildrenReferences(true, coreTypes)) {
					try {
						cores.add(reference.dereference());
					} catch (PersistenceException e) {
						log(e);
					}
				}
			} catch (PersistenceException e) {
				log(e);
			}
		}
		return cores;
	}

	static void log(PersistenceException e) {
		ZenlevikCorePlugin.getDefault().getLog().log(e.getStatus());
	}
}
