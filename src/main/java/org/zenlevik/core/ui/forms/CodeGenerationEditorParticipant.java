/*
 * After an editor save, regenerates Java code for just the saved model when the project has no
 * builder that would do it. A background workspace job does the work, locked on the project.
 */
package org.zenlevik.core.ui.forms;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.util.NatureUtils;

public class CodeGenerationEditorParticipant extends IModelObjectEditorParticipant.DefaultParticipant {

	@Override
	public void postSave(final CoreObjectEditor editor) {
		// trigger code generation unless the project's builder will take care of it
		final IProject project = editor.getProject();
		if (!NatureUtils.hasBuilder(project, "org.zenlevik.core.builder")) {
			final ArrayList<ICoreReference> cores = new ArrayList<ICoreReference>();
			cores.add(editor.getModel().getReference());

			WorkspaceJob job = new WorkspaceJob("Generating Java code for Spring artifact") {

				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
					// Shared resource set and thread-local query caching are switched on and the
					// set emptied before generation, so the run starts from a fresh shared set.
					try {
						PersistenceManager.getProvider().setSharedResourceSet(true);
						PersistenceManager.getProvider().setThreadLocalQueryCaching(true);
						PersistenceManager.getProvider().clearSharedResourceSet();
						Generator.getGeneratorForProject(project).generate(cores, false, null);
						return Status.OK_STATUS;
					} finally {
						PersistenceManager.getProvider().setSharedResourceSet(false);
						PersistenceManager.getProvider().clearSharedResourceSet();
						PersistenceManager.getProvider().setThreadLocalQueryCaching(false);
					}
				}
			};
			// setUser marks the job as user-started. The project rule keeps jobs with conflicting
			// rules from running alongside it.
			job.setUser(true);
			job.setRule(project);
			job.schedule();
		}
	}
}
