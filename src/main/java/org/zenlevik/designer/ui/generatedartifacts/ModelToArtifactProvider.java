/*
 * Default artifact provider that asks the project's artifact builder where generated files for a
 * core model reference will be written. It wraps each predicted file in a location whose open
 * action opens the file in the workbench editor. Each call sets up a builder from the project's
 * generation facet and binds it to that project first.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.PartInitException;
import org.zenlevik.core.generation.ArtifactBuilder;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.CoreArtifactBuildItem;
import org.zenlevik.core.generation.IModelToArtifactProvider;
import org.zenlevik.core.generation.facet.ZenlevikGenerationFacet;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

/**
 * Default implementation of {@link IModelToArtifactProvider} that uses the
 * {@link ArtifactBuilder} for the project.
 */
public class ModelToArtifactProvider implements IModelToArtifactProvider {

	/* (non-Javadoc)
	 * @see org.zenlevik.core.generation.IModelToArtifactProvider#deriveGeneratedArtifactLocations(org.zenlevik.core.model.IReference)
	 */
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(
			IReference reference) throws CoreException {
		return deriveGeneratedArtifactLocations(reference, null);
	}

	/* (non-Javadoc)
	 * @see org.zenlevik.core.generation.IModelToArtifactProvider#deriveGeneratedArtifactLocations(org.zenlevik.core.model.IReference, java.lang.String)
	 */
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(
			IReference reference, String alias) throws CoreException {
		List<ArtifactLocation> list = new ArrayList<ArtifactLocation>();

		// Only core references are handled. Null or any other reference type yields an empty,
		// mutable list rather than an error.
		if (reference == null || !(reference instanceof ICoreReference)) {
			return list;
		}

		for (final IFile file : getArtifactLocations((ICoreReference) reference, alias)) {
			// The open action always reports true once the editor call returns. A failure surfaces
			// only as a PartInitException thrown to the caller.
			list.add(new ArtifactLocation(file, reference) {
				public boolean open() throws PartInitException {
					DefaultModelToArtifactProvider.openInIDE(this.file);
					return true;
				}
			});
		}

		return list;
	}

	protected static List<IFile> getArtifactLocations(ICoreReference reference, String alias)
		throws CoreException {
		// The only caller passes a non-null core reference, so the empty-list branch matters only
		// for direct callers.
		if(reference != null){
			IResource file = reference.getResource();
			CoreArtifactBuildItem item = CoreArtifactBuildItem.create(file);
			// The builder predicts files from a build item made from the model's resource,
			// together with the optional alias.
			return getBuilder(reference).predictGeneratedArtifactLocations(item, alias);
		} else {
			return Collections.emptyList();
		}
	}

	protected static ArtifactBuilder getBuilder(IReference reference) throws CoreException {
		IProject p = reference.getIProject();
		// A new facet is created on every call, so nothing is cached between lookups.
		ZenlevikGenerationFacet gf = new ZenlevikGenerationFacet(p);
		ArtifactBuilder builder = gf.getBuilder();
		// The builder's context is pointed at the reference's project before prediction, so
		// locations resolve against that project.
		builder.getContext().setModelingProject(p);

		return builder;
	}
}
