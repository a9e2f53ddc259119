package org.zenlevik.core.generation.configuration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * Helpers for generating on workspace changes.
 */
public class GenerationUtils {

	/** @return the references of the cores whose files in the project were added, removed or changed */
	public static List<ICoreReference> getReferencesForDelta(IResourceDelta delta, final IProject project) throws CoreException {
		final List<ICoreReference> references = new ArrayList<ICoreReference>();
		delta.accept(d -> {
			if (d.getResource() instanceof IFile && project.equals(d.getResource().getProject())) {
				ICoreReference reference = ReferenceAdapterUtils.getKey(d.getResource());
				if (reference != null) {
					references.add(reference);
				}
			}
			return true;
		});
		return references;
	}
}
