package org.zenlevik.core.model.persistence.filesystem;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelUtils;

/**
 * The URI-backed reference of an element inside a core: the URI of the core's file with the element's
 * fragment. {@link URICoreReference} is the reference of a whole core (a URI without fragment).
 */
public class URIReference implements IReference {

	protected final URI uri;

	public URIReference(URI uri) {
		this.uri = uri;
	}

	public URI getURI() {
		return uri;
	}

	@Override
	public String getId() {
		return uri.fragment();
	}

	@Override
	public ZenlevikType getType() {
		try {
			IZenlevikElement element = dereference();
			return element == null ? null : element.getZenlevikType();
		} catch (PersistenceException e) {
			return null;
		}
	}

	/** @return the display path of the core followed by the element's display string (its id if not loadable) */
	@Override
	public String getDisplayPath() {
		String name = getId();
		try {
			IZenlevikElement element = dereference();
			if (element != null) {
				name = element.getDisplayString();
			}
		} catch (PersistenceException e) {
			// shown by its id
		}
		return getContainingCore().getDisplayPath() + "." + name; //$NON-NLS-1$
	}

	@Override
	public ICoreReference getParent() {
		return getContainingCore();
	}

	@Override
	public ICoreReference getParentOfType(ZenlevikType[] types) {
		for (IReference ref = getParent(); ref != null; ref = ref.getParent()) {
			for (ZenlevikType type : types) {
				if (ref.getType() == type) {
					return (ICoreReference) ref;
				}
			}
		}
		return null;
	}

	@Override
	public ICoreReference getContainingCore() {
		return new URICoreReference(uri.trimFragment());
	}

	@Override
	public ICoreReference getIndexedParent() {
		ICoreReference ref = getContainingCore();
		while (ref != null && ref.isFolder()) {
			ref = ref.getParent();
		}
		return ref;
	}

	@Override
	public boolean isAncestor(IReference reference) {
		return ModelUtils.contains(uri, (URI) reference.getAdapter(URI.class));
	}

	@Override
	public boolean isContainer() {
		return false;
	}

	/** Element fragments are ids that do not follow names, so the reference stays the same. */
	@Override
	public IReference reIdentify(String newId) {
		return this;
	}

	@Override
	public IReference reParent(IReference oldParent, IReference newParent) {
		URI newCore = ((URIReference) getContainingCore().reParent(oldParent, newParent)).uri;
		return new URIReference(newCore.appendFragment(uri.fragment()));
	}

	@Override
	public IZenlevikElement dereference() throws PersistenceException {
		return (IZenlevikElement) ReferenceAdapterUtils.getEObject(getContainingCore().dereference().eResource(),
				uri.fragment());
	}

	@Override
	public IResource getResource() {
		return ReferenceAdapterUtils.toFile(this);
	}

	@Override
	public IProject getIProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(URI.decode(uri.segment(1)));
	}

	@Override
	public ICoreReference getProject() {
		return ReferenceAdapterUtils.getKey(getIProject());
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == URI.class) {
			return adapter.cast(uri);
		}
		// a container adapts to its folder (the project's to the project): its own file is hidden, and the
		// views' filters hide what adapts to a hidden resource
		if (adapter == IResource.class && isContainer()) {
			return adapter.cast(ReferenceAdapterUtils.toContainer(this));
		}
		if (adapter.isInstance(getResource())) {
			return adapter.cast(getResource());
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof URIReference && obj.getClass() == getClass() && uri.equals(((URIReference) obj).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
