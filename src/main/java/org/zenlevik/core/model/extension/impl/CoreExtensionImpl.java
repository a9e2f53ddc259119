package org.zenlevik.core.model.extension.impl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.impl.CoreImpl;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * The base of the core extensions. An extension file is named after the core it extends: that core is
 * the container owning the extension's folder when it has this name, else the core file of this name
 * beside the extension.
 */
public abstract class CoreExtensionImpl extends CoreImpl implements CoreExtension {

	protected CoreExtensionImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public Core getExtendedCore() {
		IFile file = ReferenceAdapterUtils.toFile(this);
		String name = file.getFullPath().removeFileExtension().lastSegment();
		try {
			ICoreReference owner = ReferenceAdapterUtils.getKey(file.getParent());
			if (owner != null && !owner.isFolder() && name.equals(owner.getName()))
				return load(owner);
			for (IResource member : file.getParent().members()) {
				ICoreReference key = member instanceof IFile ? ReferenceAdapterUtils.getKey(member) : null;
				if (key != null && !key.getType().getDescriptor().isExtendedType()
						&& name.equals(member.getFullPath().removeFileExtension().lastSegment()))
					return load(key);
			}
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}
}
