package org.zenlevik.core.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * The model builder (installed by the nature): generates the code of the models, all of them on a full
 * build, the added and changed model files on an incremental one, once the licence allows the
 * operation {@link #BUILDER_ID}.
 */
public class ZenlevikBuilder extends IncrementalProjectBuilder {

	public static final String BUILDER_ID = "org.zenlevik.core.builder"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		if (!LicenseManager.getInstance().validateOperation(BUILDER_ID)) {
			return null;
		}
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(getProject());
		final List<ICoreReference> cores = new ArrayList<ICoreReference>();
		if (delta != null) {
			delta.accept(d -> {
				if (d.getResource() instanceof IFile && d.getKind() != IResourceDelta.REMOVED) {
					ICoreReference ref = ReferenceAdapterUtils.getKey(d.getResource());
					if (ref != null) {
						cores.add(ref);
					}
				}
				return true;
			});
			if (cores.isEmpty()) {
				return null;
			}
		}
		try {
			PersistenceManager.getProvider().setSharedResourceSet(true);
			PersistenceManager.getProvider().setThreadLocalQueryCaching(true);
			Generator.getGeneratorForProject(getProject()).generate(delta == null ? null : cores, delta == null, monitor);
		} finally {
			PersistenceManager.getProvider().setSharedResourceSet(false);
			PersistenceManager.getProvider().clearSharedResourceSet();
			PersistenceManager.getProvider().setThreadLocalQueryCaching(false);
		}
		return null;
	}
}
