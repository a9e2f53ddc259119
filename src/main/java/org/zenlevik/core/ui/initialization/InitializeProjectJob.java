package org.zenlevik.core.ui.initialization;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.generation.initializer.ProjectInitializer;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Workspace job that executes the ProjectInitializer.
 */
public class InitializeProjectJob extends WorkspaceJob {

	/**
	 * Static factory method to schedule the job with the specified data.
	 * @param data The data for Project Initialization.
	 * @return The InitializeProjectJob that was scheduled.
	 */
	public static InitializeProjectJob run(ProjectInitializationData data) throws CoreException {
		// Uses a fresh ProjectInitializer for each call.
		return run(new ProjectInitializer(), data);
	}

	/**
	 * Static factory method to schedule the job with the specified ProjectInitializer and data.
	 * @param initializer The specific instance of ProjectInitializer to run.
	 * @param data The data for Project Initialization.
	 * @return The InitializeProjectJob that was scheduled.
	 */
	public static InitializeProjectJob run(ProjectInitializer initializer, ProjectInitializationData data){
		InitializeProjectJob job = new InitializeProjectJob(initializer, data);
		job.setUser(true);
		// Locking the whole workspace root serializes this job against every other workspace
		// change while initialization runs.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();
		return job;
	}

	// Data
	private ProjectInitializer initializer = null;
	private ProjectInitializationData data = null;

	/**
	 * Constructor.
	 */
	public InitializeProjectJob(ProjectInitializer initializer, ProjectInitializationData data){
		super(Messages.InitializeProjectJob_0);
		this.initializer = initializer;
		this.data = data;
	}

	@Override
	public IStatus runInWorkspace(IProgressMonitor monitor) {
		// A null initializer fails before the shared resource set is switched on.
		if(initializer == null) {
			throw new RuntimeException(Messages.InitializeProjectJob_1);
		}
		try {
			// Use a shared resource set while initializing
			PersistenceManager.getProvider().setSharedResourceSet(true);
			// 10000 units: all of them are handed to the sub monitor, so the initializer's
			// progress fills the whole bar.
			monitor.beginTask(Messages.InitializeProjectJob_2, 10000);
			initializer.initializeProject(data, new SubProgressMonitor(monitor, 10000));
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure is logged, shown to the user and turned into a cancellation rather than
			// an error status.
			monitor.setCanceled(true);
			ZenlevikCoreUIPlugin.getDefault().logError(Messages.InitializeProjectJob_3, e);
			ZenlevikCoreUIPlugin.getDefault().showErrorDialog(Messages.InitializeProjectJob_4, Messages.InitializeProjectJob_5);
			throw new OperationCanceledException(Messages.InitializeProjectJob_6+initializer.getClass().getName());
		}
		finally {
			// Runs on success and on failure, so the shared set is always switched off and cleared
			// and never leaks into later work.
			monitor.done();
			// Clean up after ourselves
			PersistenceManager.getProvider().setSharedResourceSet(false);
			PersistenceManager.getProvider().clearSharedResourceSet();
		}
		return Status.OK_STATUS;
	}
}
