package org.zenlevik.core.model.impl;

import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.ModelPackage;

/**
 * A model package folder: never saved, it carries the reference of its workspace folder.
 */
public class FolderImpl extends ContainerImpl implements Folder {

	private ICoreReference reference;

	public FolderImpl() {
		super(ModelPackage.eINSTANCE.getFolder());
	}

	@Override
	public ICoreReference getReference() {
		return reference;
	}

	public void setReference(ICoreReference reference) {
		this.reference = reference;
	}

	/** @return true when the folder exists */
	@Override
	public boolean isPersisted() {
		return reference != null && reference.resourceExists();
	}
}
