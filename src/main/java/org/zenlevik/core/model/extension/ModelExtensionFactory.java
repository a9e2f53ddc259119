package org.zenlevik.core.model.extension;

import org.zenlevik.core.model.Core;

/**
 * Gives access to the {@link CoreExtension}s of the cores.
 */
public class ModelExtensionFactory {

	private static final CoreExtensionManager MANAGER = new CoreExtensionManager();

	public static CoreExtensionManager getModelExtensionManager() {
		return MANAGER;
	}

	/**
	 * Finds the extensions of a core.
	 */
	public static class CoreExtensionManager {

		/** @return the first extension of the core that is of the given type, or null */
		public <T extends CoreExtension> T getCoreExtensionByType(Core core, Class<T> type) {
			for (CoreExtension extension : core.getExtensions()) {
				if (type.isInstance(extension))
					return type.cast(extension);
			}
			return null;
		}
	}
}
