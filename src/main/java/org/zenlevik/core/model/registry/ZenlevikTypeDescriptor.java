package org.zenlevik.core.model.registry;

import java.util.HashSet;
import java.util.Set;

/**
 * What a {@link ZenlevikType} is: the extension of its files, whether it is a core (a file of its
 * own), a container (a folder of its own) or an extension of another core, the model interface of its
 * elements, and the types it may be placed in.
 */
public class ZenlevikTypeDescriptor {

	private final String fileExtension;

	private final boolean core;

	private final boolean container;

	private final boolean extendedType;

	private final String interfaceName;

	private final ParentConstraints parentConstraints = new ParentConstraints();

	/**
	 * @param interfaceName the qualified name of the model interface of the type's elements, or null
	 */
	public ZenlevikTypeDescriptor(String fileExtension, boolean core, boolean container, boolean extendedType,
			String interfaceName) {
		this.fileExtension = fileExtension;
		this.core = core;
		this.container = container;
		this.extendedType = extendedType;
		this.interfaceName = interfaceName;
	}

	/** @return the extension of the type's files (without the dot), or null when it has no file */
	public String getFileExtension() {
		return fileExtension;
	}

	public boolean isCore() {
		return core;
	}

	public boolean isContainer() {
		return container;
	}

	/** @return true when the type's files extend the core beside them (a core extension) */
	public boolean isExtendedType() {
		return extendedType;
	}

	/** @return the qualified name of the model interface of the type's elements, or null */
	public String getInterfaceName() {
		return interfaceName;
	}

	public ParentConstraints getParentConstraints() {
		return parentConstraints;
	}

	/**
	 * The types of the containers in which a core of a type may be created.
	 */
	public static class ParentConstraints {

		private final Set<ZenlevikType> acceptableParents = new HashSet<ZenlevikType>();

		public Set<ZenlevikType> getAcceptableParents() {
			return acceptableParents;
		}
	}
}
