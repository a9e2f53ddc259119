/*
 * Workspace job that runs a validator over a list of core references. The static run method
 * creates the job, marks it as user-started, locks the whole workspace root and schedules it.
 * While it runs, the persistence provider uses a shared resource set and thread-local query
 * caching. Both are always switched off afterwards, and the shared set is cleared. A failure is logged and
 * shown in an error dialog, then rethrown as an OperationCanceledException.
 */
package org.zenlevik.designer.ui.validator;

import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.validation.Validator;

/**
 * Workspace job that validates the given cores with a validator.
 */
public class ValidateJob extends WorkspaceJob {

	private Validator validator = null;
	private List<ICoreReference> cores = null;

	/**
	 * Runs a validation job with the supplied validator.
	 */
	public static ValidateJob run(Validator validator, List<ICoreReference> cores) {
		ValidateJob job = new ValidateJob(validator, cores);
		// A user job is reported to the user with visible progress.
		job.setUser(true);
		// Using the workspace root as the rule keeps other jobs with conflicting workspace rules
		// from running at the same time.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();
		return job;
	}
	
	public ValidateJob(Validator validator, List<ICoreReference> cores) {
		super(Messages.ValidateJob_validatingLabel); 
		this.validator = validator;
		this.cores = cores;
	}

	public IStatus runInWorkspace(IProgressMonitor monitor) {
		if(validator == null)
			throw new RuntimeException(Messages.ValidateJob_noValidatorError);
		try {
			PersistenceManager.getProvider().setSharedResourceSet(true);
			PersistenceManager.getProvider().setThreadLocalQueryCaching(true);
			// The task is sized at 1000 units, and the validator reports its work against the same
			// monitor.
			monitor.beginTask(Messages.ValidateJob_validatingTitle, 1000);

			validator.validate(cores, true, true, monitor);
			monitor.done();
			return Status.OK_STATUS;
		}
		catch(Exception e) {
			e.printStackTrace();
			monitor.setCanceled(true);
			ZenlevikCoreUIPlugin.getDefault().logError(Messages.ValidateJob_ErrorValidating, e);
			ZenlevikCoreUIPlugin.getDefault().showErrorDialog(Messages.ValidateJob_ErrorValidating, Messages.ValidateJob_ErrorValidatingModels);
			throw new OperationCanceledException(Messages.ValidateJob_ErrorValidatingModels1 + validator.getClass().getName());
		}
		finally {
			// Runs on success and on failure alike, so the shared resource set never outlives the
			// job.
			PersistenceManager.getProvider().setSharedResourceSet(false);
			PersistenceManager.getProvider().clearSharedResourceSet();
			PersistenceManager.getProvider().setThreadLocalQueryCaching(false);
		}
	}
}
