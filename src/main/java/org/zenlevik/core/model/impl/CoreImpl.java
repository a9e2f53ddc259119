package org.zenlevik.core.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * The base of the cores: a named element stored as the root of a resource of its own (see
 * {@link ReferenceAdapterUtils} for the layout), saved and created through the persistence provider.
 */
public abstract class CoreImpl extends ZenlevikElementImpl implements Core {

	/** True once the extensions have been read from the files beside the core. */
	private boolean extensionsRead;

	protected CoreImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name"); //$NON-NLS-1$
	}

	public void setName(String name) {
		set("name", name); //$NON-NLS-1$
	}

	public String getDescription() {
		return (String) get("description"); //$NON-NLS-1$
	}

	public void setDescription(String description) {
		set("description", description); //$NON-NLS-1$
	}

	public String getId() {
		return getName();
	}

	public String getInternalId() {
		return (String) get("internalId"); //$NON-NLS-1$
	}

	public boolean isDerived() {
		return (Boolean) get("derived"); //$NON-NLS-1$
	}

	/** @return the reference of the core's file, or null while the core has no resource */
	@Override
	public ICoreReference getReference() {
		Resource resource = eResource();
		return resource == null ? null : (ICoreReference) ReferenceAdapterUtils.getKey(resource.getURI());
	}

	@Override
	public Core getRootCore() {
		return this;
	}

	@Override
	public String getDisplayString() {
		return getName();
	}

	/** Moves the core's resource to the URI the core has below the new parent (nothing is written). */
	public void reParent(ICoreReference newParent) {
		ICoreReference reference = getReference();
		eResource().setURI((URI) reference.reParent(reference.getParent(), newParent).getAdapter(URI.class));
	}

	public boolean isPersisted() {
		ICoreReference reference = getReference();
		return reference != null && reference.resourceExists();
	}

	public void save() throws PersistenceException {
		PersistenceManager.getProvider().update(this);
	}

	public Core create(Container parent) throws PersistenceException {
		return create(parent, null);
	}

	public Core create(Container parent, ResourceSet resourceSet) throws PersistenceException {
		return PersistenceUtils.create(this, parent, resourceSet);
	}

	/** @return the project of the core, loaded in the core's resource set */
	public Project getProject() throws PersistenceException {
		return (Project) load(getReference().getProject());
	}

	/** @return the core of the reference, loaded in this core's resource set (a new one when it has none) */
	protected Core load(ICoreReference reference) throws PersistenceException {
		ResourceSet set = eResource() == null ? null : eResource().getResourceSet();
		return set == null ? reference.dereference() : (Core) PersistenceManager.getProvider().load(reference, set);
	}

	public List<CoreExtension> getExtensions() {
		return getExtensions(true);
	}

	/**
	 * The extensions are the files of extension types named after the core and lying beside it (in its
	 * folder for a container), loaded in the core's resource set when first asked for and held in the
	 * transient feature "extensions".
	 * 
	 * @param includeUnsaved true for the live list of the extensions (to which a new extension is
	 *            added), false for those saved only
	 */
	public List<CoreExtension> getExtensions(boolean includeUnsaved) {
		List<CoreExtension> extensions = list("extensions"); //$NON-NLS-1$
		if (!extensionsRead) {
			extensionsRead = true;
			if (isPersisted()) {
				readExtensions(extensions);
			}
		}
		if (includeUnsaved) {
			return extensions;
		}
		List<CoreExtension> saved = new ArrayList<CoreExtension>();
		for (CoreExtension extension : extensions) {
			if (extension.isPersisted()) {
				saved.add(extension);
			}
		}
		return saved;
	}

	private void readExtensions(List<CoreExtension> extensions) {
		IContainer folder = getReference().getResource().getParent();
		try {
			for (IResource member : folder.members()) {
				ICoreReference key = member instanceof IFile ? ReferenceAdapterUtils.getKey(member) : null;
				if (key != null && key.getType().getDescriptor().isExtendedType()
						&& member.getName().equals(getName() + '.' + member.getFileExtension())) {
					extensions.add((CoreExtension) load(key));
				}
			}
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public Core getExtendedCore() {
		return this;
	}
}
