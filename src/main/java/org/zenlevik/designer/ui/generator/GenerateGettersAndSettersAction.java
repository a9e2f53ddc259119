/*
 * Adds a getter and a setter operation for each selected variable declaration, then generates code
 * for the new operations. Operations are created one variable at a time in a user workspace job
 * that is joined right away. The references of the operations that were created are grouped by the
 * owner's project. Once all variables are handled, one GenerateJob is scheduled per project with
 * that project's references. The run method and the static generate entry point share this path,
 * so the action and other callers behave the same.
 */
package org.zenlevik.designer.ui.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.util.VariableUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.util.CollectionUtils;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * Action that generates getters and setters for the variable stored in the current selection.
 */
public class GenerateGettersAndSettersAction implements IObjectActionDelegate {

    /**
     * Last selection reported by the workbench, read by run.
     */
    private ISelection currentSelection;

    public GenerateGettersAndSettersAction() {
    }

    /**
     * {@inheritDoc}
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * {@inheritDoc}
     */
    public void selectionChanged(IAction action, ISelection selection) {
        currentSelection = selection;
    }

    /**
     * {@inheritDoc}
     */
    public void run(IAction action) {
        // Static generate does all the work, so callers without an action instance can reuse it.
        generate(currentSelection);
    }

    /**
     * Any selected object that is not a VariableDeclaration is skipped. If nothing qualifies, the
     * map stays empty and no generation job is scheduled.
     */
    public static void generate(ISelection selectedVariables) {
        // SelectionUtils turns the selection into a plain array, so the loop below treats single
        // and multiple selections the same way.
        Object[] selectedObjects = SelectionUtils.getSelectedObjects(selectedVariables);
        // Map of IProjects and the new cores that were added that need to be generated
        HashMap<IProject, List<ICoreReference>> projectsAndCores = new HashMap<IProject, List<ICoreReference>>();

        for (Object selectedItem : selectedObjects) {
            if (selectedItem instanceof VariableDeclaration) {
                final VariableDeclaration selectedVariable = (VariableDeclaration) selectedItem;
                // The root core is the element the new operations are added to, and its resource
                // decides the job's scheduling rule and the project used for generation.
                final Core owner = selectedVariable.getRootCore();
                // Both operations are built before the owner is checked, but they are added to the
                // model only inside the job.
                final Operation getter = VariableUtils.createGetterForVariable(selectedVariable);
                final Operation setter = VariableUtils.createSetterForVariable(selectedVariable);

                // Operations are added only when the root core is a Container, because create
                // needs a Container owner.
                if (owner instanceof Container) {
                    // Model changes run inside a WorkspaceJob so the workspace changes happen
                    // under the scheduling rule set below.
                    WorkspaceJob job = new WorkspaceJob("Creating Operations") {
                        @Override
                        public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                            getter.create((Container) owner);
                            setter.create((Container) owner);
                            return Status.OK_STATUS;
                        }
                    };
                    // A user job, so the platform shows its progress to the user.
                    job.setUser(true);
                    // The rule is the parent resource of the owner's file. Jobs writing to the
                    // same folder run one at a time, while other parts of the workspace stay free.
                    job.setRule(owner.getReference().getResource().getParent());
                    job.schedule();
                    // Wait until the job is finished
                    try {
                        // join blocks until the job ends. The references below exist only after
                        // the operations have been created, and each variable is finished before
                        // the next one starts.
                        job.join();

                        // Only a successful job adds its references, so a failed creation leaves
                        // that variable out of generation.
                        if (job.getResult().isOK()) {
                            List<ICoreReference> newCores = CollectionUtils.buildList(new ICoreReference[] {
                                getter.getReference(), setter.getReference() });
                            IProject ownerProject = owner.getReference().getIProject();
                            // References are grouped by project. For example, two variables in
                            // project A and one in project B give A four references and B two.
                            List<ICoreReference> projectCores = projectsAndCores.get(ownerProject);
                            if (projectCores == null) {
                                projectCores = new ArrayList<ICoreReference>();
                                projectsAndCores.put(ownerProject, projectCores);
                            }
                            projectCores.addAll(newCores);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Initiate generation of the code in all involved projects.
        for (Object project : projectsAndCores.keySet()) {
            // A failure to get the generator for one project is logged, and the remaining projects
            // are still processed.
            try {
                Generator generator = Generator.getGeneratorForProject((IProject) project);
                // GenerateJob.run only schedules the job, so the projects' generation jobs are
                // queued and this method returns without waiting for them.
                GenerateJob.run(generator, projectsAndCores.get(project));
            } catch (CoreException ex) {
                ZenlevikCoreUIPlugin.getDefault().logError(ex, "Could not generate code for project {0}", project);
            }
        }
    }

}
