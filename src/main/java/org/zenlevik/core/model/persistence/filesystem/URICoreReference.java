package org.zenlevik.core.model.persistence.filesystem;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The URI-backed reference of a core: the platform resource URI of its file, laid out as
 * {@link ReferenceAdapterUtils} describes. A container core's URI names the hidden file inside its
 * folder, so the container's name is the folder's name (the project's name for a project).
 */
public class URICoreReference extends URIReference implements ICoreReference {

	public URICoreReference(URI uri) {
		super(uri);
	}

	/** @return true when the URI names the hidden file of a container (project, folder, container core) */
	public boolean isContainer() {
		return ReferenceAdapterUtils.isContainerFileName(URI.decode(uri.lastSegment()));
	}

	@Override
	public ZenlevikType getType() {
		return ReferenceAdapterUtils.getTypeForExtension(uri.fileExtension());
	}

	@Override
	public String getName() {
		if (getType() == CommonZenlevikTypes.PROJECT) {
			return URI.decode(uri.segment(1));
		}
		if (isContainer()) {
			return URI.decode(uri.segment(uri.segmentCount() - 2));
		}
		return URI.decode(uri.trimFileExtension().lastSegment());
	}

	@Override
	public String getId() {
		return getName();
	}

	/** @return "com.acme.Customer": the path below the models folder, dotted; the name for a project */
	@Override
	public String getDisplayPath() {
		if (getType() == CommonZenlevikTypes.PROJECT) {
			return getName();
		}
		StringBuilder path = new StringBuilder();
		int end = uri.segmentCount() - 1;
		for (int i = 3; i < end; i++) {
			path.append(URI.decode(uri.segment(i))).append('.');
		}
		if (isContainer()) {
			return path.length() == 0 ? "" : path.substring(0, path.length() - 1); //$NON-NLS-1$
		}
		return path.append(getName()).toString();
	}

	/** @return the reference of the folder the core lies in (its own folder's parent for a container) */
	@Override
	public ICoreReference getParent() {
		if (getType() == CommonZenlevikTypes.PROJECT) {
			return null;
		}
		return ReferenceAdapterUtils.getKey(ReferenceAdapterUtils.getContainer(uri.trimSegments(isContainer() ? 2 : 1)));
	}

	@Override
	public ICoreReference getContainingCore() {
		return this;
	}

	@Override
	public ICoreReference getIndexedParent() {
		ICoreReference ref = getParent();
		while (ref != null && ref.isFolder()) {
			ref = ref.getParent();
		}
		return ref;
	}

	@Override
	public boolean isAncestor(IReference reference) {
		URI other = ((URIReference) reference).uri.trimFragment();
		if (other.equals(uri)) {
			return true;
		}
		return isContainer() && startsWith(other, uri.trimSegments(1));
	}

	@Override
	public ICoreReference reIdentify(String newId) {
		String segment = URI.encodeSegment(newId, true);
		String[] segments = uri.segments();
		if (getType() == CommonZenlevikTypes.PROJECT) {
			segments[1] = segment;
		} else if (isContainer()) {
			segments[segments.length - 2] = segment;
		} else {
			segments[segments.length - 1] = segment + "." + uri.fileExtension(); //$NON-NLS-1$
		}
		return new URICoreReference(URI.createHierarchicalURI(uri.scheme(), uri.authority(), uri.device(), segments,
				null, null));
	}

	/**
	 * @return the reference this one gets when its ancestor oldParent is replaced by newParent (itself when
	 *         oldParent is no ancestor)
	 */
	@Override
	public ICoreReference reParent(IReference oldParent, IReference newParent) {
		URI oldBase = base((URIReference) oldParent);
		if (!startsWith(uri, oldBase)) {
			return this;
		}
		URI result = base((URIReference) newParent);
		for (int i = oldBase.segmentCount(); i < uri.segmentCount(); i++) {
			result = result.appendSegment(uri.segment(i));
		}
		return new URICoreReference(result);
	}

	private static URI base(URIReference reference) {
		URI base = reference.uri.trimFragment();
		return reference.isContainer() ? base.trimSegments(1) : base;
	}

	private static boolean startsWith(URI uri, URI prefix) {
		if (uri.segmentCount() < prefix.segmentCount()) {
			return false;
		}
		return uri.trimSegments(uri.segmentCount() - prefix.segmentCount()).equals(prefix);
	}

	@Override
	public Core dereference() throws PersistenceException {
		if (isFolder()) {
			Folder folder = (Folder) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.FOLDER);
			folder.setName(getName());
			folder.setReference(this);
			return folder;
		}
		return (Core) PersistenceManager.getProvider().load(this);
	}

	@Override
	public Set<ICoreReference> getChildren(boolean recursive, ZenlevikType[] types) throws PersistenceException {
		Set<ICoreReference> children = new LinkedHashSet<ICoreReference>();
		IContainer dir = getType() == CommonZenlevikTypes.PROJECT ? (IContainer) getResource().getParent()
				: ReferenceAdapterUtils.toContainer(this);
		if (!isContainer() || !dir.exists()) {
			return children;
		}
		try {
			for (IResource member : dir.members()) {
				ICoreReference child = null;
				if (member instanceof IFolder) {
					child = ReferenceAdapterUtils.getKey((IFolder) member);
				} else if (!ReferenceAdapterUtils.isContainerFileName(member.getName())) {
					child = ReferenceAdapterUtils.getKey((IFile) member);
				}
				if (child == null) {
					continue;
				}
				if (types == null || types.length == 0 || contains(types, child.getType())) {
					children.add(child);
				}
				if (recursive && child.isContainer()) {
					children.addAll(child.getChildren(true, types));
				}
			}
		} catch (CoreException e) {
			throw new PersistenceException(e);
		}
		return children;
	}

	private static boolean contains(ZenlevikType[] types, ZenlevikType type) {
		for (ZenlevikType t : types) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/** @return false for a null type (what the parent adapter factory asks for a class it does not know) */
	@Override
	public boolean canContain(ZenlevikType type) {
		return type != null && type.getDescriptor() != null
				&& type.getDescriptor().getParentConstraints().getAcceptableParents().contains(getType());
	}

	@Override
	public boolean isFolder() {
		return getType() == CommonZenlevikTypes.FOLDER;
	}

	@Override
	public boolean resourceExists() {
		return isFolder() ? getResource().getParent().exists() : getResource().exists();
	}
}
