/*
 * Collects the workspace resources to delete for a list of model references and hands them to the
 * standard resource delete processor. For each reference it adds the reference's own resource. If
 * the reference is a core reference, it also dereferences it and adds the resource of each of its
 * extensions. The resources keep the order of the list, and duplicates are not removed.
 */
package org.zenlevik.core.ui.refactoring.move;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.internal.core.refactoring.resource.DeleteResourcesProcessor;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * {@link DeleteResourcesProcessor} for the resources of the given references,
 * including the resources of their core extensions.
 */
public class ZenlevikDeleteProcessor extends DeleteResourcesProcessor {

	/**
	 * Shared zero-length result for a null list.
	 */
	private static final IResource[] EMPTY = new IResource[0];
	
	public ZenlevikDeleteProcessor(List<IReference> toDelete) throws PersistenceException {
		
		// The resources are computed before the superclass is built, so a PersistenceException
		// from dereferencing stops construction.
		super(getResources(toDelete));
	}
	
	public static IResource[] getResources(List<IReference> references) throws PersistenceException {
		ArrayList<IResource> toDelete = null;

		// A null list gives an empty array; an empty list also gives an empty array, by way of the
		// loop.
		if (references == null) {
			return EMPTY;
		}
		
		toDelete = new ArrayList<IResource>();

		
		for (IReference reference : references) {
			toDelete.addAll(getResourcesForReference(reference));
		}
			
		return toDelete.toArray(new IResource [0]);
	}
	
	/**
	 * A null reference gives an empty list, so null entries in the input are skipped.
	 */
	public static List<IResource> getResourcesForReference(IReference reference) throws PersistenceException {
		ArrayList<IResource> toDelete = new ArrayList<IResource>();
		ICoreReference cr;
		
		if (reference != null) {
			toDelete.add(reference.getResource());
			if (reference instanceof ICoreReference) {
				cr = (ICoreReference)reference;
				// The extensions are read from the dereferenced core, with false passed to
				// getExtensions.
				List<CoreExtension> ces = cr.dereference().getExtensions(false);
				for (CoreExtension ce : ces) {
					toDelete.add(ce.getReference().getResource());
				}
			}
		}
		
		return toDelete;
	}
}
