package org.zenlevik.core.model.registry;

/**
 * A type of model element. Types are singletons (compared with ==); the types of the model are in
 * {@link CommonZenlevikTypes}. A type made with {@link #ZenlevikType(String)} has no descriptor.
 */
public class ZenlevikType {

	private final String id;

	private final ZenlevikTypeDescriptor descriptor;

	public ZenlevikType(String id) {
		this(id, null);
	}

	public ZenlevikType(String id, ZenlevikTypeDescriptor descriptor) {
		this.id = id;
		this.descriptor = descriptor;
	}

	public String getId() {
		return id;
	}

	/** @return what the type is on disk and where it may be placed, or null */
	public ZenlevikTypeDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return id;
	}
}
