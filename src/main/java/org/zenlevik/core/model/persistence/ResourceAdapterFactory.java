package org.zenlevik.core.model.persistence;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

/**
 * Adapts workspace resources (projects, folders, model files) to the reference of the model they hold
 * or represent ({@link ICoreReference}, {@link IReference}) and to that model ({@link Core}, loaded).
 */
public class ResourceAdapterFactory implements IAdapterFactory {

	private static final Class<?>[] ADAPTERS = { ICoreReference.class, IReference.class, Core.class };

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		ICoreReference key = ReferenceAdapterUtils.getKey((IResource) adaptableObject);
		if (key == null || adapterType != Core.class) {
			return adapterType.cast(key);
		}
		try {
			return adapterType.cast(key.dereference());
		} catch (PersistenceException e) {
			ZenlevikCorePlugin.logError(e);
			return null;
		}
	}

	@Override
	public Class<?>[] getAdapterList() {
		return ADAPTERS;
	}
}
