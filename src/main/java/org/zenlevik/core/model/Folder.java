package org.zenlevik.core.model;

/**
 * A model package folder. A folder is not saved: it is made from its workspace folder and carries the
 * reference of that folder.
 */
public interface Folder extends Container {

	/** Sets the reference addressing this folder. */
	void setReference(ICoreReference reference);
}
