package org.zenlevik.core.generation;

import org.eclipse.core.resources.IResource;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * A core to build artifacts for: its reference, and the core itself once loaded.
 */
public class CoreArtifactBuildItem {

	private final ICoreReference reference;

	private Core core;

	public CoreArtifactBuildItem(Core core) {
		this.core = core;
		this.reference = core.getReference();
	}

	public CoreArtifactBuildItem(ICoreReference reference) {
		this.reference = reference;
	}

	/** @return the item of the core stored in (or represented by) the resource */
	public static CoreArtifactBuildItem create(IResource resource) {
		return new CoreArtifactBuildItem(ReferenceAdapterUtils.getKey(resource));
	}

	public ICoreReference getReference() {
		return reference;
	}

	public ZenlevikType getType() {
		return reference == null ? null : reference.getType();
	}

	/** @return the core, loaded on first use; null when it cannot be loaded (e.g. it no longer exists) */
	public Core getCore() {
		if (core == null && reference != null && reference.resourceExists()) {
			try {
				core = reference.dereference();
			} catch (PersistenceException e) {
				return null;
			}
		}
		return core;
	}
}
