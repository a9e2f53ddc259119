package org.zenlevik.core.model;

import org.zenlevik.core.model.impl.ZenlevikEPackage;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * Creates model elements by model interface or by type (through the factory of the interface's EMF
 * package, see {@link ZenlevikEPackage}).
 */
public class ZenlevikModelFactory {

	/** @return a new element of the given model interface */
	public static <T> T createInstance(Class<T> type) {
		return ZenlevikEPackage.create(type);
	}

	/** @return a new element of the given type */
	public static IZenlevikElement createInstance(ZenlevikType type) {
		return (IZenlevikElement) createInstance(getInterfaceForZenlevikType(type));
	}

	/** @return the model interface of the elements of the given type, or null when it has none */
	public static Class<?> getInterfaceForZenlevikType(ZenlevikType type) {
		String name = type.getDescriptor() == null ? null : type.getDescriptor().getInterfaceName();
		if (name == null) {
			return null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
