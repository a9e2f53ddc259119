/*
 * Background workspace job that runs a project's code generator over a list of core references, or
 * over the whole project when the list is empty. The static run method builds the job, locks the
 * whole workspace root and schedules it. While generating, it turns on the persistence provider's
 * shared resource set and thread-local query caching and turns them off afterwards. A failure is
 * logged, shown in a dialog and ends the job as cancelled.
 */
package org.zenlevik.designer.ui.generator;

import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

public class GenerateJob extends WorkspaceJob {

    /**
     * Generator for the target project. runInWorkspace refuses to start when it is null.
     */
    private Generator generator = null;
    /**
     * Cores to generate. Null or empty means a full build.
     */
    private List<ICoreReference> cores = null;

    /**
     * Returns the scheduled job so callers can join or watch it. Callers in this package ignore
     * the return value.
     */
    public static GenerateJob run(Generator generator, List<ICoreReference> cores) {
        GenerateJob job = new GenerateJob(generator, cores);
        job.setUser(true);
        // The root rule keeps this job from running alongside any other job that holds a rule on
        // any workspace resource.
        job.setRule(ResourcesPlugin.getWorkspace().getRoot());
        job.schedule();
        return job;
    }

    public GenerateJob(Generator generator, List<ICoreReference> cores) {
        super(Messages.GenerateJob_0);
        this.generator = generator;
        this.cores = cores;
    }

    /* （非 Javadoc）
     * @see org.eclipse.core.resources.WorkspaceJob#runInWorkspace(org.eclipse.core.runtime.IProgressMonitor)
     */
    public IStatus runInWorkspace(IProgressMonitor monitor) {
        // A null or empty list selects a full build. For example, GenerateUtils clears the list
        // when a project is selected, so size 0 gives fullBuild true.
        boolean fullBuild = cores == null || cores.size() <= 0;

        // Checked before the persistence settings are changed, so this failure leaves them
        // untouched.
        if (this.generator == null) {
            throw new RuntimeException(Messages.GenerateJob_1);
        }

        // Generate the selected cores using the generator associated with the project.
        try {
            // Shared resource set and thread-local query caching are enabled only for this run;
            // the finally block turns both off and clears the shared set even on failure.
            PersistenceManager.getProvider().setSharedResourceSet(true);
            PersistenceManager.getProvider().setThreadLocalQueryCaching(true);
            // The task is given 1000 units of work. The generator reports progress against that
            // total through the same monitor.
            monitor.beginTask(Messages.GenerateJob_2, 1000);
            generator.generate(cores, fullBuild, monitor);
            monitor.done();
        } catch (Exception e) {
            e.printStackTrace();
            // The monitor is marked cancelled and the exception below reports the job as cancelled
            // rather than returning an error status. The message names the generator class that
            // failed.
            monitor.setCanceled(true);
            ZenlevikCoreUIPlugin.getDefault().logError(Messages.GenerateJob_3, e);
            ZenlevikCoreUIPlugin.getDefault().showErrorDialog(Messages.GenerateJob_4,
                Messages.GenerateJob_5);
            throw new OperationCanceledException(Messages.GenerateJob_6
                    + this.generator.getClass().getName());
        } finally {
            // The flags are reset and the shared set is cleared whether generation succeeded or
            // threw, so a later run starts without this run's cached state.
            PersistenceManager.getProvider().setSharedResourceSet(false);
            PersistenceManager.getProvider().setThreadLocalQueryCaching(false);
            PersistenceManager.getProvider().clearSharedResourceSet();
        }
        return Status.OK_STATUS;
    }
}
